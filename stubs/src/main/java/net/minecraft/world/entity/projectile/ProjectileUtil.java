// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ProjectileUtil so the mod runs here; not the real class.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** The first entity passing the filter, or solid block, that the projectile's box meets when moved along its
     *  delta movement this tick; a MISS result at the end of the move if none. */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Level level = projectile.m_9236_();
        Vec3 d = projectile.m_20184_();
        AABB box = projectile.m_20191_();
        double length = d.m_82553_();
        double blockT = 1;
        BlockPos block = null;
        int steps = Math.max(1, (int) Math.ceil(length * 8));
        for (int i = 0; i <= steps && block == null; i++) {
            blockT = (double) i / steps;
            block = firstSolid(level, box.m_82383_(d.m_82490_(blockT)));
        }
        Vec3 from = box.getCenter();
        double hw = (box.f_82291_ - box.f_82288_) / 2, hh = (box.f_82292_ - box.f_82289_) / 2;
        Entity hit = null;
        double hitT = block == null ? 1 : blockT;
        for (Entity e : level.m_45933_(projectile, box.expandTowards(d).m_82400_(1.0))) {
            if (!filter.test(e)) continue;
            Optional<Vec3> at = e.m_20191_().m_82377_(hw, hh, hw).clip(from, from.m_82549_(d));
            if (at.isEmpty()) continue;
            double t = length < 1.0E-9 ? 0 : at.get().m_82554_(from) / length;
            if (t <= hitT) { hitT = t; hit = e; }
        }
        if (hit != null) return new EntityHitResult(hit);
        Vec3 end = projectile.m_20182_().m_82549_(d.m_82490_(block == null ? 1 : blockT));
        return block != null ? new BlockHitResult(end, block, false)
                : new BlockHitResult(end, BlockPos.containing(end.f_82479_, end.f_82480_, end.f_82481_), true);
    }

    /** The solid block inside the box nearest to its centre, or null. */
    @Nullable
    private static BlockPos firstSolid(Level level, AABB box) {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    double dist = new AABB(pos).getCenter().distanceToSqr(box.getCenter());
                    if (dist < bestDist && level.m_8055_(pos).isSolid()) { best = pos; bestDist = dist; }
                }
        return best;
    }
}
