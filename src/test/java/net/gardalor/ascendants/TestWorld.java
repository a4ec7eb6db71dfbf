package net.gardalor.ascendants;

import net.gardalor.ascendants.entity.ModEntities;
import net.gardalor.ascendants.entity.ReaperBossEntity;
import net.gardalor.ascendants.sound.BossMusicPlayer;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;

/**
 * A fresh single-player world on the stand-in host for each test: a server with a flat stone floor (top at y 63),
 * one survival player at 0.5 64 0.5 and the client viewing it. The mod itself is loaded once per JVM.
 */
public final class TestWorld {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final Minecraft client;

    public TestWorld() {
        ModLoader.load();
        BossMusicPlayer.bossMusic = null;
        server = new MinecraftServer(63);
        level = server.overworld();
        player = addPlayer(0.5, 64, 0.5);
        client = new Minecraft(server);
        client.setPlayer(player);
        ModLoader.startServer(server);
    }

    public ServerPlayer addPlayer(double x, double y, double z) {
        ServerPlayer added = new ServerPlayer(level, "Player" + level.m_6907_().size());
        added.m_6034_(x, y, z);
        level.addPlayer(added);
        return added;
    }

    /** A Reaper summoned at the position, facing yaw. */
    public ReaperBossEntity reaper(double x, double y, double z, float yaw) {
        ReaperBossEntity reaper = ModEntities.REAPER.get().m_20615_(level);
        reaper.m_7678_(x, y, z, yaw, 0F);
        reaper.f_20883_ = yaw;
        reaper.f_20885_ = yaw;
        level.m_7967_(reaper);
        return reaper;
    }

    /** Runs server ticks, each followed by a client tick, as the game runs. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            client.tick();
        }
    }

    /** Runs server ticks alone. */
    public void serverTicks(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }
}
