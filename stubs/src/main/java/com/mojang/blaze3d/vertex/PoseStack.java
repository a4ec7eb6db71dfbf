// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack so the mod runs here; not the real class.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    public void translate(double x, double y, double z) {
        stack.peek().pose().translate((float) x, (float) y, (float) z);
    }

    public Pose last() { return stack.peek(); }

    public record Pose(Matrix4f pose) {}
}
