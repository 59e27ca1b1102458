/*
 * Builds aircraft geometry out of axis-aligned boxes placed through the mesher's own pose stack.
 * Callers nest push, move, rot*, scale and pop to position parts, then call box, cube, glow,
 * glowBox, bar or haze. Each of these reaches drawArgb, which picks UVs from one atlas tile and
 * emits six quads through quad and vertex. The same building code can run on an anchor-only
 * mesher, which draws nothing and records seat positions through seatMark. mix blends two RGB
 * colours.
 */
package com.beldalio.cosyskies.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Vector3f;

/**
 * Box mesher for aircraft bodies. Each box emits six quads textured from one tile of a 4×4
 * material atlas and tinted by an RGB colour, transformed by the mesher's own pose stack.
 */
public final class Mesh {
    // Tile indices into the 4×4 material atlas.
    public static final int PLAIN = 0;
    public static final int WOOD = 1;
    public static final int METAL = 2;
    public static final int RIVET = 3;
    public static final int BULB = 4;
    public static final int BRASS = 5;
    public static final int PAINT = 6;
    public static final int GLASS = 7;
    public static final int CUSHION = 8;
    public static final int COAL = 9;
    public static final int ROOF = 10;
    public static final int PLANKS = 11;
    public static final int LINING = 12;
    public static final int RUBBER = 13;
    public static final int GRILLE = 14;
    public static final int SOOT = 15;

    /**
     * Public so building code can apply its own transforms. Seat marks and quads both use the top
     * entry, so pushes and pops must stay balanced.
     */
    public final PoseStack ps = new PoseStack();

    private final VertexConsumer vc;
    private final int light;
    /**
     * Caller-owned array filled in place; null on a drawing mesher.
     */
    private final Vector3f[] marks;

    /** Drawing mesher: starts from the given pose and emits into the vertex consumer. */
    public Mesh(PoseStack.Pose pose, VertexConsumer vc, int light) {
        // Copies the caller's pose into the top entry, so geometry starts in the caller's space.
        // An anchor-only mesher keeps the identity pose, so its marks are in mesh-local
        // coordinates.
        ps.last().set(pose);
        this.vc = vc;
        this.light = light;
        this.marks = null;
    }

    /** Anchor-only mesher: collects seat marks, draws nothing. */
    public Mesh(Vector3f[] marks) {
        this.vc = null;
        this.light = 0;
        this.marks = marks;
    }

    public void seatMark(int i, double x, double y, double z) {
        // Calls on a drawing mesher, and indices outside the array, are ignored.
        if (marks != null && i >= 0 && i < marks.length) {
            // mulPosition applies the full pose, translation included, so the mark is where that
            // point would be drawn.
            marks[i] = new Vector3f((float) x, (float) y, (float) z).mulPosition(ps.last().pose());
        }
    }

    public void push() { ps.pushPose(); }
    public void pop() { ps.popPose(); }

    public void move(double x, double y, double z) {
        ps.translate((float) x, (float) y, (float) z);
    }
    public void rotY(double rad) { ps.rotate(Axis.YP.rotation((float) rad)); }
    public void rotX(double rad) { ps.rotate(Axis.XP.rotation((float) rad)); }
    public void rotZ(double rad) { ps.rotate(Axis.ZP.rotation((float) rad)); }
    public void scale(double s) { ps.scale((float) s, (float) s, (float) s); }

    public void box(double x0, double y0, double z0, double x1, double y1, double z1, int rgb, int tile) {
        // Corners are in the current pose's local space, lit with the light the mesher was built
        // with.
        draw((float) x0, (float) y0, (float) z0, (float) x1, (float) y1, (float) z1, rgb, tile, light);
    }

    /** A box centred on (cx, cy, cz) with sides sx, sy and sz. */
    public void cube(double cx, double cy, double cz, double sx, double sy, double sz, int rgb, int tile) {
        box(cx - sx / 2.0, cy - sy / 2.0, cz - sz / 2.0,
                cx + sx / 2.0, cy + sy / 2.0, cz + sz / 2.0, rgb, tile);
    }

    /** A full-bright cube of the given size on the bulb tile. */
    public void glow(double cx, double cy, double cz, double size, int rgb) {
        // h is the half side. Example: size 0.2 at the origin spans -0.1 to 0.1 on each axis.
        float h = (float) size / 2f;
        draw((float) cx - h, (float) cy - h, (float) cz - h, (float) cx + h, (float) cy + h, (float) cz + h, rgb, BULB, 0xF000F0);
    }

    /** A full-bright box. */
    public void glowBox(double x0, double y0, double z0, double x1, double y1, double z1, int rgb, int tile) {
        draw((float) x0, (float) y0, (float) z0, (float) x1, (float) y1, (float) z1, rgb, tile, 0xF000F0);
    }

    /**
     * Square-cross-section bar running from (x0, y0, z0) to (x1, y1, z1). {@code thick} sets both
     * cross-section sides.
     */
    public void bar(double x0, double y0, double z0, double x1, double y1, double z1, double thick, int rgb, int tile) {
        double dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // A zero-length bar has no direction and would divide by zero below, so it is skipped.
        if (len < 1e-5) {
            return;
        }
        push();
        move(x0, y0, z0);
        // The bar is built along local +Y and then turned onto the direction. Example: from
        // (0,0,0) to (0,0,2), len is 2, yaw is 0 and pitch is acos(0) = π/2, so rotX carries +Y
        // onto +Z.
        double yaw = Math.atan2(dx, dz);
        // Clamping keeps rounding that pushes dy/len just past ±1 from making acos return NaN.
        double pitch = Math.acos(Math.max(-1.0, Math.min(1.0, dy / len)));
        rotY(yaw);
        rotX(pitch);
        // The box grows from the start point, so it ends exactly at (x1, y1, z1).
        box(-thick / 2.0, 0, -thick / 2.0, thick / 2.0, len, thick / 2.0, rgb, tile);
        pop();
    }

