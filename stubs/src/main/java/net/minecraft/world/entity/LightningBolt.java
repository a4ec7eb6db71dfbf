// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt so the mod runs here; not the real class.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    public void m_20874_(boolean visualOnly) { this.visualOnly = visualOnly; }
    public boolean isVisualOnly() { return visualOnly; }

    /** First tick: thunder and impact sounds (client), and unless visual only, fire at its block and 5 damage to
     *  living entities within 3 blocks (server). Gone after three ticks. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Level level = m_9236_();
        if (life == 2) {
            level.m_7785_(m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12090_, SoundSource.WEATHER, 10000.0F, 0.8F + f_19796_.m_188501_() * 0.2F, false);
            level.m_7785_(m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12089_, SoundSource.WEATHER, 2.0F, 0.5F + f_19796_.m_188501_() * 0.2F, false);
            if (!level.f_46443_ && !visualOnly) strike(level);
        }
        if (--life < 0) m_146870_();
    }

    private void strike(Level level) {
        BlockPos pos = m_20183_();
        if (level.m_8055_(pos).m_60795_()) level.setBlock(pos, Blocks.f_50083_.m_49966_());
        AABB area = new AABB(m_20185_() - 3, m_20186_() - 3, m_20189_() - 3, m_20185_() + 3, m_20186_() + 9, m_20189_() + 3);
        for (Entity e : level.m_45933_(this, area)) {
            if (e instanceof LivingEntity living && living.m_6084_()) living.m_6469_(m_269291_().m_269264_(), 5.0F);
        }
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
