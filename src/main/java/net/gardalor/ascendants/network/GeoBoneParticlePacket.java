/*
 * Carries a particle id and a world position from client to server, where the handler shows one
 * particle of that type in the sender's level. encode and decode must stay in step: the id string
 * first, then x, y and z as doubles.
 */
package net.gardalor.ascendants.network;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

// Sent from client to server to show a particle, named by its registry id, at a model bone's world position
public class GeoBoneParticlePacket {
    private final String particleId;
    private final double x;
    private final double y;
    private final double z;

    public GeoBoneParticlePacket(String particleId, double x, double y, double z) {
        this.particleId = particleId;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static void encode(GeoBoneParticlePacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.particleId);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
    }

    public static GeoBoneParticlePacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so these reads follow the write order in encode.
        return new GeoBoneParticlePacket(buf.m_130277_(), buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static void handle(GeoBoneParticlePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // A packet without a sending player, as when it arrives on a client, is dropped.
            if (sender == null) return;

            ParticleType<?> type = ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation(msg.particleId));
            // Only a registered type that is itself a ParticleOptions is shown; any other type is
            // skipped without error.
            if (type instanceof ParticleOptions particle && sender.m_9236_() instanceof ServerLevel sl) {
                // Count 1 with zero spread and zero speed puts exactly one still particle at the
                // given point.
                sl.m_8767_(particle, msg.x, msg.y, msg.z, 1, 0.0, 0.0, 0.0, 0.0);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
