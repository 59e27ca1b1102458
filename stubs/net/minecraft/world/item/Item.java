// Stand-in for the game (not its real code): an item kind, with its id, stack size and the use hooks the game calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Item {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final Properties properties;

    public Item(Properties properties) { this.properties = properties; }

    public int getMaxStackSize() { return properties.maxStackSize; }

    /** The translation key: "item.ns.path", or "block.ns.path" for block items. */
    public String getDescriptionId() {
        var id = properties.id.identifier();
        return (properties.blockPrefix ? "block." : "item.") + id.namespace() + "." + id.path();
    }

    public InteractionResult useOn(UseOnContext ctx) { return InteractionResult.PASS; }

    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag flag) { }

    /** Walks the player's line of sight for five blocks, stopping at a block with a collision shape or, if asked, at a water source. */
    protected static BlockHitResult getPlayerPOVHitResult(Level level, Player player, ClipContext.Fluid fluid) {
        double yaw = Math.toRadians(player.getYRot()), pitch = Math.toRadians(player.getXRot());
        Vec3 look = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        Vec3 eye = player.position().add(0, 1.62, 0);
        // Steps a hundredth of a block at a time out to 5 blocks from a fixed 1.62 eye height, and
        // every hit reports the UP face; the game clips exactly along the ray, using the player's
        // own eye height and reach, and reports the face actually struck.
        for (int i = 1; i <= 500; i++) {
            Vec3 at = eye.add(look.scale(i / 100.0));
            BlockPos p = BlockPos.containing(at);
            boolean water = fluid == ClipContext.Fluid.SOURCE_ONLY && level.getFluidState(p).isSource();
            if (water || !level.getBlockState(p).getCollisionShape(level, p).isEmpty()) return new BlockHitResult(at, Direction.UP, p, false);
        }
        Vec3 end = eye.add(look.scale(5));
        return BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end));
    }

    @Override public String toString() { return properties.id == null ? "item" : properties.id.identifier().toString(); }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() { };
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;
        private boolean blockPrefix;

        public Properties setId(ResourceKey<Item> key) { id = key; return this; }
        public Properties stacksTo(int n) { maxStackSize = n; return this; }
        public Properties useBlockDescriptionPrefix() { blockPrefix = true; return this; }
    }
}
