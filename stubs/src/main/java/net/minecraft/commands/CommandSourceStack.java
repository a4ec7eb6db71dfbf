// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack so the mod runs here; not the real class.
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    @Nullable private final ServerPlayer player;
    private final int permissionLevel;

    /** A command source run as the given player (null: not a player) with the given permission level. */
    public CommandSourceStack(@Nullable ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** Feedback goes to the player's chat (nowhere for a non-player source). */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        if (player != null) player.m_213846_(message.get());
    }
}
