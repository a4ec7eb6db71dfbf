/*
 * Wires the mod into the loader. The constructor hands the mod event bus to the item, entity,
 * sound and creative-tab registrations, calls the effect registration and registers one COMMON
 * config. Three nested subscriber classes then react to later loading events. The mod-bus class
 * queues packet registration during common setup and gives the Reaper and the corrupted spike
 * their attribute sets. The game-bus class adds the mod's commands, and the client-only class
 * binds a renderer to each of the three entity types.
 */
package net.gardalor.ascendants;

import net.gardalor.ascendants.config.AscendantsConfig;
import net.gardalor.ascendants.effect.ModEffects;
import net.gardalor.ascendants.entity.ModEntities;
import net.gardalor.ascendants.entity.ReaperBossEntity;
import net.gardalor.ascendants.entity.ReaperRenderer;
import net.gardalor.ascendants.entity.corrupted_spike.CorruptedSpike;
import net.gardalor.ascendants.entity.corrupted_spike.client.CorruptedSpikeRenderer;
import net.gardalor.ascendants.entity.reaper_slash_projectile.ReaperSlashProjectileRenderer;
import net.gardalor.ascendants.item.ModCreativeModTabs;
import net.gardalor.ascendants.item.ModItems;
import net.gardalor.ascendants.network.ModNetworking;
import net.gardalor.ascendants.sound.ModSounds;
import net.gardalor.ascendants.util.ModCommands;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's entry point: registers every part of the mod on the mod event bus.
 */
@Mod(Ascendants.MOD_ID)
public class Ascendants {
    public static final String MOD_ID = "ascendants";

    public Ascendants() {
        // Every bus-taking registration below goes to this same mod bus, and all of them happen in
        // the constructor, before the registry and setup events handled by the nested classes are
        // fired.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.register(modEventBus);
        ModEntities.register(modEventBus);
        ModEffects.register();
        ModSounds.register(modEventBus);
        ModCreativeModTabs.register(modEventBus);

        // A COMMON config is loaded on both sides, and with this mod id the loader names its file
        // ascendants-common.toml, which the tests look for.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, AscendantsConfig.COMMON_CONFIG);
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void commonSetup(FMLCommonSetupEvent event) {
            // Setup handlers run off the main thread, so packet registration is queued to run on
            // it afterwards instead of being called directly.
            event.enqueueWork(ModNetworking::registerPackets);
        }

        @SubscribeEvent
        public static void registerAttributes(EntityAttributeCreationEvent event) {
            // Only the Reaper and the spike get attribute sets; the slash projectile gets a
            // renderer below but no attributes.
            event.put(ModEntities.REAPER.get(), ReaperBossEntity.createAttributes());
            event.put(ModEntities.CORRUPTED_SPIKE.get(), CorruptedSpike.createAttributes());
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeBusEvents {
        @SubscribeEvent
        public static void registerCommands(RegisterCommandsEvent event) {
            ModCommands.register(event.getDispatcher());
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntities.REAPER.get(), ReaperRenderer::new);
            event.registerEntityRenderer(ModEntities.CORRUPTED_SPIKE.get(), CorruptedSpikeRenderer::new);
            event.registerEntityRenderer(ModEntities.REAPER_SLASH_PROJECTILE.get(), ReaperSlashProjectileRenderer::new);
        }
    }
}
