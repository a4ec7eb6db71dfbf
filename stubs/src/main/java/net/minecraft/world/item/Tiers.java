// Stand-in for Minecraft's net.minecraft.world.item.Tiers so the mod runs here; not the real class.
package net.minecraft.world.item;

import java.util.function.Supplier;

public enum Tiers implements Tier {
    IRON(250, 2.0F, () -> Items.IRON_INGOT);

    private final int uses;
    private final float damage;
    private final Supplier<Item> repair;

    Tiers(int uses, float damage, Supplier<Item> repair) {
        this.uses = uses;
        this.damage = damage;
        this.repair = repair;
    }

    @Override public int getUses() { return uses; }
    @Override public float getAttackDamageBonus() { return damage; }
    @Override public Item getRepairItem() { return repair.get(); }
}
