// Stand-in for the game (not its real code): smooths client positions between server updates; no network here, so it only holds its step count.
package net.minecraft.world.entity;

public class InterpolationHandler {
    public final int steps;

    public InterpolationHandler(Entity entity, int steps) { this.steps = steps; }
}
