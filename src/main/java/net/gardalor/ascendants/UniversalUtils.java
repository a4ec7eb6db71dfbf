/*
 * Groups small helpers that the mod's other classes call: a sound player with a randomised pitch,
 * a check on the stack returned by player.m_21211_, a particle outline of an entity's enlarged
 * bounding box, and thin wrappers for logging and sending text to a player. Every
 * playEntitySoundEvent call shares the static Random, and the static LOGGER backs LOGGER_INFO.
 * breakPlayerShield and DebugDrawAABBInflate are instance methods, so callers need a
 * UniversalUtils object, while the other three are static. Only those two static fields are kept
 * between calls.
 */
package net.gardalor.ascendants;

import com.mojang.logging.LogUtils;

import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;

public class UniversalUtils {
    /**
     * One unseeded Random serves the whole class, so pitches differ from run to run.
     */
    private static final Random random = new Random();

    public static void playEntitySoundEvent(Entity entity, SoundEvent sound, float volume, float pitchRange) {
        // nextFloat() is in [0, 1), so the pitch lies in (1 - pitchRange, 1.0]. For pitchRange
        // 0.2, a draw of 0.5 gives 0.9. A pitchRange of 0 always gives 1.0, and a negative
        // pitchRange pushes the pitch above 1.
        float pitch = 1.0f - random.nextFloat() * pitchRange;
        entity.m_5496_(sound,volume,pitch);
    }

    /**
     * Acts only when the stack's item is Items.f_42740_: it passes that item and durationTick to
     * m_36335_().m_41524_ and then calls m_5810_ on the player. durationTick is unboxed for that
     * call, so a null value throws NullPointerException.
     */
    public void breakPlayerShield(Player player, Integer durationTick) {
        ItemStack itemstack = player.m_21211_();
        if (itemstack.m_41720_() == Items.f_42740_) {
            player.m_36335_().m_41524_(Items.f_42740_, durationTick);
            player.m_5810_();
        }
    }

    /**
     * Grows the entity's box by horizontalRange on both horizontal axes and by verticalRange on
     * the vertical one, then marks its corners and edges with particles.
     */
    public void DebugDrawAABBInflate(LivingEntity entity,float horizontalRange, float verticalRange) {
            // Get the entity's bounding box and inflate it to the desired size
            AABB boundingBox = entity.m_20191_().m_82377_(horizontalRange, verticalRange, horizontalRange);

            // Calculate the corners of the bounding box
            double minX = boundingBox.f_82288_;
            double minY = boundingBox.f_82289_;
            double minZ = boundingBox.f_82290_;
            double maxX = boundingBox.f_82291_;
            double maxY = boundingBox.f_82292_;
            double maxZ = boundingBox.f_82293_;
            // The pattern match both checks the level type and binds serverLevel for the m_8767_
            // calls; on any other level the box is computed and then dropped without drawing
            // anything.
            if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                // Iterate through the edges of the bounding box
                for (double x : new double[]{minX, maxX}) {
                    // With the outer loop this gives 2 × 2 × 2 = 8 combinations, one per corner of
                    // the box.
                    for (double y : new double[]{minY, maxY}) {
                        for (double z : new double[]{minZ, maxZ}) {
                            // Spawn particles at the corners
                            serverLevel.m_8767_(ParticleTypes.f_123744_, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }
                }

                // Interpolate particles along the edges
                for (double t = 0; t <= 1; t += 0.1) {
                    // t grows by 0.1 in floating point, so after ten steps it is
                    // 0.9999999999999999, still <= 1. The loop therefore runs 11 times, and the
                    // last sample sits just short of the max end. Over 12 edges that makes 132
                    // calls, plus the 8 corners: 140 per call of this method. Each edge sweeps one
                    // axis from min to max while the other two stay fixed at one min/max pair.
                    serverLevel.m_8767_(ParticleTypes.f_123744_, minX + (maxX - minX) * t, minY, minZ, 1, 0.0, 0.0, 0.0, 0.0); // Bottom front
                    serverLevel.m_8767_(ParticleTypes.f_123744_, minX + (maxX - minX) * t, minY, maxZ, 1, 0.0, 0.0, 0.0, 0.0); // Bottom back
                    serverLevel.m_8767_(ParticleTypes.f_123744_, minX + (maxX - minX) * t, maxY, minZ, 1, 0.0, 0.0, 0.0, 0.0); // Top front
                    serverLevel.m_8767_(ParticleTypes.f_123744_, minX + (maxX - minX) * t, maxY, maxZ, 1, 0.0, 0.0, 0.0, 0.0); // Top back
                    serverLevel.m_8767_(ParticleTypes.f_123744_, minX, minY + (maxY - minY) * t, minZ, 1, 0.0, 0.0, 0.0, 0.0); // Front left
                    serverLevel.m_8767_(ParticleTypes.f_123744_, maxX, minY + (maxY - minY) * t, minZ, 1, 0.0, 0.0, 0.0, 0.0); // Front right
                    serverLevel.m_8767_(ParticleTypes.f_123744_, minX, minY + (maxY - minY) * t, maxZ, 1, 0.0, 0.0, 0.0, 0.0); // Back left
                    serverLevel.m_8767_(ParticleTypes.f_123744_, maxX, minY + (maxY - minY) * t, maxZ, 1, 0.0, 0.0, 0.0, 0.0); // Back right
                    serverLevel.m_8767_(ParticleTypes.f_123744_, minX, minY, minZ + (maxZ - minZ) * t, 1, 0.0, 0.0, 0.0, 0.0); // Bottom left
                    serverLevel.m_8767_(ParticleTypes.f_123744_, maxX, minY, minZ + (maxZ - minZ) * t, 1, 0.0, 0.0, 0.0, 0.0); // Bottom right
                    serverLevel.m_8767_(ParticleTypes.f_123744_, minX, maxY, minZ + (maxZ - minZ) * t, 1, 0.0, 0.0, 0.0, 0.0); // Top left
                    serverLevel.m_8767_(ParticleTypes.f_123744_, maxX, maxY, minZ + (maxZ - minZ) * t, 1, 0.0, 0.0, 0.0, 0.0); // Top right
                }
            }
    }

    /**
     * Static, so it is set when the class loads, before any LOGGER_INFO call, even though it sits
     * below the methods.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    public static void LOGGER_INFO(String msg){
        LOGGER.info(msg);
    }

    public static void SEND_CLIENT_MESSAGE(Player player, String msg){
        // The string is wrapped by Component.m_237113_ as is and handed to player.m_213846_.
        player.m_213846_(Component.m_237113_(msg));
    }
}
