// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer so the mod runs here; not the real class.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    /** vertex: the position transformed by a pose matrix (PoseStack.last().pose()) */
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z);

    /** color: r, g, b, a 0..255 */
    VertexConsumer m_6122_(int r, int g, int b, int a);

    /** endVertex */
    void m_5752_();
}
