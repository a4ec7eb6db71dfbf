// Stand-in for Minecraft's net.minecraft.core.particles.DustParticleOptions so the mod runs here; not the real class.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        this.scale = Math.max(0.01F, Math.min(4.0F, scale));
    }

    @Override public String toString() { return "dust " + color.x + " " + color.y + " " + color.z + " " + scale; }
}
