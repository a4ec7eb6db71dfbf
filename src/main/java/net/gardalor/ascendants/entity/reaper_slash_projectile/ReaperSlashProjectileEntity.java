/*
 * A GeckoLib-animated slash projectile that moves straight by its velocity and detonates at its
 * first victim or obstacle. On the server each tick first looks in a box shaped by its
 * ProjectileType for living entities other than the owner and detonates if it finds one; if the
 * projectile is still alive it then runs a hit test and detonates on any entity or block hit.
 * DetonateSlashProjectile damages and knocks back every non-owner living entity in a larger box,
 * emits particles and an explosion sound, and removes the projectile; without a detonation it is
 * removed after MAX_LIFE_TICKS. The type is a synced enum index that picks both the detection box
 * and the looped animation, and the owner is held as a live reference plus a saved UUID that
 * getOwner resolves later.
 */
package net.gardalor.ascendants.entity.reaper_slash_projectile;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.UUID;

import net.gardalor.ascendants.UniversalUtils;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.slf4j.Logger;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class ReaperSlashProjectileEntity extends Projectile implements GeoEntity {

    // Logger for debugging
    private static final Logger LOGGER = LogUtils.getLogger();
    private final AnimatableInstanceCache geoCache = new SingletonAnimatableInstanceCache(this);
    /**
     * Live owner, set by the constructor or setOwner, or filled in by getOwner from ownerUUID
     * after a load.
     */
    private LivingEntity owner;
    /**
     * Set only when loading a tag that holds an owner id; saving prefers the live owner's id over
     * this.
     */
    private UUID ownerUUID;
    /**
     * Saved and loaded, so a reloaded slash keeps its remaining lifetime.
     */
    private int lifeTicks;
    private static final int MAX_LIFE_TICKS = 200;

    /**
     * Synced integer holding the ProjectileType's position in values(), which lets the client pick
     * the matching animation.
     */
    private static final EntityDataAccessor<Integer> PROJECTILE_TYPE =
            SynchedEntityData.m_135353_(ReaperSlashProjectileEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Linear search for the matching entry, storing its position, e.g. HORIZONTAL_SLASH stores 1.
     * A null type matches nothing and leaves the stored value unchanged.
     */
    public void setProjectileType(ProjectileType projectileType) {
        for (int i = 0; i < ProjectileType.values().length; ++i) {
            if(ProjectileType.values()[i].equals(projectileType))
            {
                this.f_19804_.m_135381_(PROJECTILE_TYPE, i);
                return;
            }
        }
    }

    /**
     * Indexes values() with the stored number, so that number must stay within 0 to 2.
     */
    public ProjectileType getProjectileType() {
        return ProjectileType.values()[this.f_19804_.m_135370_(PROJECTILE_TYPE)];
    }

    @Override
    protected void m_8097_() {
        // Registers the entry as 0, so a slash whose type is never set counts as VERTICAL_SLASH.
        this.f_19804_.m_135372_(PROJECTILE_TYPE, 0);
    }

    /**
     * The declaration order is what gets synced and saved, so reordering or inserting entries
     * changes the type of existing saved slashes.
     */
    public enum ProjectileType {
        VERTICAL_SLASH, // Default, animation.slash.projectile
        HORIZONTAL_SLASH, // animation.slash.horizontal
        DIAGONAL_SLASH // animation.slash.diagonal_projectile
    }

    /**
     * ReaperSlashProjectileModel reads these two rotation values each frame to turn the model's
     * Whole bone.
     */
    public void setCustomRotation(float yaw, float pitch) {
        this.m_146922_(yaw);    // Set horizontal rotation
        this.m_146926_(pitch); // Set vertical rotation
    }

    public ReaperSlashProjectileEntity(EntityType<? extends ReaperSlashProjectileEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = false; // Keep block collision
    }

    /**
     * Sets only the live owner; ownerUUID stays null, and saving takes the id from the owner
     * instead.
     */
    public ReaperSlashProjectileEntity(EntityType<? extends ReaperSlashProjectileEntity> entityType, Level level, LivingEntity owner) {
        this(entityType, level);
        this.owner = owner;
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    /**
     * Returns null when no owner was given or the saved one isn't found; the owner checks in this
     * class then exclude no entity.
     */
    public LivingEntity getOwner() {
        // A loaded projectile finds its saved owner once the owner is in the level.
        if (owner == null && ownerUUID != null && this.m_9236_() instanceof ServerLevel server
                && server.m_8791_(ownerUUID) instanceof LivingEntity living) {
            owner = living;
        }
        return owner;
    }

    /**
     * This is the entity filter of the hit test in m_8119_, so the slash can't register a hit on
     * its own owner.
     */
    @Override
    protected boolean m_5603_(Entity target) {
        // The superclass rules out dead, spectating and unpickable entities.
        return super.m_5603_(target) && target != this.getOwner();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.lifeTicks++;
        // lifeTicks reaches 201 on the tick of removal, so a slash flies for at most 200 ticks;
        // the return skips detection, movement and particles once it is removed.
        if (this.lifeTicks > MAX_LIFE_TICKS) {
            this.m_146870_(); // Despawn the entity
            return;
        }

        // Only the first tick plays the launch sound; a reloaded slash whose saved count is past 1
        // doesn't replay it.
        if (lifeTicks == 1) {
            UniversalUtils.playEntitySoundEvent(this, SoundEvents.f_12516_, 2.0F, 1.0F);
        }

        // Runs on the server only, where the owner is known, before the hit test and before this
        // tick's move, so it checks the previous position.
        if (!this.m_9236_().f_46443_) {
            DetectEntityInTheAreaAndCueAction();
        }
        // A projectile that detonated above is gone and isn't hit again.
        if (!this.m_9236_().f_46443_ && this.m_6084_()) {
            // A MISS result does nothing; any other result detonates through one of the two
            // handlers below.
            HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
            if (hitResult.m_6662_() != HitResult.Type.MISS) {
                // Entity hits go to the entity handler and all other hits to the general one, and
                // both detonate.
                if (hitResult instanceof EntityHitResult entityHitResult) {
                    m_5790_(entityHitResult);
                } else {
                    m_6532_(hitResult);
                }
            }
        }

        // Move by the current velocity
        this.m_6034_(
                this.m_20185_() + this.m_20184_().f_82479_,
                this.m_20186_() + this.m_20184_().f_82480_,
                this.m_20189_() + this.m_20184_().f_82481_
        );

        if (this.m_9236_().f_46443_) {
            // Client-side particle effects (only runs on client)
            for (int i = 0; i < 8; i++) {
                // Offsets span -1 to 1 on x and z and -2 to 2 on y, and y is raised by 0.25, so
                // the 8 dust particles fill a box 2 wide and 4 tall, centred a quarter block above
                // the position after this tick's move.
                double offsetX = (this.m_9236_().f_46441_.m_188500_() - 0.5) * 2;
                double offsetY = (this.m_9236_().f_46441_.m_188500_() - 0.5) * 4;
                double offsetZ = (this.m_9236_().f_46441_.m_188500_() - 0.5) * 2;

                this.m_9236_().m_7106_(
                        new DustParticleOptions(new Vector3f(0.188F, 0.141F, 0.251F), 1.0F),
                        this.m_20185_() + offsetX,
                        this.m_20186_() + offsetY + 0.25,
                        this.m_20189_() + offsetZ,
                        0.0, 0.0, 0.0
                );
            }
        }
    }

    /**
     * Takes the unit box of the block the slash is in and grows it by type: VERTICAL_SLASH by 2 on
     * y gives a 1x5x1 column, HORIZONTAL_SLASH by 2 on x a 5x1x1 row, DIAGONAL_SLASH by 2 on every
     * axis a 5x5x5 cube. These are world axes, so the row stays along x whatever the slash's yaw.
     */
    public void DetectEntityInTheAreaAndCueAction()
    {
        ProjectileType type = getProjectileType();

        AABB area = new AABB(m_20183_()).m_82377_(0, 0, 0);

        if(type == ProjectileType.VERTICAL_SLASH)
            area = new AABB(m_20183_()).m_82377_(0,2,0);
        else if(type == ProjectileType.HORIZONTAL_SLASH)
            area = new AABB(m_20183_()).m_82377_(2,0,0);
        else if(type == ProjectileType.DIAGONAL_SLASH)
            area = new AABB(m_20183_()).m_82377_(2,2,2);

        // The owner is the only exclusion, so any living entity in the box sets off the
        // detonation, with none of the hit test's other checks.
        List<LivingEntity> entities = this.m_9236_().m_45976_(LivingEntity.class, area)
                .stream()
                .filter(entity -> entity != this.getOwner()) // Exclude the caster
                .toList();

        if(entities.isEmpty() == false)
            DetonateSlashProjectile();
    }

    private void playSoundEvent(SoundEvent sound, float volume, float pitchRange) {
        float pitch = 1.0F - this.f_19796_.m_188501_() * pitchRange;
        this.m_5496_(sound, volume, pitch);
    }

    public void IsEntityWithinValidDetonationRange(Entity entity)
    {
        double distanceSquared = this.m_20280_(entity);
        double detonationRange = 2.0;
    }

    /**
     * Grows the block's unit box by 2, 3, 2 into a 5x7x5 area that contains every detection box,
     * so an entity found by detection is also inside it. Its calls in m_8119_ all sit in
     * server-only branches.
     */
    public void DetonateSlashProjectile() {
        // Grow the block box around the projectile by 2, 3, 2
        AABB area = new AABB(this.m_20183_()).m_82377_(2, 3, 2);

        // Find all nearby living entities in the area
        List<LivingEntity> entities = this.m_9236_().m_45976_(LivingEntity.class, area);

        for (LivingEntity entity : entities) {
            // Each other living entity takes 8 damage from a source tied to this slash and its
            // owner, which may be null.
            if (entity != this.getOwner()) { // Skip the owner (caster)
                // Deal damage
                entity.m_6469_(
                        this.m_9236_().m_269111_().m_269104_(this, this.getOwner()),
                        8.0F // Damage amount (4 hearts)
                );

                // Apply knockback away from the projectile
                Vec3 knockbackDirection = entity.m_20182_().m_82546_(this.m_20182_()).m_82541_();
                // Knockback adds 1.5 times the unit vector from the slash to the entity onto its
                // velocity; an entity 3 blocks due east gets (1.5, 0, 0) added.
                double knockbackStrength = 1.5;
                entity.m_20256_(
                        entity.m_20184_().m_82549_(knockbackDirection.m_82490_(knockbackStrength))
                );
            }
        }

        // Play particle effects in the area (server-safe)
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            // Twenty single particles go to random points spread through the detonation box, each
            // as min plus a random fraction of the box's width on that axis, with no spread or
            // speed.
            int particleCount = 20;
            for (int i = 0; i < particleCount; ++i) {
                double x = area.f_82288_ + serverLevel.f_46441_.m_188500_() * (area.f_82291_ - area.f_82288_);
                double y = area.f_82289_ + serverLevel.f_46441_.m_188500_() * (area.f_82292_ - area.f_82289_);
                double z = area.f_82290_ + serverLevel.f_46441_.m_188500_() * (area.f_82293_ - area.f_82290_);

                serverLevel.m_8767_(
                        ParticleTypes.f_123813_,
                        x, y, z,
                        1, // Number of particles
                        0, 0, 0, // Spread
                        0.0 // Speed
                );
            }
        }

        // Play explosion sound (server-safe)
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(
                    null, // Player (null = everyone)
                    this.m_20183_(),
                    SoundEvents.f_11913_,
                    SoundSource.PLAYERS,
                    1.0F, // Volume
                    1.0F // Pitch
            );
        }

        // Remove the projectile
        if (!this.m_9236_().f_46443_) {
            // Removal comes last, after the damage, particles and sound have used the slash's
            // position.
            this.m_146870_();
        }
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        super.m_6532_(hitResult);
        DetonateSlashProjectile();
    }

    @Override
    protected void m_5790_(EntityHitResult entityHitResult) {
        super.m_5790_(entityHitResult);
        DetonateSlashProjectile();
    }

    // Save/load the life tick counter, the type and the owner
    @Override
    protected void m_7378_(CompoundTag tag) {
        // Read and write both use the keys "LifeTicks", "ProjectileType" and "Owner". Keep them
        // identical.
        this.lifeTicks = tag.m_128451_("LifeTicks");
        // The tag's number goes straight into the synced index, which getProjectileType needs
        // within 0 to 2.
        this.f_19804_.m_135381_(PROJECTILE_TYPE, tag.m_128451_("ProjectileType"));
        // Only the id is restored; the entity itself is looked up later by getOwner.
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("LifeTicks", this.lifeTicks);
        tag.m_128405_("ProjectileType", this.f_19804_.m_135370_(PROJECTILE_TYPE));
        // A loaded slash whose owner isn't in the level yet keeps the saved id.
        UUID ownerId = this.owner != null ? this.owner.m_20148_() : this.ownerUUID;
        // With no owner at all no key is written, and loading then leaves ownerUUID null.
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }

    // GeoEntity methods
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0, this::animationPredicate));
    }

    /**
     * Each type loops its own clip, so these names must exist in the animation file named by
     * ReaperSlashProjectileModel.
     */
    private PlayState animationPredicate(AnimationState<?> state) {
        // Loop the animation matching the slash type
        switch(getProjectileType())
        {
            case VERTICAL_SLASH:
                state.getController().setAnimation(RawAnimation.begin().then("animation.slash.projectile", Animation.LoopType.LOOP));
                break;
            case HORIZONTAL_SLASH:
                state.getController().setAnimation(RawAnimation.begin().then("animation.slash.horizontal", Animation.LoopType.LOOP));
                break;
            case DIAGONAL_SLASH:
                state.getController().setAnimation(RawAnimation.begin().then("animation.slash.diagonal_projectile", Animation.LoopType.LOOP));
                break;
        }

        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    /**
     * Gives callers using the superclass type the same lazily resolved owner as getOwner.
     */
    public Entity m_19749_() {
        return getOwner();
    }
}
