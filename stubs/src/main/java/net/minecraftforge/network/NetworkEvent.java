// Stand-in for Forge's net.minecraftforge.network.NetworkEvent so the mod runs here; not the real class.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    /** What a message handler gets: the direction, the sending player (server side) and the handled flag. */
    public static class Context {
        @Nullable private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent it, for PLAY_TO_SERVER; null for PLAY_TO_CLIENT. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        /** One process, one thread: the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }
    }
}