    /** A full-bright box on the bulb tile in an ARGB colour, so its alpha is kept. */
    public void haze(double x0, double y0, double z0, double x1, double y1, double z1, int argb) {
        drawArgb((float) x0, (float) y0, (float) z0, (float) x1, (float) y1, (float) z1, argb, BULB, 0xF000F0);
    }

    /** Opaque box: the colour's alpha is forced to full. */
    private void draw(float x0, float y0, float z0, float x1, float y1, float z1, int rgb, int tile, int lightCoords) {
        // OR-ing the alpha byte overrides any alpha bits already in rgb.
        drawArgb(x0, y0, z0, x1, y1, z1, 0xFF000000 | rgb, tile, lightCoords);
    }

    private void drawArgb(float x0, float y0, float z0, float x1, float y1, float z1, int argb, int tile, int lightCoords) {
        if (vc == null) {
            return; // anchor-only mesher: nothing to draw
        }
        PoseStack.Pose pose = ps.last();
        // Column tile % 4 and row tile / 4, with each tile a quarter of the atlas. Each edge is
        // inset by 0.002 (0.002 + 0.246 + 0.002 = 0.25) to keep sampling off neighbouring tiles.
        // Example: PAINT (6) gives u 0.502–0.748 and v 0.252–0.498. The sixteen constants cover
        // every tile.
        float u0 = (tile % 4) * 0.25f + 0.002f;
        float u1 = u0 + 0.246f;
        float v0 = (tile / 4) * 0.25f + 0.002f;
        float v1 = v0 + 0.246f;
        int o = OverlayTexture.NO_OVERLAY;

        // top (+Y)
        quad(pose, argb, lightCoords, o, 0, 1, 0,  x0, y1, z0, u0, v0,  x0, y1, z1, u0, v1,
                x1, y1, z1, u1, v1,  x1, y1, z0, u1, v0);
        // bottom (-Y)
        quad(pose, argb, lightCoords, o, 0, -1, 0, x0, y0, z0, u0, v0,  x1, y0, z0, u1, v0,
                x1, y0, z1, u1, v1,  x0, y0, z1, u0, v1);
        // front (-Z)
        quad(pose, argb, lightCoords, o, 0, 0, -1, x0, y0, z0, u1, v1,  x0, y1, z0, u1, v0,
                x1, y1, z0, u0, v0,  x1, y0, z0, u0, v1);
        // back (+Z)
        quad(pose, argb, lightCoords, o, 0, 0, 1,  x0, y0, z1, u0, v1,  x1, y0, z1, u1, v1,
                x1, y1, z1, u1, v0,  x0, y1, z1, u0, v0);
        // left (-X)
        quad(pose, argb, lightCoords, o, -1, 0, 0,  x0, y0, z0, u0, v1,  x0, y0, z1, u1, v1,
                x0, y1, z1, u1, v0,  x0, y1, z0, u0, v0);
        // right (+X)
        quad(pose, argb, lightCoords, o, 1, 0, 0,  x1, y0, z0, u1, v1,  x1, y1, z0, u1, v0,
                x1, y1, z1, u0, v0,  x1, y0, z1, u0, v1);
    }

    /** Four corners + uv, with the outward normal — emits one quad. */
    private void quad(PoseStack.Pose p, int argb, int lightCoords, int overlay, float nx, float ny, float nz,
                      float ax, float ay, float az, float au, float av,
                      float bx, float by, float bz, float bu, float bv,
                      float cx, float cy, float cz, float cu, float cv,
                      float dx, float dy, float dz, float du, float dv) {
        vertex(p, argb, lightCoords, overlay, nx, ny, nz, ax, ay, az, au, av);
        vertex(p, argb, lightCoords, overlay, nx, ny, nz, bx, by, bz, bu, bv);
        vertex(p, argb, lightCoords, overlay, nx, ny, nz, cx, cy, cz, cu, cv);
        vertex(p, argb, lightCoords, overlay, nx, ny, nz, dx, dy, dz, du, dv);
    }

    private void vertex(PoseStack.Pose p, int argb, int lightCoords, int overlay, float nx, float ny, float nz,
                        float x, float y, float z, float u, float v) {
        // Passing the pose to setNormal turns the normal along with the geometry, so lighting
        // follows rotated parts.
        vc.addVertex(p, x, y, z).setColor(argb).setUv(u, v).setOverlay(overlay).setLight(lightCoords).setNormal(p, nx, ny, nz);
    }

    /** Linear blend between two 0xRRGGBB colours. */
    public static int mix(int a, int b, double t) {
        // Each channel is blended on its own and rounded. Example: 0xFF0000 and 0x0000FF at t =
        // 0.5 give 128 red and 128 blue, which is 0x800080. Bits above the 24 colour bits in
        // either input are dropped.
        int r = (int) Math.round(((a >> 16) & 0xFF) * (1 - t) + ((b >> 16) & 0xFF) * t);
        int g = (int) Math.round(((a >> 8) & 0xFF) * (1 - t) + ((b >> 8) & 0xFF) * t);
        int bl = (int) Math.round((a & 0xFF) * (1 - t) + (b & 0xFF) * t);
        return (r << 16) | (g << 8) | bl;
    }
}
