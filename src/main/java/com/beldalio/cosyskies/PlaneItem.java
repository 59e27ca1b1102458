/*
 * Turns an item use into a plane entity of the item's type and colour. useOn places the plane
 * against the clicked face, and use traces a ray to a water source. Both go through place, which
 * creates the entity, checks for room and protection, adds it to the level, and returns null on
 * refusal. Callers consume one item only when a plane came back. On the client both methods return
 * SUCCESS without spawning anything.
 */
package com.beldalio.cosyskies;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** The item form of a plane: use it on a block to place the plane there, or on water to set it afloat. */
public class PlaneItem extends Item {
    private final PlaneType type;
    private final PlaneColour colour;

    public PlaneItem(PlaneType type, PlaneColour colour, Properties props) {
        super(props);
        this.type = type;
        this.colour = colour;
    }

    /** The shape of plane this item places. */
    public PlaneType type() { return type; }

    /** The colour this item places it in. */
    public PlaneColour colour() { return colour; }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        // The plane goes in the block next to the clicked face, so clicking the top of a floor
        // block puts it on that floor.
        BlockPos pos = ctx.getClickedPos().relative(ctx.getClickedFace());
        Player player = ctx.getPlayer();
        if (level instanceof ServerLevel server) {
            // With no player the plane faces yaw 0; otherwise it faces the way the player looks.
            PlaneEntity p = place(server, Vec3.atBottomCenterOf(pos), player == null ? 0f : player.getYRot(), type, colour, player);
            if (p == null) return InteractionResult.FAIL;
            // Consumed only after place returned a plane, so a refused spot keeps the item.
            ctx.getItemInHand().consume(1, player);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // SOURCE_ONLY lets the ray stop on water source blocks instead of passing through them.
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
        if (hit.getType() == HitResult.Type.BLOCK && level.getFluidState(hit.getBlockPos()).is(FluidTags.WATER)) {
            if (level instanceof ServerLevel server) {
                BlockPos w = hit.getBlockPos();
                // Height comes from the water block: w.getY() + 0.9 - draft, so a seaplane with
                // draft 0.10 sits at y + 0.8 and a light plane with draft 0.45 sits at y + 0.45,
                // lower in the water. The horizontal position is where the ray hit.
                Vec3 at = new Vec3(hit.getLocation().x, w.getY() + 0.9 - type.draft(), hit.getLocation().z);
                PlaneEntity p = place(server, at, player.getYRot(), type, colour, player);
                if (p == null) return InteractionResult.FAIL;
                player.getItemInHand(hand).consume(1, player);
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.SUCCESS;
        }
        // PASS when not aimed at water, so the use is not taken.
        return InteractionResult.PASS;
    }

    /** Spawn a plane at a place, if it fits there and the spot may be built in; otherwise tell the player why and return null. */
    @Nullable
    public static PlaneEntity place(ServerLevel level, Vec3 at, float yaw, PlaneType type, PlaneColour colour, @Nullable Player player) {
        // Each plane type has its own entity type; create may give null, which is passed on as a
        // refusal without a message.
        PlaneEntity p = CosySkies.ENTITY_TYPES.get(type).create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        if (p == null) return null;
        p.setColour(colour);
        // Position and yaw are set before the room check, because the bounding box depends on
        // where the entity stands.
        p.snapTo(at.x, at.y, at.z, yaw, 0f);
        // Room is checked first, so a spot that is both blocked and protected reports no_room.
        if (!level.noCollision(p, p.getBoundingBox())) {
            Out.tell(player, "no_room");
            return null;
        }
        // Only the block containing the spawn point is checked with Guard, not every block the
        // plane's box covers.
        if (!Guard.mayChange(level, BlockPos.containing(at), player)) {
            Out.tell(player, "protected");
            return null;
        }
        level.addFreshEntity(p);
        level.gameEvent(player, GameEvent.ENTITY_PLACE, at);
        return p;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag flag) {
        builder.accept(Component.translatable("tooltip.cosyskies." + type.id()).withStyle(ChatFormatting.GRAY));
        builder.accept(Component.translatable("tooltip.cosyskies.controls").withStyle(ChatFormatting.DARK_GRAY));
    }
}
