/*
 * Declares three entity types in a deferred register under "ascendants": one in
 * MobCategory.MONSTER and two in MobCategory.MISC. Each supplier builds its EntityType only when
 * the register fires, giving the builder the constructor reference, two floats and an
 * "ascendants:<name>" id string. The RegistryObject fields resolve to the built types only after
 * registration, and that happens only if register(eventBus) receives the mod event bus.
 */
package net.gardalor.ascendants.entity;

import net.gardalor.ascendants.entity.corrupted_spike.CorruptedSpike;
import net.gardalor.ascendants.entity.reaper_slash_projectile.ReaperSlashProjectileEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "ascendants");

    /**
     * The registry name and the ResourceLocation path match; new ResourceLocation("ascendants",
     * "reaper").toString() gives "ascendants:reaper".
     */
    public static final RegistryObject<EntityType<ReaperBossEntity>> REAPER =
            ENTITY_TYPES.register("reaper", () -> EntityType.Builder.m_20704_(ReaperBossEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.0f, 4.5f)
                    .m_20712_(new ResourceLocation("ascendants", "reaper").toString()));

    public static final RegistryObject<EntityType<CorruptedSpike>> CORRUPTED_SPIKE =
            ENTITY_TYPES.register("corrupted_spike", () -> EntityType.Builder.m_20704_(CorruptedSpike::new, MobCategory.MISC)
                    .m_20699_(1.5F, 1.5F)
                    .m_20712_(new ResourceLocation("ascendants", "corrupted_spike").toString()));

    /**
     * The explicit <ReaperSlashProjectileEntity> type argument on m_20704_ fixes the builder's
     * type, so the supplier yields EntityType<ReaperSlashProjectileEntity>.
     */
    public static final RegistryObject<EntityType<ReaperSlashProjectileEntity>> REAPER_SLASH_PROJECTILE =
            ENTITY_TYPES.register("reaper_slash_projectile", () -> EntityType.Builder.<ReaperSlashProjectileEntity>m_20704_(ReaperSlashProjectileEntity::new, MobCategory.MISC)
                    .m_20699_(1.5F, 1.5F)
                    .m_20712_(new ResourceLocation("ascendants", "reaper_slash_projectile").toString())
    );

    /**
     * Unlike ModEffects.register, this method takes the bus from the caller.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
