/*
 * Asks a client to play a sound to its own player. The id string is turned into a SoundEvent
 * through m_262824_ and played with the sent volume and pitch.
 */
package net.gardalor.ascendants.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.network.NetworkEvent;

public class PlaySoundPacket {
    private final String soundId;
    private final float volume;
    private final float pitch;

    public PlaySoundPacket(String soundId, float volume, float pitch) {
        this.soundId = soundId;
        this.volume  = volume;
        this.pitch   = pitch;
    }

    public static void encode(PlaySoundPacket msg, FriendlyByteBuf buf) {
        // Written as string, volume, pitch. decode reads them back in the same order, so
        // reordering either side swaps the values.
        buf.m_130070_(msg.soundId);
        buf.writeFloat(msg.volume);
        buf.writeFloat(msg.pitch);
    }

    public static PlaySoundPacket decode(FriendlyByteBuf buf) {
        return new PlaySoundPacket(buf.m_130277_(), buf.readFloat(), buf.readFloat());
    }

    public static void handle(PlaySoundPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            var sound = SoundEvent.m_262824_(new ResourceLocation(msg.soundId));
            var mc = Minecraft.m_91087_();
            // If no local player exists when the queued work runs, the sound is dropped.
            if (mc.f_91074_ != null && sound != null) {
                mc.f_91074_.m_5496_(sound, msg.volume, msg.pitch);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
