// Stand-in for Minecraft's net.minecraft.world.item.Items so the mod runs here; not the real class.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item f_42590_ = register("glass_bottle", new Item.Properties());
    public static final Item f_42686_ = register("nether_star", new Item.Properties().m_41497_(Rarity.UNCOMMON));
    public static final Item f_42740_ = register("shield", new Item.Properties().m_41503_(336));

    private static Item register(String name, Item.Properties properties) {
        Item item = new Item(properties);
        // Only the key is set, and nothing enters an item registry as in Minecraft.
        item.key = new ResourceLocation("minecraft", name);
        return item;
    }
}
