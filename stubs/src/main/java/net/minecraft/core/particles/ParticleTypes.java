// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes so the mod runs here; not the real class.
package net.minecraft.core.particles;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    private static final Map<ResourceLocation, SimpleParticleType> BY_ID = new LinkedHashMap<>();

    public static final SimpleParticleType f_123744_ = simple("flame");
    public static final SimpleParticleType f_123745_ = simple("soul_fire_flame");
    public static final SimpleParticleType f_123747_ = simple("flash");
    public static final SimpleParticleType f_123755_ = simple("large_smoke");
    public static final SimpleParticleType f_123790_ = simple("white_ash");
    public static final SimpleParticleType f_123813_ = simple("explosion");
    public static final SimpleParticleType f_175830_ = simple("electric_spark");

    private ParticleTypes() {}

    private static SimpleParticleType simple(String path) {
        SimpleParticleType type = new SimpleParticleType(new ResourceLocation("minecraft", path));
        BY_ID.put(type.getId(), type);
        return type;
    }

    /** The option-less particle type with that id (usable directly as ParticleOptions), or null. */
    public static SimpleParticleType byId(ResourceLocation id) { return BY_ID.get(id); }
}
