// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext so the mod runs here; not the real class.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;

    private final IEventBus modEventBus;

    private FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    /** Set by ModLoader to a fresh mod bus before the mod class is constructed. */
    public static void setModEventBus(IEventBus bus) {
        current = new FMLJavaModLoadingContext(bus);
    }

    public static FMLJavaModLoadingContext get() {
        if (current == null) throw new IllegalStateException("No mod is being loaded (ModLoader.load() not called)");
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
