// Stand-in for the game (not its real code): a stack of transforms, each a position matrix and a normal matrix.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f(), new Matrix3f())); }

    public Pose last() { return stack.peek(); }
    public void pushPose() { stack.push(new Pose(new Matrix4f(last().pose), new Matrix3f(last().normal))); }
    public void popPose() { stack.pop(); }
    public boolean isEmpty() { return stack.size() == 1; }

    public void translate(double x, double y, double z) { last().pose.translate((float) x, (float) y, (float) z); }

    public void rotate(Quaternionf q) {
        last().pose.rotate(q);
        last().normal.rotate(q);
    }

    public void scale(float x, float y, float z) {
        last().pose.scale(x, y, z);
        // Divides the normal by each factor even for a uniform scale, unlike the game, which then
        // only flips its signs.
        last().normal.scale(Math.signum(x) / Math.abs(x), Math.signum(y) / Math.abs(y), Math.signum(z) / Math.abs(z));
    }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() { return pose; }
        public Matrix3f normal() { return normal; }

        public void set(Pose other) {
            pose.set(other.pose);
            normal.set(other.normal);
        }
    }
}
