// Stand-in for the game (not its real code): the fluid in a block; only still water and none.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(false);
    public static final FluidState WATER = new FluidState(true);

    private final boolean water;

    private FluidState(boolean water) { this.water = water; }

    public boolean isEmpty() { return !water; }

    public boolean isSource() { return water; }

    public boolean is(Identifier tag) { return water && tag.equals(FluidTags.WATER); }

    /** Filled part of the block: a full block under more of the same fluid, else eight ninths. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        if (!water) return 0f;
        return level.getFluidState(pos.above()).isEmpty() ? 8f / 9f : 1f;
    }
}
