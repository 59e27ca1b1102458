// Stand-in for the game (not its real code): what caused damage; the mod only receives it.
package net.minecraft.world.damagesource;

public final class DamageSource { }
