/*
 * Declares the mod's sound events through a Forge DeferredRegister under the "ascendants"
 * namespace. Each constant is obtained from registerSoundEvents when the class loads. The
 * SoundEvent itself is built only after register has attached SOUND_EVENTS to an event bus and the
 * registry event runs.
 */
package net.gardalor.ascendants.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    /**
     * Every entry shares this register, so it has to be hooked to the event bus before any
     * RegistryObject here is resolved.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "ascendants");

    public static final RegistryObject<SoundEvent> BARD_ABILITY_ACTIVATION = registerSoundEvents("bard_ability_activation");
    public static final RegistryObject<SoundEvent> BARD_ABILITY_PULSE_ONE = registerSoundEvents("bard_ability_pulse_one");
    public static final RegistryObject<SoundEvent> BARD_ABILITY_PULSE_TWO = registerSoundEvents("bard_ability_pulse_two");

    public static final RegistryObject<SoundEvent> BARD_ABILITY_MELODY_ONE = registerSoundEvents("bard_ability_melody_one");
    public static final RegistryObject<SoundEvent> BARD_ABILITY_MELODY_TWO = registerSoundEvents("bard_ability_melody_two");
    public static final RegistryObject<SoundEvent> BARD_ABILITY_MELODY_THREE = registerSoundEvents("bard_ability_melody_three");


    public static final RegistryObject<SoundEvent> REAPER_CUE_TARGET_HAUNT = registerSoundEvents("reaper_cue_target_haunt");
    public static final RegistryObject<SoundEvent> REAPER_TARGET_HAUNT_WINDUP = registerSoundEvents("reaper_target_haunt_windup");
    public static final RegistryObject<SoundEvent> CORRUPTED_SPIKE_SPAWN = registerSoundEvents("corrupted_spike_spawn");
    public static final RegistryObject<SoundEvent> CORRUPTED_SPIKE_ATTACK = registerSoundEvents("corrupted_spike_attack");
    public static final RegistryObject<SoundEvent> REAPER_BOSS_MUSIC = registerSoundEvents("reaper_boss_music");
    public static final RegistryObject<SoundEvent> REAPER_DEATH_ROAR = registerSoundEvents("reaper_death_roar");


    private static RegistryObject<SoundEvent> registerSoundEvents(String name){
        // The name serves as both the registry key and the ResourceLocation path; for example,
        // "reaper_death_roar" becomes ascendants:reaper_death_roar. The supplier defers building
        // the SoundEvent until registration.
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("ascendants", name)));
    }

    /**
     * Must run before the registry events fire, or none of the entries above will exist.
     */
    public static void register(IEventBus eventBus){
        SOUND_EVENTS.register(eventBus);
    }
}
