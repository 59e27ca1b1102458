// Stand-in for the game (not its real code): fluid tags, named by id.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public final class FluidTags {
    public static final Identifier WATER = Identifier.withDefaultNamespace("water");

    private FluidTags() { }
}
