// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl so the mod runs here; not the real class.
package net.minecraft.server.network;

import net.minecraft.network.Connection;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_;

    public ServerGamePacketListenerImpl(Connection connection) { this.f_9742_ = connection; }
}
