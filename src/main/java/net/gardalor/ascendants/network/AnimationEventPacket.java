/*
 * Carries an event name and an entity id from client to server. The handler resolves the id in the
 * sender's level and passes the name to that reaper's bossGoal.onAnimationEvent.
 */
package net.gardalor.ascendants.network;

import java.util.function.Supplier;

import net.gardalor.ascendants.entity.ReaperBossEntity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

// Sent from client to server to forward an animation event to a reaper boss
public class AnimationEventPacket {
    private final String eventName;
    private final int entityId;

    public AnimationEventPacket(String eventName, int entityId) {
        this.eventName = eventName;
        this.entityId  = entityId;
    }

    /**
     * Fields are written string then int, and decode must read them back in that same order.
     */
    public static void encode(AnimationEventPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.eventName);
        buf.writeInt(msg.entityId);
    }

    public static AnimationEventPacket decode(FriendlyByteBuf buf) {
        return new AnimationEventPacket(buf.m_130277_(), buf.readInt());
    }

    public static void handle(AnimationEventPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The lookup runs later inside enqueueWork, while setPacketHandled is called immediately
        // outside the lambda.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            // Route event to the correct entity
            if (sender.m_9236_() instanceof ServerLevel sl) {
                Entity entity = sl.m_6815_(msg.entityId);
                // Ids that are unknown, belong to another entity type, or name a reaper whose
                // bossGoal is null are dropped without any reply.
                if (entity instanceof ReaperBossEntity reaper) {
                    if (reaper.bossGoal != null) reaper.bossGoal.onAnimationEvent(msg.eventName);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
