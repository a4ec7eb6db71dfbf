// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal so the mod runs here; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public enum Flag { MOVE, LOOK, JUMP, TARGET }

    public abstract boolean m_8036_();

    public boolean m_8045_() { return m_8036_(); }

    public void start() {}

    public void m_8041_() {}

    public void m_8037_() {}

    /** Vanilla: goals that must tick on the AI steps where the selector only ticks running goals. */
    public boolean requiresUpdateEveryTick() { return false; }

    public void m_7021_(EnumSet<Flag> newFlags) {
        flags.clear();
        flags.addAll(newFlags);
    }

    public EnumSet<Flag> getFlags() { return flags; }
}
