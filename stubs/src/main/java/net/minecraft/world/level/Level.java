// Stand-in for Minecraft's net.minecraft.world.level.Level so the mod runs here; not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    private static final int MIN_Y = -64, MAX_Y = 320;

    public final RandomSource f_46441_ = RandomSource.create();
    public final boolean f_46443_;
    private final int floorTopY;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private int nextEntityId = 1;
    private final List<Sound> sounds = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();

    public record Sound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record Particle(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}
    public record Event(int type, BlockPos pos, int data) {}

    /** floorTopY = Integer.MIN_VALUE: no floor. */
    protected Level(boolean isClientSide, int floorTopY) {
        this.f_46443_ = isClientSide;
        this.floorTopY = floorTopY;
    }

    // ---- blocks
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(key(pos));
        if (s != null) return s;
        int y = pos.m_123342_();
        return (y >= MIN_Y && y <= floorTopY ? Blocks.STONE : Blocks.AIR).m_49966_();
    }

    /** Host: puts a block; false when the state was already there. */
    public boolean setBlock(BlockPos pos, BlockState state) {
        if (m_8055_(pos).equals(state)) return false;
        blocks.put(key(pos), state);
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // isMoving is ignored and the block always becomes air; Minecraft puts the position's
        // fluid block there instead.
        return setBlock(pos, Blocks.AIR.m_49966_());
    }

    public int m_141937_() { return MIN_Y; }

    /** First air above the highest solid block of the column (min build height if none). */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        // The heightmap type is ignored here, unlike Minecraft, where each type counts different
        // blocks as the surface.
        int x = pos.m_123341_(), z = pos.m_123343_();
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            if (m_8055_(new BlockPos(x, y, z)).isSolid()) return new BlockPos(x, y + 1, z);
        }
        return new BlockPos(x, MIN_Y, z);
    }

    /** True when no solid block overlaps the box (entities do not collide here). */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        // Entities and partial shapes are ignored here: any overlapped cell holding a solid block
        // fails, unlike Minecraft's shape-based check.
        int x0 = (int) Math.floor(box.f_82288_), x1 = (int) Math.ceil(box.f_82291_) - 1;
        int y0 = (int) Math.floor(box.f_82289_), y1 = (int) Math.ceil(box.f_82292_) - 1;
        int z0 = (int) Math.floor(box.f_82290_), z1 = (int) Math.ceil(box.f_82293_) - 1;
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++)
                    if (m_8055_(new BlockPos(x, y, z)).isSolid()) return false;
        return true;
    }

    private static BlockPos key(BlockPos pos) {
        return new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    // ---- records
    public void m_46796_(int type, BlockPos pos, int data) { events.add(new Event(type, key(pos), data)); }

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Recorded on both sides whatever the player argument; Minecraft's levels use the player
        // to decide who hears the sound.
        sounds.add(new Sound(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch));
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        if (f_46443_) sounds.add(new Sound(x, y, z, sound, source, volume, pitch));
    }

    /** Client only; recorded as one particle whose dx/dy/dz are its velocity. */
    public void m_7106_(ParticleOptions type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        if (f_46443_) particles.add(new Particle(type, x, y, z, 1, xSpeed, ySpeed, zSpeed, 0.0));
    }

    public List<Sound> getSounds() { return sounds; }
    public List<Particle> getParticles() { return particles; }
    public List<Event> getEvents() { return events; }

    // ---- entities
    /** Host: assigns the next id and adds the entity. */
    public void addEntity(Entity entity) {
        entity.setId(nextEntityId++);
        entities.add(entity);
    }

    public List<Entity> getAllEntities() { return new ArrayList<>(entities); }

    /**
     * Adds nothing and returns false, unlike Minecraft, which adds the entity to the world;
     * addEntity does that here.
     */
    public boolean m_7967_(Entity entity) { return false; }

    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) players.add(p);
        return players;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e.isRemoved() || !type.isInstance(e) || !e.m_20191_().intersects(box)) continue;
            T t = type.cast(e);
            if (filter.test(t)) out.add(t);
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public List<Entity> m_45933_(@Nullable Entity except, AABB box) { return m_6443_(Entity.class, box, e -> e != except); }

    /** Host: ticks every entity that is not removed and not a passenger, then drops removed ones. */
    public void tick() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved() && !e.isPassenger()) e.m_8119_();
        }
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved()) continue;
            entities.remove(e);
            if (e instanceof Player) continue;
            for (Player p : m_6907_()) if (p instanceof ServerPlayer sp) e.m_6452_(sp);
        }
    }

    // ---- misc
    public RandomSource m_213780_() { return f_46441_; }
    public boolean m_5776_() { return f_46443_; }
    public DamageSources m_269111_() { return damageSources; }
    /**
     * Always null here, even on the server side, unlike Minecraft's server levels.
     */
    @Nullable
    public MinecraftServer m_7654_() { return null; }
}
