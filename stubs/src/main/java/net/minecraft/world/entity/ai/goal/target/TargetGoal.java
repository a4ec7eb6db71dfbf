// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.TargetGoal so the mod runs here; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee; // kept; there is no line-of-sight check here
    protected LivingEntity targetMob;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    /** Keeps the target while it is alive, attackable and within the follow range. */
    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) target = targetMob;
        if (target == null || !target.m_6084_() || !mob.m_6779_(target)) return false;
        double range = getFollowDistance();
        if (mob.m_20280_(target) > range * range) return false;
        mob.setTarget(target);
        return true;
    }

    protected double getFollowDistance() { return mob.m_21133_(Attributes.f_22277_); }

    @Override
    public void m_8041_() {
        mob.setTarget(null);
        targetMob = null;
    }
}
