// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation so the mod runs here; not the real class.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Straight-line navigation: no path finding, the mob is steered toward the target point. */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 target;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean m_5624_(Entity entity, double speed) {
        return moveTo(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        speedModifier = speed;
        return true;
    }

    public void m_26573_() { target = null; }

    public boolean isDone() { return target == null; }

    /** Turns the mob's yaw toward the target (90 degrees a tick at most) and sets its horizontal motion
     *  to speed x MOVEMENT_SPEED (less when closer); jumps a one-block step on the ground; stops when reached. */
    public void tick() {
        if (target == null) return;
        double dx = target.f_82479_ - mob.m_20185_(), dz = target.f_82481_ - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        float width = mob.getBbWidth();
        double reach = width > 0.75F ? width / 2.0F : 0.75F - width / 2.0F;
        if (dist < reach) {
            m_26573_();
            return;
        }
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float diff = ((yaw - mob.m_146908_()) % 360.0F + 540.0F) % 360.0F - 180.0F;
        mob.m_146922_(mob.m_146908_() + Math.max(-90.0F, Math.min(90.0F, diff)));
        double step = Math.min(dist, speedModifier * mob.m_21133_(Attributes.f_22279_));
        Vec3 v = mob.m_20184_();
        double vy = v.f_82480_;
        if (mob.onGround() && stepAhead(dx / dist, dz / dist)) vy = 0.42;
        mob.m_20334_(dx / dist * step, vy, dz / dist * step);
    }

    private boolean stepAhead(double nx, double nz) {
        double ahead = mob.getBbWidth() / 2.0 + 0.5;
        BlockPos front = BlockPos.containing(mob.m_20185_() + nx * ahead, mob.m_20186_() + 0.5, mob.m_20189_() + nz * ahead);
        return level.m_8055_(front).isSolid() && !level.m_8055_(front.m_7494_()).isSolid();
    }
}
