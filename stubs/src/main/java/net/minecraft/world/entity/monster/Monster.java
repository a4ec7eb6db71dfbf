// Stand-in for Minecraft's net.minecraft.world.entity.monster.Monster so the mod runs here; not the real class.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** Concrete here so that EntityType.ZOMBIE can make a plain monster for tests. */
public class Monster extends PathfinderMob {
    public Monster(EntityType<? extends Monster> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder m_33035_() { return createMobAttributes().add(Attributes.f_22281_); }

    @Override public SoundSource m_5720_() { return SoundSource.HOSTILE; }
}
