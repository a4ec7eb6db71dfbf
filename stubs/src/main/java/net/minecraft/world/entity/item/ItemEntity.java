// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity so the mod runs here; not the real class.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        item = stack;
    }

    public ItemStack getItem() { return item; }

    @Override protected void m_8097_() {}
    /**
     * Saving and loading do nothing in this stub, so the stack is not persisted, unlike Minecraft,
     * which writes and reads it as NBT.
     */
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}

    /** Falls (gravity 0.04) and slides to a stop on the ground. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 d = m_20184_();
        move(d.f_82479_, d.f_82480_, d.f_82481_);
        Vec3 v = m_20184_();
        double f = onGround() ? 0.546 : 0.98;
        m_20334_(v.f_82479_ * f, v.f_82480_ * 0.98 - 0.04, v.f_82481_ * f);
    }
}
