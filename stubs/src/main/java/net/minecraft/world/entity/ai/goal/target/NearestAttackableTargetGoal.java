// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal so the mod runs here; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    /** Finds the nearest living, attackable entity of the type within the follow range. */
    @Override
    public boolean m_8036_() {
        double range = getFollowDistance();
        target = null;
        double best = range * range;
        for (T e : mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82377_(range, 4.0, range),
                e -> e != mob && e.m_6084_() && mob.m_6779_(e))) {
            double d = mob.m_20280_(e);
            if (d < best || (target == null && d == best)) { best = d; target = e; }
        }
        return target != null;
    }

    @Override
    public void start() {
        targetMob = target;
        mob.setTarget(target);
    }
}
