// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.MeleeAttackGoal so the mod runs here; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextPathRecalculation;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Vanilla also needs a path to the target, or the target within reach, before it starts.
     */
    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        if (target instanceof Player p && p.m_7500_()) return false;
        return followingTargetEvenIfNotSeen || !mob.m_21573_().isDone();
    }

    /**
     * Vanilla also marks the mob aggressive here and clears that in stop.
     */
    @Override
    public void start() {
        LivingEntity target = mob.m_5448_();
        if (target != null) mob.m_21573_().m_5624_(target, speedModifier);
        ticksUntilNextPathRecalculation = 0;
        ticksUntilNextAttack = 0;
    }

    @Override
    public void m_8041_() {
        if (mob.m_5448_() instanceof Player p && p.m_7500_()) mob.setTarget(null);
        mob.m_21573_().m_26573_();
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        if (--ticksUntilNextPathRecalculation <= 0) {
            ticksUntilNextPathRecalculation = 4 + mob.m_217043_().m_188503_(7);
            mob.m_21573_().m_5624_(target, speedModifier);
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        m_6739_(target, mob.m_20280_(target));
    }

    /** Hits the target with the mob's attack damage when in reach and the 20-tick cooldown is over. */
    protected void m_6739_(LivingEntity target, double distanceToTargetSqr) {
        double reach = mob.getBbWidth() * 2.0F * mob.getBbWidth() * 2.0F + target.getBbWidth();
        if (distanceToTargetSqr <= reach && ticksUntilNextAttack <= 0) {
            ticksUntilNextAttack = 20;
            // Vanilla instead swings the main hand and calls doHurtTarget, which adds knockback
            // and enchantment effects.
            target.m_6469_(mob.m_269291_().m_269333_(mob), (float) mob.m_21133_(Attributes.f_22281_));
        }
    }
}
