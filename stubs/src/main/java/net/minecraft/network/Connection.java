// Stand-in for Minecraft's net.minecraft.network.Connection so the mod runs here; not the real class.
package net.minecraft.network;

import net.minecraft.server.level.ServerPlayer;

/** The one player's connection; messages sent over it reach that player. */
public class Connection {
    private final ServerPlayer player;

    public Connection(ServerPlayer player) { this.player = player; }

    public ServerPlayer getPlayer() { return player; }
}
