package net.gardalor.ascendants.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class ParticleHandler {

    private static final Random RANDOM = new Random();
    private static final Map<String, Vec3[]> PARTICLE_OUTBURST_CACHE = new HashMap<>();

    public static void particleOutburstMap(Level level, int particleAmount, double particleX, double particleY, double particleZ, Map<ParticleOptions, Vec3> particleOptionsMap, float sizeMod){
        for (ParticleOptions particle : particleOptionsMap.keySet()) {
            particleOutburst(level, particleAmount, particleX, particleY, particleZ, particle, particleOptionsMap.get(particle), sizeMod);
        }
    }

    public static void particleSphereList(Level level, int particleAmount, double particleX, double particleY, double particleZ, float sizeMod, ParticleOptions... args) {
        for (ParticleOptions arg : args) {
            particleSphere(level, particleAmount, particleX, particleY, particleZ, arg, sizeMod);
        }
    }

    public static void particleSphereList(Level level, int particleAmount, double particleX, double particleY, double particleZ, List<ParticleOptions> particleOptionsList, float sizeMod){
        for (ParticleOptions particle : particleOptionsList) {
            particleSphere(level, particleAmount, particleX, particleY, particleZ, particle, sizeMod);
        }
    }

    public static void particleSphere(Level level, int particleAmount, double particleX, double particleY, double particleZ, ParticleOptions particleOptions, float sizeMod){
        List<Vec3> spherePositions = getSphereParticleCords(particleAmount, sizeMod);

        if (level.f_46443_) {
            // Client-side rendering
            for (Vec3 position : spherePositions) {
                level.m_7106_(particleOptions, particleX, particleY, particleZ, position.f_82479_, position.f_82480_, position.f_82481_);
            }
        } else {
            // Server-side rendering, send packets to nearby clients
            ServerLevel serverLevel = (ServerLevel) level;
            for (Vec3 position : spherePositions) {
                double offsetX = position.f_82479_ * 0.1; // Small position offset from the center
                double offsetY = position.f_82480_ * 0.1;
                double offsetZ = position.f_82481_ * 0.1;

                // Send particle packet to nearby players
                serverLevel.m_8767_(particleOptions, particleX + offsetX, particleY + offsetY, particleZ + offsetZ,
                        0, position.f_82479_ * 0.5, position.f_82480_ * 0.5, position.f_82481_ * 0.5, 0.2);
            }
        }
    }

    public static void particleSphereBurst(Level level, int particleAmount, double x, double y, double z, ParticleOptions particleOptions, float sizeMod) {
        if (level.f_46443_) {
            // Client-side version
            for (int i = 0; i < particleAmount; i++) {
                double theta = 2 * Math.PI * RANDOM.nextDouble();
                double cosPhi = 2 * RANDOM.nextDouble() - 1;
                double sinPhi = Math.sqrt(1 - cosPhi * cosPhi);
                double xComponent = sinPhi * Math.cos(theta) * sizeMod;
                double yComponent = cosPhi * sizeMod;
                double zComponent = sinPhi * Math.sin(theta) * sizeMod;
                level.m_7106_(particleOptions, x, y, z, xComponent, yComponent, zComponent);
            }
        } else {
            // Server-side version
            ServerLevel serverLevel = (ServerLevel) level;
            for (int i = 0; i < particleAmount; i++) {
                double theta = 2 * Math.PI * RANDOM.nextDouble();
                double cosPhi = 2 * RANDOM.nextDouble() - 1;
                double sinPhi = Math.sqrt(1 - cosPhi * cosPhi);
                double xComponent = sinPhi * Math.cos(theta) * sizeMod;
                double yComponent = cosPhi * sizeMod;
                double zComponent = sinPhi * Math.sin(theta) * sizeMod;

                serverLevel.m_8767_(particleOptions, x, y, z, 0, xComponent, yComponent, zComponent, 0.3);
            }
        }
    }

    public static void singleParticle(Level level, ParticleOptions particleOptions, double particleX, double particleY, double particleZ, double particleVelocityX, double particleVelocityY, double particleVelocityZ){
        if (level.f_46443_) {
            // Client-side rendering
            level.m_7106_(particleOptions, particleX, particleY, particleZ, particleVelocityX, particleVelocityY, particleVelocityZ);
        } else {
            ServerLevel serverLevel = (ServerLevel) level;
            serverLevel.m_8767_(particleOptions, particleX, particleY, particleZ, 0, particleVelocityX, particleVelocityY, particleVelocityZ, 0.1);

        }
    }

    public static void singleParticleList(Level level, double particleX, double particleY, double particleZ, double particleVelocityX, double particleVelocityY, double particleVelocityZ, ParticleOptions... args){
        for (ParticleOptions particle : args){
            singleParticle(level, particle, particleX, particleY, particleZ, particleVelocityX, particleVelocityY, particleVelocityZ);
        }
    }

    /**
     * Creates a burst of particles radiating outward from a central point.
     *
     * @param level Level where particles will be spawned (client or server).
     * @param particleAmount Number of particles to spawn.
     * @param particleX Initial X position of particles.
     * @param particleY Initial Y position of particles.
     * @param particleZ Initial Z position of particles.
     * @param particleOptions Particle type and parameters.
     * @param particleVelocityDivider Divides particle velocity along X, Y, Z axes.
     * @param sizeModifier Overall particle burst size (affects velocity scaling).
     */
    public static void particleOutburst(Level level, int particleAmount, double particleX, double particleY, double particleZ,
                                        ParticleOptions particleOptions, Vec3 particleVelocityDivider, float sizeModifier) {
        if (level.f_46443_) {
            // Client-side rendering
            for (int i = 0; i < particleAmount; i++) {
                double velocityX = (RANDOM.nextDouble() - 0.5) * sizeModifier / particleVelocityDivider.f_82479_;
                double velocityY = (RANDOM.nextDouble() - 0.5) * sizeModifier / particleVelocityDivider.f_82480_;
                double velocityZ = (RANDOM.nextDouble() - 0.5) * sizeModifier / particleVelocityDivider.f_82481_;

                level.m_7106_(
                        particleOptions,
                        particleX, particleY, particleZ,
                        velocityX, velocityY, velocityZ
                );
            }
        } else {
            // Server-side rendering
            ServerLevel serverLevel = (ServerLevel) level;
            for (int i = 0; i < particleAmount; i++) {
                double velocityX = (RANDOM.nextDouble() - 0.5) * sizeModifier / particleVelocityDivider.f_82479_;
                double velocityY = (RANDOM.nextDouble() - 0.5) * sizeModifier / particleVelocityDivider.f_82480_;
                double velocityZ = (RANDOM.nextDouble() - 0.5) * sizeModifier / particleVelocityDivider.f_82481_;

                serverLevel.m_8767_(
                        particleOptions,
                        particleX, particleY, particleZ,
                        0, // particle count (0 sends the offsets as velocity)
                        velocityX, velocityY, velocityZ,
                        0.2 // particle speed multiplier
                );
            }
        }
    }

    /**
     * Creates a flash of particles.
     *
     * @param level Level where particles will be spawned
     * @param x X coordinate of flash center
     * @param y Y coordinate of flash center
     * @param z Z coordinate of flash center
     * @param color Unused
     * @param expansion Amount of expansion/particle spread
     */
    public static void flashParticle(Level level, double x, double y, double z, int color, float expansion) {
        // White flash particles
        if (level.f_46443_) {
            // Client-side particle effect
            for (int i = 0; i < 10; i++) {
                double offsetX = (RANDOM.nextDouble() - 0.5) * expansion;
                double offsetY = (RANDOM.nextDouble() - 0.5) * expansion;
                double offsetZ = (RANDOM.nextDouble() - 0.5) * expansion;

                level.m_7106_(ParticleTypes.f_123747_, x + offsetX, y + offsetY, z + offsetZ, 0, 0, 0);
            }
        } else {
            // Server-side particle sending
            ServerLevel serverLevel = (ServerLevel) level;
            serverLevel.m_8767_(ParticleTypes.f_123747_,
                    x, y, z,
                    10, // count
                    expansion * 0.5, expansion * 0.5, expansion * 0.5, // spread
                    0.0);
        }
    }

    public static void chainLightning(Level level, Vec3 start, Vec3 end) {
        Vec3 direction = end.m_82546_(start);
        double distance = direction.m_82553_();
        direction = direction.m_82541_();
        int segments = (int) (distance * 3); // Adjust for density

        for (int i = 0; i < segments; i++) {
            double progress = (double) i / segments;
            Vec3 pos = start.m_82549_(direction.m_82490_(distance * progress));

            // Add some randomness for a jagged effect
            double offsetX = (RANDOM.nextDouble() - 0.5) * 0.3;
            double offsetY = (RANDOM.nextDouble() - 0.5) * 0.3;
            double offsetZ = (RANDOM.nextDouble() - 0.5) * 0.3;

            if (level.f_46443_) {
                // Client-side particle effect
                level.m_7106_(
                        ParticleTypes.f_175830_,
                        pos.f_82479_ + offsetX, pos.f_82480_ + offsetY, pos.f_82481_ + offsetZ,
                        0, 0, 0
                );
            } else {
                // Server-side particle sending
                ServerLevel serverLevel = (ServerLevel) level;
                serverLevel.m_8767_(
                        ParticleTypes.f_175830_,
                        pos.f_82479_ + offsetX, pos.f_82480_ + offsetY, pos.f_82481_ + offsetZ,
                        1, // count
                        0.0, 0.0, 0.0, // spread
                        0.0 // speed
                );
            }
        }
    }


    public static void chainLightning(Level level, Vector3f start, Vector3f end) {
        Vec3 vecStart = new Vec3(start.x, start.y, start.z);
        Vec3 vecEnd = new Vec3(end.x, end.y, end.z);

        chainLightning(level, vecStart, vecEnd);
    }

    /**
     * Generates random velocities for a burst of particles radiating outward from a central point.
     *
     * @param particleAmount Number of velocities to generate.
     * @param particleVelocityDivider Divides particle velocity along X, Y, Z axes.
     * @param sizeModifier Overall particle burst size (affects velocity scaling).
     */
    public static List<Vec3> getParticleOutburstCords(int particleAmount, Vec3 particleVelocityDivider, double sizeModifier) {
        List<Vec3> vecList = new ArrayList<>();
        for (int i = 0; i < particleAmount; i++) {
            double velocityX = (RANDOM.nextDouble() - 0.5) * sizeModifier / particleVelocityDivider.f_82479_;
            double velocityY = (RANDOM.nextDouble() - 0.5) * sizeModifier / particleVelocityDivider.f_82480_;
            double velocityZ = (RANDOM.nextDouble() - 0.5) * sizeModifier / particleVelocityDivider.f_82481_;
            vecList.add(new Vec3(velocityX, velocityY, velocityZ));
        }
        return vecList;
    }


    public static Vec3[] getParticleOutburstCordsArray(int particleAmount, Vec3 particleVelocityDivider, double sizeModifier) {
        Vec3[] vecArray = new Vec3[particleAmount];
        for (int i = 0; i < particleAmount; i++) {
            double velocityX = (RANDOM.nextDouble() - 0.5) * sizeModifier / particleVelocityDivider.f_82479_;
            double velocityY = (RANDOM.nextDouble() - 0.5) * sizeModifier / particleVelocityDivider.f_82480_;
            double velocityZ = (RANDOM.nextDouble() - 0.5) * sizeModifier / particleVelocityDivider.f_82481_;
            vecArray[i] = new Vec3(velocityX, velocityY, velocityZ);
        }
        return vecArray;
    }

    private static String generateCacheKey(int particleAmount, Vec3 particleVelocityDivider, float sizeModifier) {
        return particleAmount + "_" + particleVelocityDivider.f_82479_ + "_" + particleVelocityDivider.f_82480_ + "_" +
                particleVelocityDivider.f_82481_ + "_" + sizeModifier;
    }

    public static List<Vec3> getSphereParticleCords(double particleAmount, float sizeModifier) {
        List<Vec3> spherePositions = new ArrayList<>();
        double increment = Math.PI * (3 - Math.sqrt(5)); // Golden angle in radians
        for (int i = 0; i < particleAmount; i++) {
            // Calculate the y-coordinate first to distribute particles evenly along the vertical axis
            double y = 1 - (i / (particleAmount - 1) * 2);
            // Calculate radius at this y-coordinate to keep particles evenly spaced on surface of sphere
            double radius = Math.sqrt(1 - y * y);
            // Golden angle for horizontal distribution
            double theta = increment * i;
            // Convert polar to Cartesian coordinates
            double x = Math.cos(theta) * radius;
            double z = Math.sin(theta) * radius;
            // Scale to desired size
            Vec3 particlePosition = new Vec3(
                    x * sizeModifier,
                    y * sizeModifier,
                    z * sizeModifier
            );
            spherePositions.add(particlePosition);
        }
        return spherePositions;
    }

}
