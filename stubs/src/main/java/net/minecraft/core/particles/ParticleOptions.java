// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions so the mod runs here; not the real class.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
