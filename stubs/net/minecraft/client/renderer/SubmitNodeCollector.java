// Stand-in for the game (not its real code): collects what a renderer submits for the frame. Nothing reaches a screen:
// custom geometry is run against a counting vertex consumer and text is kept, both as readable lines in {@link #submitted}.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

public class SubmitNodeCollector {
    public final List<String> submitted = new ArrayList<>();

    /** Runs the renderer now and records the render type, the vertex count and where the first vertex landed. */
    public void submitCustomGeometry(PoseStack ps, RenderType type, CustomGeometryRenderer renderer) {
        int[] count = {0};
        Vector3f[] first = {null};
        VertexConsumer vc = new VertexConsumer() {
            @Override public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                if (count[0]++ == 0) first[0] = new Vector3f(x, y, z).mulPosition(pose.pose());
                return this;
            }
            @Override public VertexConsumer setColor(int argb) { return this; }
            @Override public VertexConsumer setUv(float u, float v) { return this; }
            @Override public VertexConsumer setOverlay(int overlay) { return this; }
            @Override public VertexConsumer setLight(int light) { return this; }
            @Override public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
        };
        renderer.render(ps.last(), vc);
        submitted.add(String.format("%s: %d vertices%s", type, count[0],
                first[0] == null ? "" : String.format(" from (%.2f, %.2f, %.2f)", first[0].x, first[0].y, first[0].z)));
    }

    public void submitText(PoseStack ps, float x, float y, FormattedCharSequence text, boolean shadow, Font.DisplayMode mode,
                           int light, int colour, int background, int outline) {
        submitted.add(String.format("text \"%s\" colour %08X", text.text(), colour));
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer vc);
    }
}
