/*
 * A block turned to one of the four horizontal directions when it is placed, with a fixed shape
 * drawn for north that turns with it. The runway markings, taxiway sign and fuel pump are plain
 * FacingBlocks; the airport sign and departures board build on it.
 */
package com.beldalio.cosyskies;

import java.util.List;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block that faces the way it was placed, with a shape that turns with it. */
public class FacingBlock extends HorizontalDirectionalBlock {
    /** The shape facing north or south, and the same shape turned a quarter for east and west. */
    private final VoxelShape ns, ew;
    /** True: the block faces the way the placer looks, so a line runs away from them; false: it faces the placer. */
    private final boolean alongLook;

    public FacingBlock(Properties props, VoxelShape shape, boolean alongLook) {
        super(props);
        this.ns = shape;
        List<AABB> turned = shape.toAabbs().stream().map(b -> new AABB(b.minZ, b.minY, b.minX, b.maxZ, b.maxY, b.maxX)).toList();
        this.ew = turned.isEmpty() ? Shapes.empty()
                : Shapes.or(Shapes.create(turned.getFirst()), turned.stream().skip(1).map(Shapes::create).toArray(VoxelShape[]::new));
        this.alongLook = alongLook;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected MapCodec<? extends FacingBlock> codec() {
        return simpleCodec(p -> new FacingBlock(p, ns, alongLook));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        Direction look = ctx.getHorizontalDirection();
        return defaultBlockState().setValue(FACING, alongLook ? look : look.getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? ns : ew;
    }
}
