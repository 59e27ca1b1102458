// Stand-in for the game (not its real code): status effects, named by id.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

public final class MobEffects {
    public static final Identifier SLOW_FALLING = Identifier.withDefaultNamespace("slow_falling");

    private MobEffects() { }
}
