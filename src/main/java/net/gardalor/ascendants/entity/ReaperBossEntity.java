/*
 * The Reaper is a boss monster whose behaviour runs as a server-side state machine; the current
 * ReaperStates value is stored in synced entity data so that clients choose matching GeckoLib
 * animations. A new Reaper stays frozen in SPAWN for a fixed count of update calls and then
 * switches to IDLE. From then on, ReaperBossGoal drives combat and receives named events from
 * animation keyframes, which a client relays to the server as a packet, and from chosen animation
 * ticks. Death is deferred: m_6667_ only enters DEATH, the death animation runs for its own count,
 * and then loot and experience drop once before base death handling and removal run. The class
 * also selects targets in an arc for attacks, keeps the boss bar and boss music updated, and
 * places passengers at a hand position.
 */
package net.gardalor.ascendants.entity;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.gardalor.ascendants.entity.etc.SmartBodyHelper2;
import net.gardalor.ascendants.entity.etc.ai.path.EXPathNavigateGround;
import net.gardalor.ascendants.item.ModItems;
import net.gardalor.ascendants.network.AnimationEventPacket;
import net.gardalor.ascendants.network.BossMusicPacket;
import net.gardalor.ascendants.network.ModNetworking;
import net.gardalor.ascendants.sound.ModSounds;
import net.gardalor.ascendants.util.CustomDeathHandler;
import net.gardalor.ascendants.util.IAnimatedDeath;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.keyframe.event.CustomInstructionKeyframeEvent;
import software.bernie.geckolib.core.object.PlayState;

/**
 * The IAnimatedDeath hooks lead into the same code the m_8119_ update uses. onDeath goes to the
 * m_6667_ override, updatePostDeath goes to handleDeathPhase, and setDeath switches to the DEATH
 * state.
 */
public class ReaperBossEntity extends Monster implements GeoEntity, IAnimatedDeath {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * spawnTicks is compared with >=, so a saved count at or above this value ends the spawn phase
     * on the first call after loading.
     */
    private static final int SPAWN_ANIMATION_DURATION = 75;      // 3.75 seconds for your animation
    private static final int DEATH_ANIMATION_DURATION = 85;     // 4.25 seconds for death animation
    /**
     * This whole reward is paid out by the m_21226_ override as orbs, while m_213860_ returns 0.
     */
    private static final int EXPERIENCE_REWARD = 60;

