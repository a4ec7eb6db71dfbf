// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile so the mod runs here; not the real class.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class Projectile extends Entity {
    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    /** No owner is kept at this level; subclasses that have one return it. */
    @Nullable public Entity m_19749_() { return null; }

    /** Hittable: a living entity that is alive (not removed, not dead) and not the owner. */
    protected boolean m_5603_(Entity target) {
        return target instanceof LivingEntity && target.m_6084_() && target != m_19749_();
    }

    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) result);
    }

    protected void m_5790_(EntityHitResult result) {}
}
