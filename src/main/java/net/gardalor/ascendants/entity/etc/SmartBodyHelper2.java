package net.gardalor.ascendants.entity.etc;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.BodyRotationControl;

/**
 * Turns the body toward the head every tick, so the body follows wherever the look control
 * points the head, moving or not.
 */
public class SmartBodyHelper2 extends BodyRotationControl {
    private static final float MAX_TURN_PER_TICK = 30.0F;
    private final Mob mob;

    public SmartBodyHelper2(Mob mob) {
        super(mob);
        this.mob = mob;
    }

    @Override
    public void m_8121_() {
        float difference = ((mob.f_20885_ - mob.f_20883_) % 360.0F + 540.0F) % 360.0F - 180.0F;
        mob.f_20883_ += Math.max(-MAX_TURN_PER_TICK, Math.min(MAX_TURN_PER_TICK, difference));
    }
}
