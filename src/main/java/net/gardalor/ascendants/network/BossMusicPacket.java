/*
 * Tells a client to start or stop boss music for one ReaperBossEntity. The id and flag are encoded
 * as int then boolean. On arrival, the id is resolved in the client's level and routed to
 * BossMusicPlayer.playBossMusic or stopBossMusic.
 */
package net.gardalor.ascendants.network;

import java.util.function.Supplier;

import net.gardalor.ascendants.entity.ReaperBossEntity;
import net.gardalor.ascendants.sound.BossMusicPlayer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class BossMusicPacket {
    private final int bossEntityId;
    private final boolean playMusic;

    public BossMusicPacket(int bossEntityId, boolean playMusic) {
        this.bossEntityId = bossEntityId;
        this.playMusic = playMusic;
    }

    public static void encode(BossMusicPacket pkt, FriendlyByteBuf buf) {
        buf.writeInt(pkt.bossEntityId);
        buf.writeBoolean(pkt.playMusic);
    }

    public static BossMusicPacket decode(FriendlyByteBuf buf) {
        return new BossMusicPacket(buf.readInt(), buf.readBoolean());
    }

    public static void handle(BossMusicPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            // With no client level (f_91073_ null) when the work runs, the message is discarded
            // rather than retried.
            if (mc.f_91073_ == null) return;
            
            Entity entity = mc.f_91073_.m_6815_(pkt.bossEntityId);
            // An id that no longer resolves to a ReaperBossEntity leaves the music state
            // untouched.
            if (entity instanceof ReaperBossEntity boss) {
                if (pkt.playMusic) {
                    BossMusicPlayer.playBossMusic(boss);
                } else {
                    BossMusicPlayer.stopBossMusic(boss);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
