/*
 * Departures board whose block entity is refreshed through scheduled block ticks. A fresh
 * placement schedules the first tick 5 ticks later. Each tick calls refresh() on the board's block
 * entity and schedules the next one REFRESH ticks on, so the loop keeps itself going.
 */
package com.beldalio.cosyskies;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Departures board: a facing block whose block entity is refreshed every {@link #REFRESH} ticks.
 */
public class DeparturesBoardBlock extends FacingBlock implements EntityBlock {

    /**
     * 100 ticks is 5 seconds at the normal 20 ticks per second.
     */
    public static final int REFRESH = 100;

    public DeparturesBoardBlock(BlockBehaviour.Properties props) {
        // A full 16×16 panel, 3 pixels deep, centred on the block.
        super(props, Block.box(0, 0, 6.5, 16, 16, 9.5), false);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DeparturesBoardBlockEntity(pos, state);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {
        super.onPlace(state, level, pos, old, moved);
        // Only a new placement starts the tick chain. A state change that leaves this block in
        // place keeps the schedule it already has.
        if (!level.isClientSide() && !old.is(this)) level.scheduleTick(pos, this, 5);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // If the block entity is missing, the refresh is skipped but the next tick is still
        // scheduled.
        if (level.getBlockEntity(pos) instanceof DeparturesBoardBlockEntity b) b.refresh();
        level.scheduleTick(pos, this, REFRESH);
    }
}
