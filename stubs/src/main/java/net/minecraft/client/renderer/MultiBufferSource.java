// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource so the mod runs here; not the real class.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType renderType);

    /** Draws nothing: every finished vertex is recorded with its colour. */
    class BufferSource implements MultiBufferSource {
        public record Vertex(double x, double y, double z, int r, int g, int b, int a) {}

        private final List<Vertex> vertices = new ArrayList<>();

        /**
         * Each call here ignores the render type and returns a new consumer, and all of them write
         * to one shared list, while the game keeps a buffer per render type.
         */
        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return new VertexConsumer() {
                private double x, y, z;
                private int r = 255, g = 255, b = 255, a = 255;

                @Override
                public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
                    Vector4f v = pose.transform(new Vector4f(x, y, z, 1.0F));
                    this.x = v.x(); this.y = v.y(); this.z = v.z();
                    return this;
                }

                @Override
                public VertexConsumer m_6122_(int r, int g, int b, int a) {
                    this.r = r; this.g = g; this.b = b; this.a = a;
                    return this;
                }

                @Override
                public void m_5752_() {
                    vertices.add(new Vertex(x, y, z, r, g, b, a));
                }
            };
        }

        public List<Vertex> getVertices() { return vertices; }
    }
}
