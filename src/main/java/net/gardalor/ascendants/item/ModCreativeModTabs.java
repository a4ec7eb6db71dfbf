/*
 * Declares one creative mode tab under the ascendants id through a DeferredRegister. The tab is
 * built once register hands that register to an event bus.
 */
package net.gardalor.ascendants.item;

import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

public class ModCreativeModTabs {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Registers into Registries.f_279569_ under the same "ascendants" id used by ModItems.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "ascendants");

    /**
     * The builder lambda runs only when the register fires. The tab gets an ItemStack supplier for
     * the Soul Bottle and the translation key creativetab.ascendants_tab.
     */
    public static final RegistryObject<CreativeModeTab> ASCENDANTS_TAB = CREATIVE_MODE_TABS.register("ascendants_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModItems.SOUL_BOTTLE.get()))
                    .m_257941_(Component.m_237115_("creativetab.ascendants_tab"))
                    .m_257501_((pParameters, pOutput) -> {
                        // All six ModItems entries are added in this order, each looked up with
                        // get() when this lambda runs.
                        pOutput.m_246326_(ModItems.SOUL_BOTTLE.get());
                        pOutput.m_246326_(ModItems.REAPER_SOUL.get());
                        pOutput.m_246326_(ModItems.SACRIFICIAL_DAGGER.get());
                        pOutput.m_246326_(ModItems.REAPER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.BONE_SCEPTER.get());
                        pOutput.m_246326_(ModItems.WRAITHCLOTH.get());
                    })
                    .m_257652_());

    /**
     * Hands CREATIVE_MODE_TABS to the given bus, which is what lets ASCENDANTS_TAB's builder run.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
