// Stand-in for Minecraft's net.minecraft.network.Connection so the mod runs here; not the real class.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;

/** The one player's connection; messages sent over it reach that player. */
public class Connection {
    private final ServerPlayer player;
    private final List<Object> sent = new ArrayList<>();

    public Connection(ServerPlayer player) { this.player = player; }

    public ServerPlayer getPlayer() { return player; }

    /** Host record: every message sent to this player's client, in order. */
    public List<Object> getSent() { return sent; }
}
