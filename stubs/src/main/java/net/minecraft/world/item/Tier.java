// Stand-in for Minecraft's net.minecraft.world.item.Tier so the mod runs here; not the real class.
package net.minecraft.world.item;

public interface Tier {
    int getUses();

    float getAttackDamageBonus();

    Item getRepairItem();
}
