/*
 * Declares the death hooks and tick counters an entity exposes to drive a timed death.
 */
package net.gardalor.ascendants.util;

import net.minecraft.world.damagesource.DamageSource;

public interface IAnimatedDeath {
    void onDeath(DamageSource cause);
    void updatePostDeath();
    int getTicksUntilDeath();
    int getDeathTicks();

    void setDeath();
}
