// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl so the mod runs here; not the real class.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private static final float DEFAULT_Y_SPEED = 10.0F, DEFAULT_X_MAX = 40.0F, MAX_HEAD_FROM_BODY = 75.0F;
    private final Mob mob;
    private double wantedX, wantedY, wantedZ;
    private float yMaxRotSpeed, xMaxRotAngle;
    private int lookAtCooldown;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        // This always aims at the eye height; vanilla does so only for living entities and aims at
        // the bounding-box middle of other entities.
        setLookAt(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    /**
     * These speeds are fixed at 10 and 40 here; vanilla takes them from the mob's getHeadRotSpeed
     * and getMaxHeadXRot, which subclasses can override.
     */
    public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, DEFAULT_Y_SPEED, DEFAULT_X_MAX); }

    private void setLookAt(double x, double y, double z, float ySpeed, float xMax) {
        wantedX = x; wantedY = y; wantedZ = z;
        yMaxRotSpeed = ySpeed; xMaxRotAngle = xMax;
        lookAtCooldown = 2;
    }

    /** Turns the head (yaw by at most yMaxRotSpeed, pitch up to xMaxRotAngle) toward the wanted point
     *  for two ticks after a setLookAt; otherwise the head turns back toward the body. */
    public void tick() {
        mob.m_146926_(0.0F);
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (horizontal > 1.0E-5 || Math.abs(dy) > 1.0E-5) {
                if (horizontal > 1.0E-5) {
                    float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
                    mob.f_20885_ = rotateTowards(mob.f_20885_, yaw, yMaxRotSpeed);
                }
                float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
                mob.m_146926_(rotateTowards(0.0F, pitch, xMaxRotAngle));
            }
        } else {
            mob.f_20885_ = rotateTowards(mob.f_20885_, mob.f_20883_, 10.0F);
        }
        if (!mob.m_21573_().isDone()) {
            float diff = wrapDegrees(mob.f_20885_ - mob.f_20883_);
            mob.f_20885_ = mob.f_20883_ + Math.max(-MAX_HEAD_FROM_BODY, Math.min(MAX_HEAD_FROM_BODY, diff));
        }
    }

    static float wrapDegrees(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    static float rotateTowards(float from, float to, float maxDelta) {
        float diff = wrapDegrees(to - from);
        return from + Math.max(-maxDelta, Math.min(maxDelta, diff));
    }
}
