// Stand-in for Minecraft's net.minecraft.world.phys.HitResult so the mod runs here; not the real class.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected HitResult(Vec3 location) { }

    public abstract Type m_6662_();

    public enum Type { MISS, BLOCK, ENTITY }
}
