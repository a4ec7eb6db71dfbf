// Stand-in for Forge's net.minecraftforge.event.TickEvent so the mod runs here; not the real class.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    public enum Phase {
        START, END
    }

    public final Phase phase;

    public TickEvent(Phase phase) {
        this.phase = phase;
    }

    /** Posted by MinecraftServer.tick() before (START) and after (END) the world ticks. */
    public static class ServerTickEvent extends TickEvent {
        public ServerTickEvent(Phase phase, MinecraftServer server) {
            super(phase);
        }
    }
}
