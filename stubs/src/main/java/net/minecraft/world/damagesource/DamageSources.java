// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources so the mod runs here; not the real class.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final DamageSource generic = new DamageSource(DamageTypes.GENERIC, null, null);
    private final DamageSource fall = new DamageSource(DamageTypes.FALL, null, null);
    private final DamageSource wither = new DamageSource(DamageTypes.WITHER, null, null);

    /**
     * Takes no registry access, unlike Minecraft's, which looks up each damage type in the
     * registry.
     */
    public DamageSources() {}

    public DamageSource m_269264_() { return generic; }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) { return new DamageSource(DamageTypes.INDIRECT_MAGIC, direct, causing); }

    public DamageSource fall() { return fall; }
    public DamageSource wither() { return wither; }
    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player); }
    public DamageSource arrow(Entity arrow, @Nullable Entity owner) { return new DamageSource(DamageTypes.ARROW, arrow, owner); }
}
