// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType so the mod runs here; not the real class.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/** A particle type without options: it is its own options object. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(ResourceLocation id) { super(id); }
}
