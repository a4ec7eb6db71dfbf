// Stand-in for Minecraft's net.minecraft.world.item.TieredItem so the mod runs here; not the real class.
package net.minecraft.world.item;

public class TieredItem extends Item {
    protected final Tier tier;

    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.defaultDurability(tier.getUses()));
        this.tier = tier;
    }

    @Override
    public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        return repair.m_41720_() == tier.getRepairItem() || super.m_6832_(toRepair, repair);
    }
}
