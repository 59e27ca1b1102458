// Stand-in for the game (not its real code): the particle kinds the mod spawns, named by id.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final Identifier SPLASH = Identifier.withDefaultNamespace("splash");

    private ParticleTypes() { }
}
