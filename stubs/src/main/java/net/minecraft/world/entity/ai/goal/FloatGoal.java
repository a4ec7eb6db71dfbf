// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FloatGoal so the mod runs here; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.JUMP));
    }

    /** Usable while the mob is in liquid deeper than 0.4 blocks. */
    @Override
    public boolean m_8036_() {
        BlockPos pos = BlockPos.containing(mob.m_20185_(), mob.m_20186_() + 0.4, mob.m_20189_());
        return mob.m_9236_().m_8055_(pos).m_278721_();
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void m_8037_() {
        if (mob.m_217043_().m_188501_() < 0.8F) {
            Vec3 v = mob.m_20184_();
            mob.m_20334_(v.f_82479_, v.f_82480_ + 0.04, v.f_82481_);
        }
    }
}
