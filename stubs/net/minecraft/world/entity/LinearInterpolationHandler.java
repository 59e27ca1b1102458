// Stand-in for the game (not its real code): makes a straight-line interpolation handler.
package net.minecraft.world.entity;

public final class LinearInterpolationHandler {
    private LinearInterpolationHandler() { }

    public static InterpolationHandler create(Entity entity, int steps) { return new InterpolationHandler(entity, steps); }
}
