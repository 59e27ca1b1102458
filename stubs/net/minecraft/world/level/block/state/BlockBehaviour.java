// Stand-in for the game (not its real code): block behaviour hooks with their plain defaults, and block properties.
package net.minecraft.world.level.block.state;

import java.util.function.Function;
import java.util.function.ToIntFunction;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.sounds.BlockSoundSet;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    /** A codec for a block kind made from its properties alone. */
    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> build) { return new MapCodec<>(build); }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.block(); }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return getShape(state, level, pos, ctx); }

    /**
     * Always false in this stub; the game's default depends on the path type, the collision shape
     * and water.
     */
    protected boolean isPathfindable(BlockState state, PathComputationType type) { return false; }

    protected FluidState getFluidState(BlockState state) { return FluidState.EMPTY; }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) { }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction dir, BlockPos nPos, BlockState nState, RandomSource random) { return state; }

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) { }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        float strength;
        boolean occludes = true;
        ToIntFunction<BlockState> lightLevel = s -> 0;
        PushReaction pushReaction = PushReaction.NORMAL;
        /**
         * Every state suffocates by default here; the game's default asks whether the state blocks
         * motion and has a full collision cube.
         */
        StatePredicate suffocating = (s, l, p) -> true;
        public ResourceKey<Block> id;

        public static Properties of() { return new Properties(); }

        public Properties mapColor(MapColor c) { mapColor = c; return this; }
        public Properties strength(float s) { strength = s; return this; }
        /**
         * The sound key is dropped in this stub; the game keeps it for the block's sounds.
         */
        public Properties sound(ResourceKey<BlockSoundSet> sound) { return this; }
        public Properties noOcclusion() { occludes = false; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightLevel = f; return this; }
        public Properties pushReaction(PushReaction r) { pushReaction = r; return this; }
        public Properties isSuffocating(StatePredicate p) { suffocating = p; return this; }
        public Properties setId(ResourceKey<Block> key) { id = key; return this; }
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }
}
