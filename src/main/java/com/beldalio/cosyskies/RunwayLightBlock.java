/*
 * A lamp block whose LIT state follows how dark the level is. It is placed lit or unlit from dark,
 * and onPlace schedules a first tick 1 to 20 ticks later. Each tick compares LIT with dark, sets
 * it if they differ, and schedules the next check CHECK ticks on, so a light keeps checking while
 * it stands. light maps LIT to the light level given off, and place sets one down in the right
 * state.
 */
package com.beldalio.cosyskies;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A runway light: a small lamp on a low stand that switches itself on when it is dark and off when it is not,
 * checking every {@link #CHECK} ticks. It has no collision.
 */
public class RunwayLightBlock extends Block {
    /** Whether the lamp's lit; read by {@link #light(BlockState)}. */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    /** How often, in ticks, a light checks whether it should be on or off. */
    public static final int CHECK = 100;

    /** A low stand with the lamp on top. */
    private static final VoxelShape SHAPE = Block.box(5, 0, 5, 11, 5, 11);

    public RunwayLightBlock(Properties props) {
        super(props);
        // Unlit by default; getStateForPlacement and place set LIT from dark instead.
        registerDefaultState(defaultBlockState().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    /**
     * Whether a runway light means to be lit: when it is dark outside, or the sky has darkened by at least 3.
     */
    public static boolean dark(Level level) {
        // Dimensions with fixed time never turn: leave the lights on.
        if (level.dimensionType().hasFixedTime()) return true;
        // Either test is enough: a sky darkness of 3 or more lights the lamps even while
        // isDarkOutside is false.
        return level.isDarkOutside() || level.getSkyDarken() >= 3;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        return defaultBlockState().setValue(LIT, dark(ctx.getLevel()));
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {
        // The random 1 to 20 tick start spreads out lights placed together. Skipping when the old
        // block was already a runway light means a LIT change made by tick does not start a second
        // chain of checks.
        super.onPlace(state, level, pos, old, moved);
        // Keep watch from here: a light comes on when it gets dark out, and not only on the hour of placing one.
        if (!level.isClientSide() && !old.is(this)) level.scheduleTick(pos, this, 1 + level.getRandom().nextInt(20));
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        boolean want = dark(level);
        // Writes only when the state differs; UPDATE_CLIENTS sends the change to clients.
        if (state.getValue(LIT) != want) level.setBlock(pos, state.setValue(LIT, want), Block.UPDATE_CLIENTS);
        // Rescheduled on every tick, which keeps the checking going.
        level.scheduleTick(pos, this, CHECK);
    }

    /** The light level the block gives off: 12 when lit, otherwise none. */
    public static int light(BlockState s) {
        return s.getValue(LIT) ? 12 : 0;
    }

    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }

    @Override protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.empty(); }

    @Override protected boolean isPathfindable(BlockState state, PathComputationType type) { return true; }

    /** Set a runway light down at a position, lit if it is dark. */
    public static void place(Level level, BlockPos pos) {
        // Sets LIT directly with UPDATE_ALL; onPlace still runs for the new block and starts the
        // ticking.
        level.setBlock(pos, CosySkies.RUNWAY_LIGHT.defaultBlockState().setValue(LIT, dark(level)), Block.UPDATE_ALL);
    }
}
