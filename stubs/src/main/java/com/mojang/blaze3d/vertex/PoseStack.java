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

    /** pushPose: a copy of the top pose goes on top */
    public void m_85836_() {
        stack.push(new Pose(new Matrix4f(stack.peek().m_252922_())));
    }

    /** translate */
    public void m_85837_(double x, double y, double z) {
        stack.peek().m_252922_().translate((float) x, (float) y, (float) z);
    }

    /** popPose */
    public void m_85849_() {
        stack.pop();
    }

    /** last */
    public Pose m_85850_() { return stack.peek(); }

    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        /** pose: the position matrix */
        public Matrix4f m_252922_() { return pose; }
    }
}
