// Stand-in for the game (not its real code): collects what a renderer submits for the frame. Nothing reaches a screen:
// custom geometry is run against a counting vertex consumer and text is kept, both as readable lines in {@link #submitted}.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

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
        List<Vector3f> at = new ArrayList<>();
        renderer.render(ps.last(), positions(at::add));
        submitted.add(String.format("%s: %d vertices%s", type, at.size(),
                at.isEmpty() ? "" : String.format(" from (%.2f, %.2f, %.2f)", at.getFirst().x, at.getFirst().y, at.getFirst().z)));
    }

    /** A vertex consumer that hands on where each vertex lands, its pose applied, and ignores the rest. */
    public static VertexConsumer positions(Consumer<Vector3f> seen) {
        return new VertexConsumer() {
            @Override public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                seen.accept(new Vector3f(x, y, z).mulPosition(pose.pose()));
                return this;
            }
            @Override public VertexConsumer setColor(int argb) { return this; }
            @Override public VertexConsumer setUv(float u, float v) { return this; }
            @Override public VertexConsumer setOverlay(int overlay) { return this; }
            @Override public VertexConsumer setLight(int light) { return this; }
            @Override public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
        };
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
