/*
 * Spawns entities on the server side with an optional hook that runs before spawning. On a Level
 * that is not a ServerLevel, each public overload returns an empty Optional. When no yaw is given,
 * the overloads pick a random yaw scaled by 360. They then delegate to private helpers that create
 * the entity, position it, run the hook and add it to the level. spawnEntityWithOwner also sets
 * the owner on a CorruptedSpike before the hook runs.
 */
package net.gardalor.ascendants.util;

import java.util.Optional;
import java.util.function.Consumer;

import net.gardalor.ascendants.entity.corrupted_spike.CorruptedSpike;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public final class EntityUtils {
    private EntityUtils() {
    }

    public static <T extends Entity> Optional<T> spawnEntity(Level level, EntityType<T> entityType, double x, double y, double z) {
        if (level instanceof ServerLevel)
            return spawnEntity((ServerLevel) level, entityType, x, y, z, ((ServerLevel) level).m_213780_().m_188501_() * 360.0F, e -> {
            });
        return Optional.empty();
    }

    public static <T extends Entity> Optional<T> spawnEntity(Level level, EntityType<T> entityType, double x, double y, double z, float rotation) {
        if (level instanceof ServerLevel)
            return spawnEntity((ServerLevel) level, entityType, x, y, z, rotation, e -> { });
        return Optional.empty();
    }

    public static <T extends Entity> Optional<T> spawnEntity(Level level, EntityType<T> entityType, double x, double y, double z, Consumer<T> preSpawnActions) {
        if (level instanceof ServerLevel)
            return spawnEntity((ServerLevel) level, entityType, x, y, z, ((ServerLevel) level).m_213780_().m_188501_() * 360.0F, preSpawnActions);
        return Optional.empty();
    }

    private static <T extends Entity> Optional<T> spawnEntity(ServerLevel serverLevel, EntityType<T> entityType, double x, double y, double z, float rotation, Consumer<T> preSpawnActions) {
        T entity = entityType.m_20615_(serverLevel);
        // When m_20615_ returns null, nothing is added to the level and the caller gets an empty
        // Optional.
        if (entity == null) return Optional.empty();
        // Pitch is always zero; only the yaw comes from the caller or from the random pick.
        entity.m_7678_(x, y, z, rotation, 0F);
        if (entity instanceof Mob) {
            ((Mob) entity).m_21530_();
        }
        // The hook runs before m_7967_, so any changes it makes are in place when the entity joins
        // the level. If the hook throws, the entity is never added and an empty Optional is
        // returned.
        try {
            preSpawnActions.accept(entity);
        } catch (Exception e) {
            return Optional.empty();
        }
        serverLevel.m_7967_(entity);
        return Optional.of(entity);
    }

    public static <T extends Entity> Optional<T> spawnEntityWithOwner(Level level, EntityType<T> entityType, double x, double y, double z, LivingEntity owner) {
        if (level instanceof ServerLevel)
            return spawnEntityWithOwner((ServerLevel) level, entityType, x, y, z, ((ServerLevel) level).m_213780_().m_188501_() * 360.0F, owner, e -> {
            });
        return Optional.empty();
    }

    private static <T extends Entity> Optional<T> spawnEntityWithOwner(ServerLevel serverLevel, EntityType<T> entityType, double x, double y, double z, float rotation, LivingEntity owner, Consumer<T> preSpawnActions) {
        T entity = entityType.m_20615_(serverLevel);
        if (entity == null) return Optional.empty();
        entity.m_7678_(x, y, z, rotation, 0F);
        if (entity instanceof Mob) {
            ((Mob) entity).m_21530_();
        }
        // Only a CorruptedSpike receives the owner; for any other type the owner argument is
        // ignored.
        if(entity instanceof CorruptedSpike) {
            ((CorruptedSpike) entity).setOwner(owner);
        }
        try {
            preSpawnActions.accept(entity);
        } catch (Exception e) {
            return Optional.empty();
        }
        serverLevel.m_7967_(entity);
        return Optional.of(entity);
    }


}
