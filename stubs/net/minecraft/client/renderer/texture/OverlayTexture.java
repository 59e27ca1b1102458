// Stand-in for the game (not its real code): the packed overlay value for "no hurt tint".
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() { }
}
