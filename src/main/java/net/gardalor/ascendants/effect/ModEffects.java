/*
 * Declares the mod's mob effects in a deferred register under the "ascendants" namespace. The two
 * entries are built through their constructor references only when the register fires. register()
 * must be called once to attach the register to the mod event bus.
 */
package net.gardalor.ascendants.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects{
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "ascendants");

    public static final RegistryObject<MobEffect> DOOM = EFFECTS.register("doom",
            DoomEffect::new);

    public static final RegistryObject<MobEffect> SPECTRAL_TOUCH = EFFECTS.register("spectral_touch",
            SpectralTouchEffect::new);


    /**
     * FMLJavaModLoadingContext.get() is only valid while the mod is being constructed, so call
     * this from that phase.
     */
    public static void register() {
        EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
