/*
 * Holds the one SimpleChannel that all of the mod's packets travel on, plus helpers that send on
 * it. registerPackets must run on both sides before anything is sent, so each packet class is
 * bound to the same id and direction on client and server.
 */
package net.gardalor.ascendants.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetworking {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both acceptance predicates compare against PROTOCOL_VERSION, so a peer connects only when it
     * reports exactly "1". Change the value whenever a packet's wire format changes.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("ascendants", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void sendToServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }

    public static void registerPackets() {
        // Ids come from id++ in call order: AnimationEventPacket 0, PlaySoundPacket 1,
        // BossMusicPacket 2, GeoBoneParticlePacket 3. Reordering or inserting a registration
        // shifts every later id, so new packets belong at the end.
        int id = 0;
        CHANNEL.registerMessage(id++, AnimationEventPacket.class,
                AnimationEventPacket::encode,
                AnimationEventPacket::decode,
                AnimationEventPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(id++, PlaySoundPacket.class,
            PlaySoundPacket::encode,
            PlaySoundPacket::decode,
            PlaySoundPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));
            
        CHANNEL.registerMessage(id++, BossMusicPacket.class,
                BossMusicPacket::encode,
                BossMusicPacket::decode,
                BossMusicPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(id++, GeoBoneParticlePacket.class,
            GeoBoneParticlePacket::encode,
            GeoBoneParticlePacket::decode,
            GeoBoneParticlePacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    public static void sendToClient(Object msg, Player player) {
        // Any Player that is not a ServerPlayer, such as a client-side player, is skipped and
        // nothing is sent.
        if (player instanceof ServerPlayer sp) {
            CHANNEL.sendTo(msg, sp.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
        }
    }
}
