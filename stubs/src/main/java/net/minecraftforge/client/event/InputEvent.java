// Stand-in for Forge's net.minecraftforge.client.event.InputEvent so the mod runs here; not the real class.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    /** Posted on MinecraftForge.EVENT_BUS by the client after a key press. */
    public static class Key extends InputEvent {
    }
}
