// Stand-in for Forge's start-up (Forge has no such class): the main that runs the mod on the stand-in host; not the game.
package net.minecraftforge.fml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Loads the mod, starts a server with a flat stone floor (top at y 63) and one operator player at 0.5 64 0.5,
 * then runs each line of standard input as a command of that player, printing what the player was sent,
 * followed by 20 server and client ticks. Ends at end of input.
 */
public class Start {
    private static final int TICKS_PER_COMMAND = 20;

    public static void main(String[] args) throws IOException {
        ModLoader.load();
        MinecraftServer server = new MinecraftServer(63);
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(level, "Player");
        player.setPermissionLevel(4);
        player.m_6034_(0.5, 64, 0.5);
        level.addPlayer(player);
        Minecraft minecraft = new Minecraft(server);
        minecraft.setPlayer(player);
        ModLoader.startServer(server);

        System.out.println("Registered by the mod:");
        for (Map.Entry<String, List<String>> e : ModLoader.registered().entrySet()) {
            System.out.println("  " + e.getKey() + " (" + e.getValue().size() + ")");
            for (String name : e.getValue()) System.out.println("    " + name);
        }
        System.out.println("Player \"Player\" (permission 4) stands at 0.5 64 0.5. One command a line (leading / optional); each is followed by "
                + TICKS_PER_COMMAND + " ticks.");

        int chatSeen = player.getChat().size();
        int barSeen = player.getActionBar().size();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.startsWith("/")) line = line.substring(1);
            if (line.isEmpty()) continue;
            System.out.println("> /" + line);
            try {
                server.getCommands().execute(line, new CommandSourceStack(player, 4));
            } catch (CommandSyntaxException e) {
                System.out.println("  [error] " + e.getMessage());
            } catch (RuntimeException e) {
                System.out.println("  [error] An unexpected error occurred trying to execute that command: " + e);
            }
            chatSeen = print(player.getChat(), chatSeen, "  ");
            barSeen = print(player.getActionBar(), barSeen, "  [action bar] ");
            for (int i = 0; i < TICKS_PER_COMMAND; i++) {
                server.tick();
                minecraft.tick();
            }
            chatSeen = print(player.getChat(), chatSeen, "  ");
            barSeen = print(player.getActionBar(), barSeen, "  [action bar] ");
        }
    }

    private static int print(List<String> lines, int seen, String prefix) {
        for (int i = seen; i < lines.size(); i++) System.out.println(prefix + lines.get(i));
        return lines.size();
    }
}