    /**
     * This blend length is used by the main controller, except that attackAnimations sets 0 for
     * the ranged slash and for the idle that follows it, so those switch without blending.
     */
    private static final int ANIMATION_TRANSITION_LENGTH = 5;
    /**
     * REAPER_STATE holds an index into ReaperStates.values() rather than the enum itself, so
     * setState and getState convert between the two. LAST_ATTACK_STATE holds the constant's name,
     * or "NONE" when there is no attack.
     */
    private static final EntityDataAccessor<Integer> REAPER_STATE = SynchedEntityData.m_135353_(ReaperBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<String> LAST_ATTACK_STATE = SynchedEntityData.m_135353_(ReaperBossEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Boolean> PHASE_2_ENTERED = SynchedEntityData.m_135353_(ReaperBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> PHASE_3_ENTERED = SynchedEntityData.m_135353_(ReaperBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_SPAWNING = SynchedEntityData.m_135353_(ReaperBossEntity.class, EntityDataSerializers.f_135035_);

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);
    /**
     * This is built only on the server side in the constructor, so on clients it stays null and
     * every use checks for null first.
     */
    private ServerBossEvent bossEvent;
    /**
     * The goal is created in m_8099_ but is also read by animation callbacks and triggerAnim;
     * until m_8099_ has run it is null, which is why every dispatch checks it.
     */
    public ReaperBossGoal bossGoal;

    /**
     * Both counters are written to NBT, so a Reaper reloaded partway through its spawn or death
     * animation carries on from the saved count.
     */
    private int spawnTicks = 0;
    private int deathTicks = 0;
    /**
     * hasDroppedLoot becomes true once dropLootAndExperience has run, and it then blocks the
     * m_7625_ and m_21226_ overrides. isDying makes the m_6667_ override act only once.
     */
    private boolean hasDroppedLoot = false;
    private boolean isDying = false;
    private boolean forcedIdle = false;
    private int forcedIdleTicks = 0;

    /**
     * Freezes the Reaper for a number of m_8119_ calls. Each call counts forcedIdleTicks down and
     * repeats the freeze, and when the count reaches zero it clears the flag and the last attack
     * state. Example: startForcedIdle(3) counts 2, 1, 0, and the third call ends it. With 0 or
     * less, isForcedIdle is false at once, but forcedIdle stays true until stopForcedIdle because
     * the countdown branch never runs.
     */
    public void startForcedIdle(int ticks) {
        this.forcedIdle = true;
        this.forcedIdleTicks = ticks;
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
    }

    /**
     * attackAnimations uses this to keep the idle loop instead of the walk loop while the Reaper
     * is held still, even if the animation state still reports movement.
     */
    public boolean isForcedIdle() {
        return forcedIdle && forcedIdleTicks > 0;
    }

    @Override
    public void onDeath(DamageSource damageSource) {
        this.m_6667_(damageSource);
    }

    @Override
    public void updatePostDeath() {
        this.handleDeathPhase();
    }

    @Override
    public int getTicksUntilDeath() {
        return DEATH_ANIMATION_DURATION;
    }

    @Override
    public int getDeathTicks() {
        return this.deathTicks;
    }

    @Override
    public void setDeath() {
        this.setState(ReaperStates.DEATH);
    }

    // States for the Reaper
    public enum ReaperStates {
        /**
         * getState indexes values() with the synced number, so the order must stay as it is.
         */
        IDLE,           // 0
        SPAWN,          // 1
        DEATH,          // 2
        DASH_AWAY,
        DASH_AWAY_TO_TELEPORT,
        TELEPORT_TO_SLASH,
        ATTACK_SLASH,
        ATTACK_DOUBLE_SLASH,
        ATTACK_DASH_STRIKE,

        ATTACK_FRONT_START_GRAB,
        ATTACK_FRONT_SUCCESS_GRAB,
        ATTACK_RANGED_SLASH,
        ATTACK_RANGED_HEAVY_FLOOR,
        ATTACK_THROW_SCYTHE,
        TELEPORT_STRIKE,
        TELEPORT_TO_IDLE,
        CHANT_SELF,
        CHANT_TARGET_HAUNT,
        IDLE_TO_CHANT,
        CHANT_TO_IDLE,
        CHANT_TO_TELEPORT,
        SOUL_DRAIN,
        SHADOW_DASH,
        GROUND_POUND,
        RAGE_MODE
    }

    /**
     * Set the last attack state. Syncs the state to clients so they can show
     * the last attack animation correctly.
     */
    public void setLastAttackState(ReaperStates state) {
        // Sync to clients using synced data
        String stateName = state != null ? state.name() : "NONE";
        this.f_19804_.m_135381_(LAST_ATTACK_STATE, stateName);
    }

    /**
     * Get the last attack state. This is a synced field,
     * so it works on both server and client.
     */
    public ReaperStates getLastAttackState() {
        String stateName = this.f_19804_.m_135370_(LAST_ATTACK_STATE);
        if ("NONE".equals(stateName)) {
            return null;
        }
        // A name that isn't a ReaperStates constant also gives null here instead of throwing,
        // because of the catch below.
        try {
            return ReaperStates.valueOf(stateName);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Cancel the forced idle state.
     */
    public void stopForcedIdle() {
        // Reset forced idle state
        this.forcedIdle = false;
        // Unlike the end of the countdown in m_8119_, this leaves LAST_ATTACK_STATE as it is.
        this.forcedIdleTicks = 0;
    }

    public ReaperBossEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.m_274367_(1.0F); // Set step height

        // f_46443_ is the client flag here, as the client and server branches in
        // onCustomInstructionKeyframe show, so only the server builds the boss bar.
        if (!level.f_46443_) {
            this.bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
        }

        // Start in spawn state
        this.setSpawning(true);
    }

    @Override
    protected PathNavigation m_6037_(Level worldIn) {
        return new EXPathNavigateGround(this, worldIn);
    }

    public static AttributeSupplier createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 300.0) // Very high health
                .m_22268_(Attributes.f_22281_, 24.0)  // High damage
                .m_22268_(Attributes.f_22279_, 0.33) // Fast movement
                .m_22268_(Attributes.f_22277_, 100.0) // Follow range
                .m_22268_(Attributes.f_22284_, 10.0) // Armor
                .m_22268_(Attributes.f_22278_, 1.0)  // Full knockback resistance
                .m_22268_(Attributes.f_22282_, 2.0) // Attack knockback
                .m_22265_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // SPAWN, which the constructor's setSpawning(true) sets anyway, is the default, so that IDLE
        // differs from it and reaches a client that starts tracking the Reaper later.
        this.f_19804_.m_135372_(REAPER_STATE, ReaperStates.SPAWN.ordinal());
        this.f_19804_.m_135372_(PHASE_2_ENTERED, false);
        this.f_19804_.m_135372_(PHASE_3_ENTERED, false);
        // IS_SPAWNING defaults to true to match the SPAWN default, so isSpawning and getState
        // agree before anything is written.
        this.f_19804_.m_135372_(IS_SPAWNING, true);
        this.f_19804_.m_135372_(LAST_ATTACK_STATE, "NONE");
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128379_("IsSpawning", this.isSpawning());
        compound.m_128379_("HasDroppedLoot", this.hasDroppedLoot);
        compound.m_128379_("IsDying", this.isDying);
        compound.m_128405_("SpawnTicks", this.spawnTicks);
        compound.m_128405_("DeathTicks", this.deathTicks);
        // The state and the last attack are saved by name rather than by index, so the saved value
        // doesn't depend on the order of the enum.
        compound.m_128359_("ReaperState", this.getState().name());
        // Save last attack state
        ReaperStates lastAttack = this.getLastAttackState();
        compound.m_128359_("LastAttackState", lastAttack != null ? lastAttack.name() : "NONE");
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Order matters here. setSpawning(true) forces SPAWN, and the saved ReaperState read after
        // it overwrites that, so the saved state wins. A tag without ReaperState keeps whatever
        // state setSpawning or the defaults left.
        this.setSpawning(compound.m_128471_("IsSpawning"));
        this.hasDroppedLoot = compound.m_128471_("HasDroppedLoot");
        this.isDying = compound.m_128471_("IsDying");
        this.spawnTicks = compound.m_128451_("SpawnTicks");
        this.deathTicks = compound.m_128451_("DeathTicks");
        if (compound.m_128441_("ReaperState")) {
            this.setState(ReaperStates.valueOf(compound.m_128461_("ReaperState")));
        }
        // Restore last attack state ("NONE" means no attack)
        if (compound.m_128441_("LastAttackState")) {
            String lastAttackName = compound.m_128461_("LastAttackState");
            // "NONE" restores null; any other name goes through valueOf.
            this.setLastAttackState("NONE".equals(lastAttackName) ? null : ReaperStates.valueOf(lastAttackName));
        }
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // The goal is stored in the field before it is added, so the animation callbacks reach the
        // same instance that the selector runs.
        this.bossGoal = new ReaperBossGoal(this);
        this.f_21345_.m_25352_(2, bossGoal);
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // The second selector holds the targeting goals: priority 1 picks whoever hurt the Reaper,
        // and priority 2 picks the nearest Player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
    }

    /**
     * Finds the index by scanning values(), so the stored number equals the constant's ordinal. A
     * null state matches nothing and leaves REAPER_STATE unchanged.
     */
    public void setState(ReaperStates state) {
        for (int i = 0; i < ReaperStates.values().length; i++) {
            if (ReaperStates.values()[i].equals(state)) {
                this.f_19804_.m_135381_(REAPER_STATE, i);
                return;
            }
        }
    }

    public ReaperStates getState() {
        // Only setState, the initial SPAWN index and the same-value rewrite in m_8119_ write
        // REAPER_STATE, so the index is always within values().
        return ReaperStates.values()[this.f_19804_.m_135370_(REAPER_STATE)];
    }

    /**
     * Both phase flags are synced to clients but not written by m_7380_, so a reloaded Reaper
     * starts with both flags false.
     */
    public boolean hasEnteredPhase2() {
        return this.f_19804_.m_135370_(PHASE_2_ENTERED);
    }

    public void setPhase2Entered(boolean entered) {
        this.f_19804_.m_135381_(PHASE_2_ENTERED, entered);
    }

    public boolean hasEnteredPhase3() {
        return this.f_19804_.m_135370_(PHASE_3_ENTERED);
    }

    public void setPhase3Entered(boolean entered) {
        this.f_19804_.m_135381_(PHASE_3_ENTERED, entered);
    }

    public boolean isSpawning() {
        return this.f_19804_.m_135370_(IS_SPAWNING);
    }

    /**
     * Passing false does not change the state, so callers must set the next state themselves, as
     * handleSpawnPhase does with IDLE.
     */
    public void setSpawning(boolean spawning) {
        this.f_19804_.m_135381_(IS_SPAWNING, spawning);
        if (spawning) {
            this.setState(ReaperStates.SPAWN);
        }
    }

    /**
     * These are captured by m_6667_, whose body runs only on the server side, and m_8119_
     * re-applies them on each call while the state is DEATH. null means nothing is locked, so
     * clients never apply the lock.
     */
    private Float lockedYaw = null;
    private Float lockedPitch = null;

    @Override
    public void m_6667_(DamageSource damageSource) {
        // Only the first server-side call has an effect. isDying blocks repeats from onDeath, from
        // the health check in m_8119_ and from any other caller. super is not called here, so base
        // death handling waits until finalizeEntity.
        if (!this.m_9236_().f_46443_ && !this.isDying) {
            this.isDying = true;
            this.setState(ReaperStates.DEATH);

            // Lock the entity in place
            this.m_21153_(0.1F);
            this.f_19802_ = Integer.MAX_VALUE;
            this.lockedYaw = this.f_20883_;
            this.lockedPitch = this.m_146909_();
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_) {
            // The two flags are exact opposites, so each player within 128 blocks gets one packet
            // per call. The packet means play while the Reaper is alive and not in DEATH, and stop
            // otherwise.
            boolean shouldPlayMusic = this.m_6084_() && this.getState() != ReaperStates.DEATH;
            boolean shouldStopMusic = this.getState() == ReaperStates.DEATH || !this.m_6084_();

            for (Player player : this.m_9236_().m_6907_()) {
                if (player.m_20270_(this) < 128.0F) {
                    if (shouldPlayMusic) {
                        ModNetworking.sendToClient(new BossMusicPacket(this.m_19879_(), true), player);
                    } else if (shouldStopMusic) {
                        ModNetworking.sendToClient(new BossMusicPacket(this.m_19879_(), false), player);
                    }
                }
            }
        }

        // Periodically re-set the current state on the server
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 10 == 0) {
            int currentState = this.f_19804_.m_135370_(REAPER_STATE);
            this.f_19804_.m_135381_(REAPER_STATE, currentState);
        }

        // lockedYaw is non-null only on the server side. The captured yaw is written through the
        // setter and into five yaw fields, so none of them can move away from it while the death
        // animation plays.
        if (this.getState() == ReaperStates.DEATH && this.lockedYaw != null) {
            this.m_146922_(this.lockedYaw);
            this.f_20883_ = this.lockedYaw;
            this.f_20885_ = this.lockedYaw;
            this.f_19859_ = this.lockedYaw;
            this.f_20884_ = this.lockedYaw;
            this.f_20886_ = this.lockedYaw;
            this.m_146926_(this.lockedPitch);
        }

        // Handle forced idle state - keep entity stationary
        if (this.forcedIdle && this.forcedIdleTicks > 0) {
            this.forcedIdleTicks--;
            this.m_20256_(Vec3.f_82478_);
            this.m_21573_().m_26573_();
            if (this.forcedIdleTicks <= 0) {
                this.forcedIdle = false;
                // When forced idle ends, clear the last attack state
                this.setLastAttackState(null);
            }
        }

        this.updateBossBar();

        // The spawn phase takes precedence. While spawning, the death phase and the health check
        // below are skipped, and a DEATH state that is only waiting behind the spawn phase does
        // not advance.
        if (this.handleSpawnPhase()) return;
        if (this.handleDeathPhase()) return;

        // This catches health reaching zero without m_6667_ having been called, and sends that
        // case into the same animated death, using the m_269264_ source from m_269291_.
        if (this.m_21223_() <= 0.0F && this.getState() != ReaperStates.DEATH && !this.isDying) {
            this.m_6667_(this.m_269291_().m_269264_());
        }
    }

    private void updateBossBar() {
        if (!this.m_9236_().f_46443_ && this.bossEvent != null) {
            // Progress is health over the m_21233_ value; for example, 150 out of 300 shows 0.5.
            this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        }
    }

    /**
     * Returns true while spawning so that m_8119_ stops there. Example: starting from spawnTicks
     * 0, the 75th call reaches 75, which clears spawning, sets IDLE and resets the counter to 0.
     */
    private boolean handleSpawnPhase() {
        if (!this.isSpawning()) return false;

        this.spawnTicks++;

        // Keep the Reaper frozen during spawn animation
        this.m_20256_(Vec3.f_82478_);
        this.m_21573_().m_26573_();

        if (this.spawnTicks >= SPAWN_ANIMATION_DURATION) {
            this.setSpawning(false);
            this.setState(ReaperStates.IDLE);
            this.spawnTicks = 0;
        }

        return true;
    }

    /**
     * The phase depends only on the state. The counter advances on both sides, but the finishing
     * block runs only on the server and only once. Example: the 85th call reaches 85 and finishes;
     * after that, hasDroppedLoot is true, so later calls only count and keep the Reaper frozen.
     */
    private boolean handleDeathPhase() {
        if (this.getState() != ReaperStates.DEATH) return false;

        this.deathTicks++;

        // Keep the Reaper frozen during death animation
        this.m_20256_(Vec3.f_82478_);
        this.m_21573_().m_26573_();

        // After death animation completes, drop loot and experience, then remove entity
        if (this.deathTicks >= DEATH_ANIMATION_DURATION && !this.m_9236_().f_46443_ && !hasDroppedLoot) {
            this.dropLootAndExperience();

            // The death effects are centred one block above the Reaper's position.
            Vec3 pos = new Vec3(m_20182_().f_82479_, m_20182_().f_82480_ + 1, m_20182_().f_82481_);

            CustomDeathHandler.deathExplosionEvent(
                    m_9236_(),
                    pos,
                    ModSounds.REAPER_DEATH_ROAR.get(),
                    ParticleTypes.f_123745_,
                    ParticleTypes.f_123755_,
                    ParticleTypes.f_123790_
            );
            m_5496_(SoundEvents.f_11913_, 1.0F, 1.0F);

            // This runs last so that base death handling comes after the custom drops; with
            // hasDroppedLoot already true, its loot and experience steps drop nothing more.
            this.finalizeEntity();
        }

        return true;
    }

    /**
     * Order matters: the flag is set after both calls, because both overrides skip their work once
     * it is true, so setting it first would drop nothing.
     */
    private void dropLootAndExperience() {
        // Drop vanilla loot table items
        this.m_7625_(this.m_269291_().m_269264_(), true);
        this.m_21226_();
        this.hasDroppedLoot = true;
    }

    private void finalizeEntity() {
        // Calling super.m_6667_ bypasses this class's override, which would return at once because
        // isDying is set. Removal with KILLED then goes through the m_142687_ override, which also
        // clears the boss bar.
        super.m_6667_(this.m_269291_().m_269264_());
        this.m_142687_(RemovalReason.KILLED);
    }

    @Override
    public int m_213860_() {
        // Returns 0 so that the only experience comes from the orbs spawned in m_21226_.
        return 0;
    }

    @Override
    protected void m_21226_() {
        // The ServerLevel cast below relies on the side check. hasDroppedLoot keeps the second call,
        // from super.m_6667_'s death loot in finalizeEntity, from awarding the experience again.
        if (!this.m_9236_().f_46443_ && !this.hasDroppedLoot) {
            ExperienceOrb.m_147082_((ServerLevel)this.m_9236_(), this.m_20182_(), EXPERIENCE_REWARD);
        }
    }

    @Override
    protected void m_7625_(DamageSource source, boolean hitByPlayer) {
        // Likewise, the loot table dropped by dropLootAndExperience isn't dropped again.
        if (!this.hasDroppedLoot) {
            super.m_7625_(source, hitByPlayer);
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        // Adds to whatever super.m_7472_ drops: one reaper soul and a number of wraithcloth, each
        // spawned as its own ItemEntity at the Reaper's position.
        super.m_7472_(source, looting, recentlyHit);

        // Drop reaper soul (guaranteed)
        ItemEntity soul = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(),
                ModItems.REAPER_SOUL.get().m_7968_());
        soul.m_146915_(true);
        this.m_9236_().m_7967_(soul);

        // Drop wraithcloth (2-4 items, guaranteed)
        int wraithclothAmount = 2 + this.f_19796_.m_188503_(3); // 2-4 items
        for (int i = 0; i < wraithclothAmount; i++) {
            ItemEntity cloth = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    ModItems.WRAITHCLOTH.get().m_7968_());
            cloth.m_146915_(true);
            this.m_9236_().m_7967_(cloth);
        }
    }

