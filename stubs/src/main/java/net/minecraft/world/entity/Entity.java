// Stand-in for Minecraft's net.minecraft.world.entity.Entity so the mod runs here; not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private int id;
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private boolean onGround, silent, shiftKeyDown, glowing;
    private float fallDistance, maxUpStep;
    @Nullable private RemovalReason removalReason;
    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public boolean f_19794_;
    protected final RandomSource f_19796_ = RandomSource.create();
    public int f_19797_;
    public int f_19802_;
    protected final SynchedEntityData f_19804_;
    public float f_19859_;
    public boolean f_19864_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        m_6034_(0, 0, 0);
        m_8097_();
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    // ---- identity
    public Level m_9236_() { return level; }
    public EntityType<?> getType() { return type; }
    public int m_19879_() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public Component m_5446_() { return Component.m_237115_(type.getDescriptionId()); }
    public void m_213846_(Component message) {}
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }
    @Override public String toString() { return getClass().getSimpleName() + "[" + type.toShortString() + " #" + id + " at " + m_20182_() + "]"; }

    // ---- position, size, rotation
    public final double m_20185_() { return x; }
    public final double m_20186_() { return y; }
    public final double m_20189_() { return z; }
    public double m_20188_() { return y + getEyeHeight(); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }
    public final AABB m_20191_() { return bb; }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public float getEyeHeight() { return getBbHeight() * 0.85F; }

    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        double w = getBbWidth() / 2.0;
        bb = new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = this.yRot;
        m_6034_(x, y, z);
    }

    /** Moves there at once, passengers along with it. */
    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
        fallDistance = 0;
        for (Entity p : passengers) m_19956_(p, Entity::m_6027_);
    }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public void m_146926_(float xRot) { if (Float.isFinite(xRot)) this.xRot = xRot; }

    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double cos = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cos, -Math.sin(pitch), Math.cos(yaw) * cos);
    }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }
    public double m_20280_(Entity other) { return m_20182_().distanceToSqr(other.m_20182_()); }

    // ---- movement
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public boolean onGround() { return onGround; }
    public void m_274367_(float step) { maxUpStep = step; }

    /** Moves by the offset, stopped by solid blocks and by entities that can be collided with (none when noPhysics);
     *  steps up to maxUpStep; lands on top of what it falls on (fall damage by fall distance). */
    public void move(double dx, double dy, double dz) {
        if (f_19794_) { m_6034_(x + dx, y + dy, z + dz); return; }
        List<AABB> solids = collisionBoxes(bb.expandTowards(new Vec3(dx, dy, dz)).m_82377_(0, maxUpStep, 0));
        double my = clip(solids, bb, 1, dy);
        AABB b = bb.m_82383_(new Vec3(0, my, 0));
        double mx = clip(solids, b, 0, dx);
        double mz = clip(solids, b.m_82383_(new Vec3(mx, 0, 0)), 2, dz);
        boolean landed = dy < 0 && my != dy;
        if (maxUpStep > 0 && (landed || onGround) && (mx != dx || mz != dz)) {
            double up = clip(solids, bb, 1, maxUpStep);
            AABB s = bb.m_82383_(new Vec3(0, up, 0));
            double sx = clip(solids, s, 0, dx);
            s = s.m_82383_(new Vec3(sx, 0, 0));
            double sz = clip(solids, s, 2, dz);
            double down = clip(solids, s.m_82383_(new Vec3(0, 0, sz)), 1, -up);
            if (sx * sx + sz * sz > mx * mx + mz * mz) { mx = sx; mz = sz; my = up + down; landed = true; }
        }
        m_6034_(x + mx, y + my, z + mz);
        deltaMovement = new Vec3(mx != dx ? 0 : deltaMovement.f_82479_, my != dy ? 0 : deltaMovement.f_82480_, mz != dz ? 0 : deltaMovement.f_82481_);
        onGround = landed;
        if (!onGround) {
            if (my < 0) fallDistance -= (float) my;
        } else {
            float fell = fallDistance;
            fallDistance = 0;
            if (fell > 0) m_142535_(fell, 1.0F, m_269291_().fall());
        }
    }

    private List<AABB> collisionBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        // Every solid block counts as a full cube here. Minecraft collides with each block's own
        // shape, such as a slab or stairs.
        for (int bx = (int) Math.floor(area.f_82288_); bx <= (int) Math.floor(area.f_82291_); bx++)
            for (int by = (int) Math.floor(area.f_82289_); by <= (int) Math.floor(area.f_82292_); by++)
                for (int bz = (int) Math.floor(area.f_82290_); bz <= (int) Math.floor(area.f_82293_); bz++)
                    if (level.m_8055_(new BlockPos(bx, by, bz)).isSolid()) out.add(new AABB(bx, by, bz, bx + 1, by + 1, bz + 1));
        for (Entity e : level.m_45933_(this, area))
            if (e.m_5829_() && e != vehicle && e.vehicle != this) out.add(e.m_20191_());
        return out;
    }

    /** How far the box can go along the axis (0 x, 1 y, 2 z) before touching one of the boxes ahead of it. */
    private static double clip(List<AABB> solids, AABB box, int axis, double d) {
        for (AABB s : solids) {
            if (d == 0) return 0;
            if (!overlaps(s, box, (axis + 1) % 3) || !overlaps(s, box, (axis + 2) % 3)) continue;
            if (d > 0 && min(s, axis) >= max(box, axis) - 1.0E-7) d = Math.min(d, min(s, axis) - max(box, axis));
            else if (d < 0 && max(s, axis) <= min(box, axis) + 1.0E-7) d = Math.max(d, max(s, axis) - min(box, axis));
        }
        return d;
    }

    private static boolean overlaps(AABB a, AABB b, int axis) {
        return min(a, axis) < max(b, axis) - 1.0E-7 && max(a, axis) > min(b, axis) + 1.0E-7;
    }
    private static double min(AABB b, int axis) { return axis == 0 ? b.f_82288_ : axis == 1 ? b.f_82289_ : b.f_82290_; }
    private static double max(AABB b, int axis) { return axis == 0 ? b.f_82291_ : axis == 1 ? b.f_82292_ : b.f_82293_; }

    // ---- tick, life, damage
    public void m_8119_() {
        baseTick();
        tickPassengers();
    }

    void baseTick() {
        // Only the tick count and the previous yaw are updated here. Minecraft's base tick also
        // handles fire, water, lava and portals.
        f_19797_++;
        f_19859_ = yRot;
    }

    /** Each passenger is ticked by its vehicle, then placed by the vehicle's positionRider. */
    void tickPassengers() {
        for (Entity p : new ArrayList<>(passengers)) {
            if (p.isRemoved()) { p.m_8127_(); continue; }
            p.m_20256_(Vec3.f_82478_);
            p.m_8119_();
            if (p.vehicle == this) m_19956_(p, Entity::m_6034_);
        }
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }
    /**
     * Only removal gives immunity here. Minecraft also honours the entity's invulnerable flag.
     */
    public boolean m_6673_(DamageSource source) { return isRemoved(); }
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }
    public boolean m_6084_() { return !isRemoved(); }
    public boolean m_6094_() { return false; }
    public boolean m_5829_() { return false; }

    public boolean isRemoved() { return removalReason != null; }
    @Nullable public RemovalReason getRemovalReason() { return removalReason; }

    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        m_8127_();
        for (Entity p : new ArrayList<>(passengers)) p.m_8127_();
    }

    public final void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public void m_6457_(ServerPlayer player) {}
    public void m_6452_(ServerPlayer player) {}

    // ---- riding
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle) return false;
        for (Entity e = vehicle; e != null; e = e.vehicle) if (e == this) return false;
        if (!force && (!m_7341_(vehicle) || !vehicle.passengers.isEmpty())) return false;
        if (isPassenger()) m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    protected boolean m_7341_(Entity vehicle) { return !m_6144_(); }

    public void m_8127_() {
        if (vehicle == null) return;
        Entity old = vehicle;
        vehicle = null;
        old.m_20351_(this);
    }

    protected void m_20351_(Entity passenger) {
        if (passenger.vehicle == this) throw new IllegalStateException("Use x.stopRiding(y), not y.removePassenger(x)");
        passengers.remove(passenger);
    }

    public final List<Entity> m_20197_() { return List.copyOf(passengers); }
    @Nullable public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean m_20363_(Entity entity) { return passengers.contains(entity); }
    @Nullable public Entity m_20202_() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    @Nullable public LivingEntity m_6688_() { return null; }

    protected void m_19956_(Entity passenger, MoveFunction move) {
        // Riders sit at the vehicle's full height here. Minecraft places them at a riding offset,
        // which by default is three quarters of that height.
        if (m_20363_(passenger)) move.m_20372_(passenger, x, y + getBbHeight(), z);
    }

    public Vec3 m_7688_(LivingEntity passenger) { return new Vec3(x, bb.f_82292_, z); }

    // ---- flags, sounds, drops
    public boolean m_20067_() { return silent; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { shiftKeyDown = down; }
    public final void m_146915_(boolean glowing) { this.glowing = glowing; }
    public boolean isCurrentlyGlowing() { return glowing; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.getSounds().add(new Level.Sound(x, y, z, sound, m_5720_(), volume, pitch));
    }

    public void m_216990_(SoundEvent sound) { m_5496_(sound, 1.0F, 1.0F); }

    @Nullable
    public ItemEntity m_19998_(ItemLike item) {
        ItemStack stack = new ItemStack(item);
        if (stack.isEmpty() || level.f_46443_) return null;
        // The drop gets no pickup delay here, unlike in Minecraft, which gives it the default
        // delay.
        ItemEntity drop = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(drop);
        return drop;
    }

    /**
     * Only two reasons exist here. Minecraft also has reasons for unloading and for changing
     * dimension.
     */
    public enum RemovalReason { KILLED, DISCARDED }

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }
}
