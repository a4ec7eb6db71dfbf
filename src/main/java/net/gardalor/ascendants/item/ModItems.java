/*
 * Registers six items through one DeferredRegister: a spawn egg for the Reaper entity, the Soul
 * Bottle, the Sacrificial Dagger, the Bone Scepter, and two tooltip-only items, the Reaper Soul
 * and Wraithcloth. Each entry is a supplier, so no item is built until register passes ITEMS to an
 * event bus. Other classes reach the items through these RegistryObject fields with get().
 */
package net.gardalor.ascendants.item;

import java.util.List;

import javax.annotation.Nullable;

import net.gardalor.ascendants.entity.ModEntities;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "ascendants");

    /**
     * Takes ModEntities.REAPER itself rather than its value, with colours 0x000000 and 0xFFFFFF.
     */
    public static final RegistryObject<Item> REAPER_SPAWN_EGG = ITEMS.register("reaper_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.REAPER, 0x000000, 0xFFFFFF, new Item.Properties()));

    /**
     * Built with 16 and Rarity.RARE on its properties.
     */
    public static final RegistryObject<Item> SOUL_BOTTLE = ITEMS.register("soul_bottle",
            () -> new SoulBottleItem(new Item.Properties().m_41487_(16).m_41497_(Rarity.RARE)));

    //Use this on a villager to get a soul bottle
    public static final RegistryObject<Item> SACRIFICIAL_DAGGER = ITEMS.register("sacrificial_dagger", SacrificialDaggerItem::new);

    // This Bone Scepter needs to be awakened using the reaper soul
    public static final RegistryObject<Item> BONE_SCEPTER = ITEMS.register("bone_scepter", BoneScepterItem::new);

    /**
     * Anonymous subclass that only replaces the tooltip with one line. BoneScepterItem spends one
     * of these to awaken.
     */
    public static final RegistryObject<Item> REAPER_SOUL = ITEMS.register("reaper_soul",
            () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.EPIC)) {
        @Override
          public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
            tooltip.add(Component.m_237113_("§7The soul of a fallen Reaper."));
        }
    });

    /**
     * Same pattern with a different tooltip line; BoneScepterItem accepts this item as repair
     * material.
     */
    public static final RegistryObject<Item> WRAITHCLOTH = ITEMS.register("wraithcloth",
            () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)) {
        @Override
          public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
            tooltip.add(Component.m_237113_("§7A rare fabric infused with ethereal energy."));
        }
    });

    /**
     * Hands ITEMS to the given bus. ModCreativeModTabs and the item classes read these fields
     * through get().
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
