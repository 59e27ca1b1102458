// Stand-in for the game (not its real code): holds the block-breaking overlay passed to block entity renderers.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() { }

    public record CrumblingOverlay(int progress) { }
}
