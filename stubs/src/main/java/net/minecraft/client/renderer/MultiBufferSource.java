// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource so the mod runs here; not the real class.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(Object renderType);

    /** Draws nothing: every finished vertex is recorded with its colour. */
    class BufferSource implements MultiBufferSource {
        public record Vertex(double x, double y, double z, int r, int g, int b, int a) {}

        private final List<Vertex> vertices = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(Object renderType) {
            return new VertexConsumer() {
                private double x, y, z;
                private int r = 255, g = 255, b = 255, a = 255;

                @Override
                public VertexConsumer vertex(double x, double y, double z) {
                    this.x = x; this.y = y; this.z = z;
                    return this;
                }

                @Override
                public VertexConsumer color(int r, int g, int b, int a) {
                    this.r = r; this.g = g; this.b = b; this.a = a;
                    return this;
                }

                @Override
                public void endVertex() {
                    vertices.add(new Vertex(x, y, z, r, g, b, a));
                }
            };
        }

        public List<Vertex> getVertices() { return vertices; }
    }
}
