// Stand-in for Minecraft's net.minecraft.world.level.ItemLike so the mod runs here; not the real class.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
