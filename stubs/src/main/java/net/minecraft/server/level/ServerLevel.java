// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel so the mod runs here; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, int floorTopY) {
        super(false, floorTopY);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p && !p.isRemoved()) players.add(p);
        return players;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            addPlayer(player);
            return true;
        }
        if (getAllEntities().contains(entity)) return false;
        addEntity(entity);
        for (ServerPlayer p : m_6907_()) entity.m_6457_(p);
        return true;
    }

    @Nullable
    public Entity m_8791_(UUID uuid) {
        for (Entity e : getAllEntities()) if (e.m_20148_().equals(uuid)) return e;
        return null;
    }

    /** Host: adds a player; every entity already here starts being seen by it. */
    public void addPlayer(ServerPlayer player) {
        addEntity(player);
        for (Entity e : getAllEntities()) if (!(e instanceof Player) && !e.isRemoved()) e.m_6457_(player);
    }

    /** Records the particles (one record with its count); returns how many players they were sent to. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        getParticles().add(new Particle(type, x, y, z, count, dx, dy, dz, speed));
        return m_6907_().size();
    }
}