    @Override
    public boolean m_6469_(DamageSource damageSource, float amount) {
        // Immune to fall damage
        if (damageSource.m_276093_(DamageTypes.f_268671_)) {
            return false;
        }

        // Take no damage during spawn or death
        if (this.isSpawning() || this.getState() == ReaperStates.DEATH || this.isDying) {
            return false;
        }

        if (damageSource.m_269533_(DamageTypeTags.f_268524_)) {
            // Example: 10 damage from a source with tag f_268524_ becomes 2. This check comes
            // before the range rule, so such damage still applies when its source is beyond 20
            // blocks.
            float reducedDamage = amount * 0.2F;
            return super.m_6469_(damageSource, reducedDamage);
        }

        Entity attacker = damageSource.m_7639_();
        if (attacker instanceof LivingEntity livingAttacker) {
            float distance = m_20270_(livingAttacker);

            if (distance > 20) {
                return false;
            }
        }

        damageSource.m_7640_();
        return super.m_6469_(damageSource, amount);
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource damageSource) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected boolean m_6129_() {
        return false;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        // Each player passed here is also handed to bossEvent, and the matching m_6452_ override
        // hands it over again through m_6539_. On clients, bossEvent is null and only super runs.
        super.m_6457_(player);
        if (this.bossEvent != null) {
            this.bossEvent.m_6543_(player);
        }
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        if (this.bossEvent != null) {
            this.bossEvent.m_6539_(player);
        }
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // The bar's step runs before super's removal whatever the RemovalReason, so a Reaper
        // removed mid-fight does not leave its bar behind.
        if (this.bossEvent != null) {
            this.bossEvent.m_7706_();
        }
        super.m_142687_(reason);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // Two controllers are registered. "controller" picks its animation from the state with a
        // 5-tick blend and handles keyframe instructions. "movementController" plays the spawn
        // animation with no blend only while spawning and stops otherwise.
        AnimationController<ReaperBossEntity> controller = new AnimationController<>(this, "controller", ANIMATION_TRANSITION_LENGTH, this::attackAnimations)
                .setAnimationSpeed(1.0);
        controller.setCustomInstructionKeyframeHandler(this::onCustomInstructionKeyframe);
        controllerRegistrar.add(controller);
        controllerRegistrar.add(new AnimationController<>(this, "movementController", 0, this::spawnAnimations));
    }

