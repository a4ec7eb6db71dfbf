/*
 * Two death effects for a boss: a sound with particle bursts at one point, and coloured light rays
 * drawn around a dying entity. The rays' count and length grow with the entity's death progress.
 * Their directions come from a fixed seed, so each frame redraws the same directions.
 */
package net.gardalor.ascendants.util;

import java.util.Random;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.gardalor.ascendants.particle.ParticleHandler;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The effects of a boss's death: the final burst, and the light rays drawn while it dies.
 */
public class CustomDeathHandler {
    private static final int BURST_PARTICLES = 40;
    private static final float BURST_SIZE = 0.5F;
    private static final int MAX_RAYS_PER_COLOUR = 8;
    private static final float MAX_RAY_LENGTH = 6.0F;

    /**
     * Plays the sound at the position and bursts each particle there.
     */
    public static void deathExplosionEvent(Level level, Vec3 pos, SoundEvent sound, ParticleOptions... particles) {
        // Flooring before the cast sends negative coordinates to the block below: x = -0.5 gives
        // -1, where a plain cast would give 0.
        BlockPos blockPos = new BlockPos((int) Math.floor(pos.f_82479_), (int) Math.floor(pos.f_82480_), (int) Math.floor(pos.f_82481_));
        level.m_5594_(null, blockPos, sound, SoundSource.HOSTILE, 1.0F, 1.0F);
        for (ParticleOptions particle : particles) {
            ParticleHandler.particleSphereBurst(level, BURST_PARTICLES, pos.f_82479_, pos.f_82480_, pos.f_82481_, particle, BURST_SIZE);
        }
    }

    /**
     * Rays in the four colours, from the entity offset by translation; they grow in number and
     * length as deathTicks nears the entity's ticks until death. Nothing while deathTicks is 0.
     */
    public static <T extends Entity & IAnimatedDeath> void renderDeathLight(T entity, float entityYaw, float partialTick, PoseStack poseStack,
            double[] translation, MultiBufferSource bufferSource, int packedLight, int deathTicks, int[]... colours) {
        if (deathTicks <= 0) return;
        // Progress counts partial ticks and is capped at 1. For example, deathTicks 49,
        // partialTick 0.5 and 99 ticks until death give 0.5, so rays = 1 + (int)(0.5 × 7) = 4 per
        // colour and length = 3; from full progress on it stays at 8 rays of length 6.
        float progress = Math.min(1.0F, (deathTicks + partialTick) / entity.getTicksUntilDeath());
        int rays = 1 + (int) (progress * (MAX_RAYS_PER_COLOUR - 1));
        float length = MAX_RAY_LENGTH * progress;
        // A new generator with the same seed on each call gives the same directions for the same
        // ray count, so the rays stand still between frames.
        Random random = new Random(432L);
        // Pushed here and popped after the loop, so the translation doesn't carry over to what the
        // caller draws next.
        poseStack.m_85836_();
        poseStack.m_85837_(translation[0], translation[1], translation[2]);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110502_());
        for (int[] colour : colours) {
            for (int i = 0; i < rays; i++) {
                double yaw = random.nextDouble() * Math.PI * 2;
                double pitch = (random.nextDouble() - 0.5) * Math.PI;
                // Yaw spans a full turn and pitch half a turn, so (dx, dy, dz) is a unit
                // direction.
                double dx = Math.cos(pitch) * Math.cos(yaw), dy = Math.sin(pitch), dz = Math.cos(pitch) * Math.sin(yaw);
                // The two far corners sit on either side along the horizontal perpendicular (-dz,
                // 0, dx); at length 6 each is 0.9 blocks out.
                double spread = 0.15 * length;
                // Three vertices per ray form a triangle: opaque at the origin and fully
                // transparent at both far corners, so each ray fades outward. Only the first three
                // entries of each colour array are read.
                buffer.m_252986_(pose, 0.0F, 0.0F, 0.0F).m_6122_(colour[0], colour[1], colour[2], 255).m_5752_();
                buffer.m_252986_(pose, (float) (dx * length - dz * spread), (float) (dy * length), (float) (dz * length + dx * spread))
                        .m_6122_(colour[0], colour[1], colour[2], 0).m_5752_();
                buffer.m_252986_(pose, (float) (dx * length + dz * spread), (float) (dy * length), (float) (dz * length - dx * spread))
                        .m_6122_(colour[0], colour[1], colour[2], 0).m_5752_();
            }
        }
        poseStack.m_85849_();
    }
}
