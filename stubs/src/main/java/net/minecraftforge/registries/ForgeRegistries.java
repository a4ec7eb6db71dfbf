// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries so the mod runs here; not the real class.
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    /**
     * These four have no vanilla lookup, so getValue gives null for vanilla keys, unlike Forge,
     * which holds vanilla entries.
     */
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = ForgeRegistry.named(mc("sound_event"), null);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = ForgeRegistry.named(mc("mob_effect"), null);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = ForgeRegistry.named(mc("entity_type"), null);
    public static final IForgeRegistry<Item> ITEMS = ForgeRegistry.named(mc("item"), null);
    /** Vanilla particle types resolve through ParticleTypes.byId. */
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = ForgeRegistry.named(mc("particle_type"), ParticleTypes::byId);

    private static ResourceLocation mc(String path) {
        return new ResourceLocation("minecraft", path);
    }
}
