// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.BodyRotationControl so the mod runs here; not the real class.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class BodyRotationControl {
    private static final float MAX_HEAD_FROM_BODY = 75.0F, EASE_PER_TICK = 10.0F;
    private final Mob mob;

    public BodyRotationControl(Mob mob) { this.mob = mob; }

    /** Moving: the body faces the movement yaw. Standing: the body eases toward the head yaw.
     *  The head stays within 75 degrees of the body either way. */
    public void m_8121_() {
        Vec3 v = mob.m_20184_();
        if (v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_ > 2.5E-7) {
            mob.f_20883_ = mob.m_146908_();
            float diff = LookControl.wrapDegrees(mob.f_20885_ - mob.f_20883_);
            mob.f_20885_ = mob.f_20883_ + Math.max(-MAX_HEAD_FROM_BODY, Math.min(MAX_HEAD_FROM_BODY, diff));
        } else {
            mob.f_20883_ = LookControl.rotateTowards(mob.f_20883_, mob.f_20885_, EASE_PER_TICK);
            float diff = LookControl.wrapDegrees(mob.f_20883_ - mob.f_20885_);
            mob.f_20883_ = mob.f_20885_ + Math.max(-MAX_HEAD_FROM_BODY, Math.min(MAX_HEAD_FROM_BODY, diff));
        }
    }
}
