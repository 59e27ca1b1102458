// Stand-in for the game (not its real code): an effect on an entity, for a number of ticks.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

public record MobEffectInstance(Identifier effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) { }
