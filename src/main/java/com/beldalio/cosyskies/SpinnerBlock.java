/*
 * Defines a block whose shape is fixed when it is constructed and which creates a
 * SpinnerBlockEntity at its position. The shape is returned unchanged for every state, position
 * and collision context, and path-finding is told never to route through the block.
 */
package com.beldalio.cosyskies;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block with a fixed shape that carries a {@link SpinnerBlockEntity}. */
public class SpinnerBlock extends Block implements EntityBlock {
    /**
     * Chosen per block instance at construction, so different spinner blocks can share this class
     * with different outlines.
     */
    private final VoxelShape shape;

    public SpinnerBlock(BlockBehaviour.Properties props, VoxelShape shape) {
        super(props);
        this.shape = shape;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SpinnerBlockEntity(pos, state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return shape;
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Returning false for every computation type means land, water and air path-finding all
        // treat this block as impassable.
        return false;
    }
}
