/*
 * Ground path navigation for a mob that adds nothing to the stock ground navigation; the
 * constructor only passes its arguments on.
 */
package net.gardalor.ascendants.entity.etc.ai.path;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;

/**
 * Ground navigation of the Reaper.
 */
public class EXPathNavigateGround extends GroundPathNavigation {
    public EXPathNavigateGround(Mob mob, Level level) {
        super(mob, level);
    }
}
