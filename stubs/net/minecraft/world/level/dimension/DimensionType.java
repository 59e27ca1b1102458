// Stand-in for the game (not its real code): what kind of dimension a level is.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasFixedTime) {
    public static final DimensionType OVERWORLD = new DimensionType(false);
}