    /**
     * Handle custom instruction keyframes from animations.
     * Clients forward the instruction to the server; the server dispatches it to the goal.
     */
    private void onCustomInstructionKeyframe(CustomInstructionKeyframeEvent<ReaperBossEntity> event) {
        // The instruction text is passed on unchanged, so the names used in the animation files
        // must match the names that ReaperBossGoal.onAnimationEvent expects.
        String instructionName = event.getKeyframeData().getInstructions();

        // On client side, send animation event to server
        if (this.m_9236_().f_46443_) {
            // The packet carries the entity id from m_19879_ so that the server can find this
            // Reaper and call its goal.
            ModNetworking.sendToServer(new AnimationEventPacket(instructionName, this.m_19879_()));
            return;
        }

        // On server side, handle the event directly
        if (bossGoal != null) {
            bossGoal.onAnimationEvent(instructionName);
        }
    }

    private PlayState attackAnimations(AnimationState<?> event) {
        // The animation speed is set before any other logic
        event.getController().setAnimationSpeed(1.0);

        // Reset transition for special animations that need it
        if (getState() == ReaperStates.ATTACK_RANGED_SLASH) {
            event.getController().transitionLength(0);
        } else {
            event.getController().transitionLength(ANIMATION_TRANSITION_LENGTH);
        }

        switch (getState()) {
            case SPAWN:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.spawn", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case DEATH:
                event.getController().setAnimation(RawAnimation.begin()
                        .then("animation.reaper.death_two", Animation.LoopType.HOLD_ON_LAST_FRAME));
                break;
            case ATTACK_SLASH:
                // The event fires only on a call where the animation tick equals the goal's
                // constant, and only where bossGoal exists.
                if (event.getAnimationTick() == ReaperBossGoal.SLASH_DAMAGE_TICK && bossGoal != null) {
                    bossGoal.onAnimationEvent("slash_damage");
                }
                return event.setAndContinue(RawAnimation.begin()
                        .then("animation.reaper.attack_slash_faster", Animation.LoopType.HOLD_ON_LAST_FRAME));
            case ATTACK_DOUBLE_SLASH:
                // Fire damage events at specific animation ticks
                if (event.getAnimationTick() == ReaperBossGoal.DOUBLE_SLASH_DAMAGE_TICK_1 && bossGoal != null) {
                    bossGoal.onAnimationEvent("double_slash_damage_1");
                }
                if (event.getAnimationTick() == ReaperBossGoal.DOUBLE_SLASH_DAMAGE_TICK_2 && bossGoal != null) {
                    bossGoal.onAnimationEvent("double_slash_damage_2");
                }
                return event.setAndContinue(RawAnimation.begin()
                        .then("animation.reaper.attack_double_slash", Animation.LoopType.HOLD_ON_LAST_FRAME));
            case ATTACK_FRONT_START_GRAB:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.attack_front_start_grab", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case ATTACK_FRONT_SUCCESS_GRAB:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.attack_front_success_grab", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case ATTACK_RANGED_SLASH:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.attack_ranged_slash", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case ATTACK_RANGED_HEAVY_FLOOR:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.attack_heavy_floor", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case ATTACK_DASH_STRIKE:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.attack_dash_strike", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case ATTACK_THROW_SCYTHE:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.attack_throw_scythe", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case TELEPORT_STRIKE:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.attack_teleport_slash_slower", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case CHANT_SELF:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.chant_self", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case CHANT_TARGET_HAUNT:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.chant_target_haunt", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case IDLE_TO_CHANT:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.idle_to_chant", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case CHANT_TO_IDLE:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.chant_to_idle", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case CHANT_TO_TELEPORT:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.chant_to_teleport", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case TELEPORT_TO_IDLE:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.teleport_to_idle", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case IDLE:
                // The walk loop is chosen only while the Reaper is moving and not in forced idle;
                // otherwise the idle loop plays, even if the Reaper is still drifting.
                if (event.isMoving() && !this.isForcedIdle()) {
                    event.getController().transitionLength(ANIMATION_TRANSITION_LENGTH);
                    event.getController().setAnimation(
                            RawAnimation.begin().then("animation.reaper.walk", Animation.LoopType.LOOP)
                    );
                } else {
                    // LAST_ATTACK_STATE is synced, so clients also see the ranged slash and snap
                    // straight into idle; the value is cleared when the forced-idle countdown
                    // ends.
                    if (getLastAttackState() == ReaperStates.ATTACK_RANGED_SLASH) {
                        event.getController().transitionLength(0);
                    }
                    event.getController().setAnimation(
                            RawAnimation.begin().then("animation.reaper.idle", Animation.LoopType.LOOP)
                    );
                }
                break;
            case SOUL_DRAIN:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.soul_drain", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case SHADOW_DASH:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.shadow_dash", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case GROUND_POUND:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.ground_pound", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case RAGE_MODE:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.rage", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case DASH_AWAY:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.dash_away", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case DASH_AWAY_TO_TELEPORT:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.dash_away_to_teleport", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
            case TELEPORT_TO_SLASH:
                event.getController().setAnimation(
                        RawAnimation.begin().then("animation.reaper.teleport_to_slash", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
                break;
        }

        return PlayState.CONTINUE;
    }

    /**
     * Dispatch an animation event to the boss goal for the main controller
     */
    public void triggerAnim(String controllerName, String animName) {
        // Only the name "controller" dispatches anything. animName is passed to the goal as an
        // event name and does not start an animation; any other controller name does nothing.
        if (controllerName.equals("controller") && bossGoal != null) {
            // Direct dispatch for custom instruction keyframes
            bossGoal.onAnimationEvent(animName);
        }
    }

    private PlayState spawnAnimations(AnimationState<?> event) {
        // Returning STOP once spawning ends leaves the main controller as the only one that picks
        // animations.
        if (this.isSpawning()) {
            event.getController().setAnimation(
                    RawAnimation.begin().then("animation.reaper.spawn", Animation.LoopType.HOLD_ON_LAST_FRAME)
            );
            return PlayState.CONTINUE;
        }

        return PlayState.STOP;
    }


    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * The search uses two stages. The world query returns living entities other than the Reaper,
     * inside its bounding box grown by inflateWidth on X and Z and by inflateHeight on Y, for
     * which m_6779_ holds. Each candidate must then pass a vertical band test around the Reaper's
     * feet, a horizontal distance limit, and an arc of arc degrees centred on the body yaw plus
     * arcOffset. LOGGER_ENABLED logs the reason each candidate was accepted or rejected.
     */
    public List<LivingEntity> getEntitiesWithinAreaAndArc(float inflateWidth, float inflateHeight, float arc, float withinDistance, float withinUpperY, float withinBottomY, float arcOffset, boolean LOGGER_ENABLED) {
        // Calculate AABB min/max Y based on this entity's current position
        double minY = this.m_20186_() - withinBottomY; // Reaper's feet minus bottom offset
        double maxY = this.m_20186_() + withinUpperY;  // Reaper's feet plus upper offset

        // Get all living entities within the inflated bounding box
        List<LivingEntity> entitiesHit = this.m_9236_().m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82377_(inflateWidth, inflateHeight, inflateWidth),
                entity -> entity != this && this.m_6779_(entity)
        );

        DebugDrawAABB(inflateWidth, inflateHeight);

        List<LivingEntity> validEntities = new ArrayList<>();
        for (LivingEntity entityHit : entitiesHit) {
            AABB entityAABB = entityHit.m_20191_();

            // First check if entity's AABB is within this entity's Y range
            if (entityAABB.f_82292_ < minY || entityAABB.f_82289_ > maxY) {
                if (LOGGER_ENABLED) {
                    LOGGER.info("ASCENDANTS : " + this.m_5446_().getString() + " Y AABB out of range - " +
                            "entityAABB.minY = " + entityAABB.f_82289_ + ", " +
                            "entityAABB.maxY = " + entityAABB.f_82292_ + ", " +
                            "minY = " + minY + ", " +
                            "maxY = " + maxY + ", " +
                            "entityHit = " + entityHit.m_5446_().getString());
                }
                continue;
            }

            // Then check distance and arc
            float entityHitAngle = (float) (((Math.atan2(entityHit.m_20189_() - this.m_20189_(), entityHit.m_20185_() - this.m_20185_()) * (180 / Math.PI)) - 90) % 360);
            float entityAttackingAngle = (this.f_20883_ + arcOffset) % 360;
            if (entityHitAngle < 0) entityHitAngle += 360;
            if (entityAttackingAngle < 0) entityAttackingAngle += 360;

            // The difference lies between -360 and 360. The two extra tests below handle
            // wrap-around: with arc 90, a target at 350 against a facing of 10 gives 340, which is
            // at least 315, and a target at 5 against a facing of 355 gives -350, which is at most
            // -315, so both count as inside.
            float entityRelativeAngle = entityHitAngle - entityAttackingAngle;
            // Only X and Z go into this distance; height is handled by the band test above.
            float entityHitDistance = (float) Math.sqrt(((entityHit.m_20189_() - this.m_20189_()) * (entityHit.m_20189_() - this.m_20189_()) + (entityHit.m_20185_() - this.m_20185_()) * (entityHit.m_20185_() - this.m_20185_())));

            if (entityHitDistance <= withinDistance && (((entityRelativeAngle <= arc / 2 && entityRelativeAngle >= -arc / 2) || (entityRelativeAngle >= 360 - (arc / 2)) || (entityRelativeAngle <= -360 + (arc / 2))))) {
                if (LOGGER_ENABLED) {
                    LOGGER.info("ASCENDANTS : " + this.m_5446_().getString() + " is valid - entityHitDistance = " + entityHitDistance + ", entityRelativeAngle = " + entityRelativeAngle + ", entityHit = " + entityHit.m_5446_().getString());
                }
                validEntities.add(entityHit);
            } else {
                if (LOGGER_ENABLED) {
                    LOGGER.info("ASCENDANTS : " + this.m_5446_().getString() + " is NOT valid - entityHitDistance = " + entityHitDistance + ", entityRelativeAngle = " + entityRelativeAngle + ", entityHit = " + entityHit.m_5446_().getString());
                }
            }
        }

        return validEntities;
    }

    public List<LivingEntity> getEntitiesWithinAreaAndArc(float inflateWidth, float inflateHeight, float arc, float withinDistance, float withinUpperY, float withinBottomY) {
        // This overload uses no arc offset and turns logging off.
        return getEntitiesWithinAreaAndArc(inflateWidth, inflateHeight, arc, withinDistance, withinUpperY, withinBottomY, 0.0f, false);
    }

    public List<LivingEntity> getEntitiesWithinAreaAndArc(float inflateWidth, float inflateHeight, float arc, float withinDistance, float withinUpperY, float withinBottomY, boolean LOGGER_ENABLED) {
        // This overload uses no arc offset and lets the caller choose logging.
        return getEntitiesWithinAreaAndArc(inflateWidth, inflateHeight, arc, withinDistance, withinUpperY, withinBottomY, 0.0f, LOGGER_ENABLED);
    }

    /**
     * Check if a target entity is within the arc range (field of view)
     * @param target The target entity to check
     * @param arc The arc angle in degrees
     * @return true if the target is within the arc, false otherwise
     */
    public boolean isEntityWithinSight(LivingEntity target, float arc) {
        // This applies the same arc test as getEntitiesWithinAreaAndArc, with no offset, no
        // distance limit and no height band. Example: with arc 60, a relative angle of 20 is
        // inside and 40 is outside.
        float entityHitAngle = (float) (((Math.atan2(target.m_20189_() - this.m_20189_(), target.m_20185_() - this.m_20185_()) * (180 / Math.PI)) - 90) % 360);
        float entityAttackingAngle = this.f_20883_ % 360;
        if (entityHitAngle < 0) entityHitAngle += 360;
        if (entityAttackingAngle < 0) entityAttackingAngle += 360;

        float entityRelativeAngle = entityHitAngle - entityAttackingAngle;

        // Check if the target is within the arc range
        if ((entityRelativeAngle <= arc / 2 && entityRelativeAngle >= -arc / 2) ||
                (entityRelativeAngle >= 360 - (arc / 2)) ||
                (entityRelativeAngle <= -360 + (arc / 2))) {
            return true;
        }

        return false;
    }

    public void DebugDrawAABB(float range, float height) {
    }
    
    /**
     * Debug method to test if a target is within the Reaper's detection range and arc
     */
    private void TestDebugArcAndRangeLogicIfTargetIsWithin() {
        List<LivingEntity> entitiesHit = this.m_9236_().m_6443_(
            LivingEntity.class, 
            this.m_20191_().m_82377_(10.0, 5.0, 10.0), 
            entity -> entity != this && this.m_6779_(entity)
        );
        
        for (LivingEntity entityHit : entitiesHit) {
            float entityHitAngle = (float) (((Math.atan2(entityHit.m_20189_() - this.m_20189_(), entityHit.m_20185_() - this.m_20185_()) * (180 / Math.PI)) - 90) % 360);
            float entityAttackingAngle = this.f_20883_ % 360;
            if (entityHitAngle < 0) entityHitAngle += 360;
            if (entityAttackingAngle < 0) entityAttackingAngle += 360;

            float entityRelativeAngle = entityHitAngle - entityAttackingAngle;
            float entityHitDistance = (float) Math.sqrt(((entityHit.m_20189_() - this.m_20189_()) * (entityHit.m_20189_() - this.m_20189_()) + (entityHit.m_20185_() - this.m_20185_()) * (entityHit.m_20185_() - this.m_20185_())));

        }
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_12557_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12556_;
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12554_;
    }

    public SoundEvent getBossMusic() {
        return ModSounds.REAPER_BOSS_MUSIC.get();
    }
    
    /**
     * Check if a player can hear this boss's music
     */
    public boolean canPlayerHearBossMusic(Player player) {
        return true;
    }

    @Override
    protected BodyRotationControl m_7560_() {
        return new SmartBodyHelper2(this);
    }

    private void enterPhase2() {
        // Sets the phase-2 flag, applies two effects at amplifier 1 for Integer.MAX_VALUE ticks,
        // plays a sound and turns the bar yellow. enterPhase3 raises both effects to amplifier 2,
        // adds a third at amplifier 1 and turns the bar purple.
        this.setPhase2Entered(true);
        this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 1));
        this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 1));
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12563_, this.m_5720_(), 2.0F, 0.8F);
        if (this.bossEvent != null) {
            this.bossEvent.m_6451_(BossEvent.BossBarColor.YELLOW);
        }
    }

    private void enterPhase3() {
        this.setPhase3Entered(true);
        this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 2));
        this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 2));
        this.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 1));
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11894_, this.m_5720_(), 2.0F, 0.5F);
        if (this.bossEvent != null) {
            this.bossEvent.m_6451_(BossEvent.BossBarColor.PURPLE);
        }
    }

    @Nullable
    private Vec3 cachedHandPosition = null;
    private int lastDismountTick = 0;

    @Override
    public void m_19956_(Entity passenger, Entity.MoveFunction moveFunc) {
        // This moves only this Reaper's own passengers. Each one is placed exactly at the cached
        // hand point when there is one, and otherwise two blocks to the side and 2.5 blocks up.
        if (this.m_20363_(passenger)) {
            if (this.cachedHandPosition != null) {
                moveFunc.m_20372_(passenger, this.cachedHandPosition.f_82479_, this.cachedHandPosition.f_82480_, this.cachedHandPosition.f_82481_);
            } else {
                // Fallback position if hand position isn't available
                this.fallbackPosition(passenger, moveFunc);
            }
        }
    }

    // Override to specify dismount position
    @Override
    public Vec3 m_7688_(LivingEntity passenger) {
        // Place player next to the Reaper when dismounting
        float angle = (float) Math.toRadians(this.f_20883_ + 90);
        // Example: a body yaw of 0 gives an angle of 90 degrees, so the offsets are 0 on X and 2
        // on Z; a yaw of 90 gives -2 on X and 0 on Z. The rider is placed 1.5 blocks above the
        // Reaper's feet.
        double offsetX = 2.0D * Math.cos(angle);
        double offsetZ = 2.0D * Math.sin(angle);

        return new Vec3(
                this.m_20185_() + offsetX,
                this.m_20186_() + 1.5D,
                this.m_20189_() + offsetZ
        );
    }

    @Override
    public void m_20351_(Entity passenger) {
        super.m_20351_(passenger);
    }

    private void fallbackPosition(Entity passenger, Entity.MoveFunction moveFunc) {
        // This uses the same sideways offset as m_7688_, but one block higher, at 2.5 above the
        // feet.
        float angle = (float) Math.toRadians(this.f_20883_ + 90);
        double offsetX = 2.0D * Math.cos(angle);
        double offsetZ = 2.0D * Math.sin(angle);
        moveFunc.m_20372_(passenger,
                this.m_20185_() + offsetX,
                this.m_20186_() + 2.5D,
                this.m_20189_() + offsetZ);
    }

    public void updateHandPosition(Vec3 handPos) {
        this.cachedHandPosition = handPos;
    }

    public boolean shouldRiderSit() {
        return false;
    }

    @Override
    protected boolean m_7341_(Entity vehicle) {
        // Only accept being a passenger of yourself
        return vehicle == this;
    }

    @Override
    public void m_8127_() {
        // While the vehicle is a ReaperBossEntity this returns early, so the call has no effect;
        // any other vehicle goes to super.
        if (this.m_20202_() instanceof ReaperBossEntity) {
            return;
        }
        super.m_8127_();
    }

    public boolean canRiderInteract() {
        return false;
    }

    @Nullable
    @Override
    public LivingEntity m_6688_() {
        return null;
    }
}
