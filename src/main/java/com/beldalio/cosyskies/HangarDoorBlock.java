/*
 * A door block whose connected blocks act as one door. connected flood-fills from a clicked block
 * through neighbouring door blocks on the same axis. toggle checks every found block with Guard,
 * then sets them all to the opposite of the clicked block's OPEN value. TOP follows the block
 * above through getStateForPlacement and updateShape. getShape uses OPEN and TOP to show a closed
 * panel, a drum on an open top piece, or a thin sliver for the open lower pieces; collision and
 * pathfinding depend on OPEN alone.
 */
package com.beldalio.cosyskies;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A hangar door — a roller that drums itself up when it's opened, and unrolls when it's closed.
 *
 * <p>All connected door blocks open and close together: using any one of them toggles the lot. A block with no
 * matching door above it is a top piece, which carries the drum when open.
 *
 * <p>An open door has no collision and is pathfindable; a closed one is neither.
 */
public class HangarDoorBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    /**
     * True when the block above is not a door on the same axis; set at placement and kept current
     * by updateShape.
     */
    public static final BooleanProperty TOP  = BooleanProperty.create("top");

    /** The most door blocks one toggle moves. */
    public static final int MAX = 512;

    /** The closed door panel along each axis, and the rolled-up drum shown on an open top piece. */
    private static final VoxelShape NS     = Block.box(0, 0, 6, 16, 16, 10);
    private static final VoxelShape EW     = Block.box(6, 0, 0, 10, 16, 16);
    /**
     * The drum fills the top 4 pixels and is 6 pixels deep, a little thicker than the 4-pixel
     * panel.
     */
    private static final VoxelShape NS_DRUM = Block.box(0, 12, 5, 16, 16, 11);
    private static final VoxelShape EW_DRUM = Block.box(5, 12, 0, 11, 16, 16);

    public static final MapCodec<HangarDoorBlock> CODEC = simpleCodec(HangarDoorBlock::new);

    public HangarDoorBlock(Properties props) {
        super(props);
        // Defaults to TOP true, so a lone block is its own top piece.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OPEN, false).setValue(TOP, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPEN, TOP);
    }

    @Override
    protected MapCodec<HangarDoorBlock> codec() {
        return CODEC;
    }

    /** A placed block is a top piece unless a matching door is already above it. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Faces the player who places it.
        BlockState s = defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
        // Stacked on a door: take its facing and open state, so the column stays consistent.
        BlockState below = ctx.getLevel().getBlockState(ctx.getClickedPos().below());
        if (below.is(this)) s = s.setValue(FACING, below.getValue(FACING)).setValue(OPEN, below.getValue(OPEN));
        // The block above is tested against the finished state s, so the axis comparison uses any
        // facing inherited from below.
        return s.setValue(TOP, !isDoor(ctx.getLevel().getBlockState(ctx.getClickedPos().above()), s));
    }

    private boolean isDoor(BlockState other, BlockState me) {
        // Only the axis must match, so a north-facing and a south-facing block still join into one
        // door.
        return other.is(this) && other.getValue(FACING).getAxis() == me.getValue(FACING).getAxis();
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction dir, BlockPos nPos, BlockState nState, RandomSource random) {
        // Only a change above can alter whether this is the top piece; changes on other sides
        // leave the state as it is.
        if (dir == Direction.UP) return state.setValue(TOP, !isDoor(nState, state));
        return state;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Facing along Z, north or south, means the panel spans east to west, so it uses the NS
        // box between z 6 and 10.
        boolean ns = state.getValue(FACING).getAxis() == Direction.Axis.Z;
        // An open lower piece shrinks to a full-width slab 0.1 pixel thick at the very top of the
        // block, so the space below is clear but the shape is not empty.
        if (state.getValue(OPEN)) return state.getValue(TOP) ? (ns ? NS_DRUM : EW_DRUM) : Block.box(0, 15.9, 0, 16, 16, 16);
        return ns ? NS : EW;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // An open door has no collision at all, not even at the drum, so entities pass through its
        // top piece too.
        return state.getValue(OPEN) ? Shapes.empty() : getShape(state, level, pos, ctx);
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        return state.getValue(OPEN);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Toggling happens only on the server; the client returns SUCCESS too, without changing
        // anything.
        if (level instanceof ServerLevel server) toggle(server, pos, player);
        return InteractionResult.SUCCESS;
    }

    // ----- the group ------------------------------------------------------------------------------------------------

    /**
     * Every door block connected to the start: flood up, down and sideways along the door's width through loaded
     * door blocks on the same axis, stopping at {@link #MAX} blocks. A gap splits a door in two.
     *
     * <p>Returned in no particular order; which part is the top is stored in the blockstate.
     */
    public static List<BlockPos> connected(Level level, BlockPos start) {
        BlockState s0 = level.getBlockState(start);
        List<BlockPos> out = new ArrayList<>();
        if (!(s0.getBlock() instanceof HangarDoorBlock)) return out;

        // The door's width runs clockwise from its facing: for a north-facing door that is east,
        // so the search goes up, down, east and west.
        Direction along = s0.getValue(FACING).getClockWise();
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> todo = new ArrayDeque<>();
        // Marking the start as seen before the loop stops a neighbour from queueing it again.
        todo.add(start); seen.add(start);

        // The cap counts blocks taken off the queue, so at most MAX positions are returned even if
        // more are still queued.
        while (!todo.isEmpty() && out.size() < MAX) {
            BlockPos p = todo.poll();
            out.add(p);
            for (Direction d : new Direction[]{Direction.UP, Direction.DOWN, along, along.getOpposite()}) {
                BlockPos n = p.relative(d);
                // Unloaded neighbours are neither read nor marked, so a door that reaches into an
                // unloaded chunk is cut off there.
                if (seen.contains(n) || !level.isLoaded(n)) continue;
                BlockState ns = level.getBlockState(n);
                // The axis is compared with the start block's, so a door turned the other way
                // right beside it stays separate.
                if (ns.getBlock() instanceof HangarDoorBlock && ns.getValue(FACING).getAxis() == s0.getValue(FACING).getAxis()) {
                    seen.add(n); todo.add(n);
                }
            }
        }
        return out;
    }

    /**
     * Open the whole door, or close it — all of it or none. If the player may not change any one of its blocks,
     * nothing moves and they are told it is protected. The new state is the opposite of the clicked block's.
     *
     * @return whether something moved
     */
    public static boolean toggle(ServerLevel level, BlockPos pos, @Nullable Player player) {
        List<BlockPos> door = connected(level, pos);
        // Empty only when pos is not a hangar door.
        if (door.isEmpty()) return false;
        // Every block is checked before any is changed, so one protected block keeps the whole
        // door still.
        for (BlockPos p : door) {
            if (!Guard.mayChange(level, p, player)) {
                Out.tell(player, "protected");
                return false;
            }
        }
        // Taken from the clicked block alone: if parts of the door disagree, all of them end up as
        // the inverse of this one.
        boolean open = !level.getBlockState(pos).getValue(OPEN);
        for (BlockPos p : door) {
            // Only OPEN is set; each block keeps its facing and TOP. UPDATE_ALL notifies
            // neighbours and clients.
            level.setBlock(p, level.getBlockState(p).setValue(OPEN, open), Block.UPDATE_ALL);
        }
        // The sound plays at a lower pitch when closing. With a null player argument, everyone
        // nearby hears it, the user included.
        level.playSound(null, pos, CosySkies.DOOR_ROLL, SoundSource.BLOCKS, 1f, open ? 1f : 0.85f);
        Out.tell(player, open ? "door_open" : "door_closed");
        return true;
    }
}
