// Stand-in for the game (not its real code): how a ray treats fluids.
package net.minecraft.world.level;

public final class ClipContext {
    public enum Fluid { NONE, SOURCE_ONLY }

    private ClipContext() { }
}
