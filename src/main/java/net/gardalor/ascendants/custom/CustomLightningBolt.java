package net.gardalor.ascendants.custom;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.Level;

/**
 * Lightning that makes only sound and removes itself on its first tick.
 */
public class CustomLightningBolt extends LightningBolt {

    public CustomLightningBolt(Level world, double x, double y, double z, boolean visualOnly) {
        super(EntityType.f_20465_ ,world); // Initialize with the level
        m_6034_(x, y, z);
        m_20874_(visualOnly); // Set as visual bolt if needed
    }

    /**
     * super is never called, so none of LightningBolt's own tick behaviour runs. The sounds play
     * only on the client, and removal happens on both sides.
     */
    @Override
    public void m_8119_() {
        // Skip default lightning strike behavior
        if (m_9236_().m_5776_()) {
            // Play the thunder and impact sounds on the client without dealing damage
            m_9236_().m_7785_(m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12090_, SoundSource.WEATHER, 10000.0F, 0.8F + f_19796_.m_188501_() * 0.2F, false);
            // Each pitch adds a random share of up to 0.2 to its base of 0.8 or 0.5.
            m_9236_().m_7785_(m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12089_, SoundSource.WEATHER, 2.0F, 0.5F + f_19796_.m_188501_() * 0.2F, false);
        }
        // Immediately remove the bolt after its initial setup
        m_146870_();
    }
}
