/*
 * A boss monster animated by GeckoLib whose behaviour is driven by one synced ReaperStates value.
 * It starts in SPAWN and stands still for a fixed number of ticks before switching to IDLE. From
 * then on ReaperBossGoal, registered among the goals, changes the state, and attackAnimations maps
 * each state to an animation. Keyframe instructions from those animations are routed back to the
 * goal, passing from the client to the server by packet. Death is delayed: the death hook switches
 * to DEATH and locks rotation, and a fixed number of ticks later the server drops loot and
 * experience once, runs the inherited death and removes the entity, while the server also keeps
 * the boss bar and music packets up to date.
 */
package net.gardalor.ascendants.entity.custom;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.gardalor.ascendants.entity.ai.ReaperBossGoal;
import net.gardalor.ascendants.entity.etc.SmartBodyHelper2;
import net.gardalor.ascendants.network.AnimationEventPacket;
import net.gardalor.ascendants.network.BossMusicPacket;
import net.gardalor.ascendants.network.ModNetworking;
import net.gardalor.ascendants.sound.ModSounds;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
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

public class ReaperBossEntity extends Monster implements GeoEntity {
    private static final Logger LOGGER = LogUtils.getLogger();
    
    /**
     * Counted in ticks by handleSpawnPhase: once spawnTicks reaches 75, the Reaper leaves SPAWN
     * for IDLE.
     */
    private static final int SPAWN_ANIMATION_DURATION = 75;
    /**
     * Ticks that handleDeathPhase waits in DEATH before the server drops loot and removes the
     * Reaper.
     */
    private static final int DEATH_ANIMATION_DURATION = 120;
    /**
     * Experience points put into the orb that m_21226_ spawns.
     */
    private static final int EXPERIENCE_REWARD = 125;
    /**
     * Blend length, in ticks, for the main animation controller when one animation replaces
     * another; the spawn-only controller uses 0.
     */
    private static final int ANIMATION_TRANSITION_LENGTH = 5;

    /**
     * Holds the ReaperStates ordinal rather than the enum, so getState and setState translate
     * through ReaperStates.values(); reordering or inserting enum constants changes which state a
     * stored number means.
     */
    private static final EntityDataAccessor<Integer> REAPER_STATE =
            SynchedEntityData.m_135353_(ReaperBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> PHASE_2_ENTERED =
            SynchedEntityData.m_135353_(ReaperBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> PHASE_3_ENTERED =
            SynchedEntityData.m_135353_(ReaperBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Synced apart from REAPER_STATE because spawnAnimations and the damage check read it
     * directly; setSpawning(true) also forces the state to SPAWN.
     */
    private static final EntityDataAccessor<Boolean> IS_SPAWNING =
            SynchedEntityData.m_135353_(ReaperBossEntity.class, EntityDataSerializers.f_135035_);

    /**
     * One cache for this entity, handed back by getAnimatableInstanceCache so GeckoLib can keep
     * animation data in it.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);
    /**
     * Created only when the level is not client side, so it stays null on the client; every use
     * checks for null.
     */
    private ServerBossEvent bossEvent;
    /**
     * Assigned in m_8099_ and read by the animation callbacks, each of which checks for null
     * before forwarding an event to it.
     */
    public ReaperBossGoal bossGoal;
    
    /**
     * Plain counters, not synced, kept by each instance that runs m_8119_.
     */
    private int spawnTicks = 0;
    private int deathTicks = 0;

    /**
     * Set once loot and experience have dropped; the drop overrides read it so that the inherited
     * death logic running afterwards adds nothing.
     */
    private boolean hasDroppedLoot = false;
    /**
     * Server-side flag set on the first pass of the death hook; that hook, the tick fallback and
     * incoming damage all check it and do nothing once it is set.
     */
    private boolean isDying = false;

    /**
     * The ordinal of each constant is what REAPER_STATE carries, so both sides need the same
     * order.
     */
    public enum ReaperStates {
        IDLE, SPAWN, DEATH, DASH_AWAY,
        ATTACK_SLASH,
        ATTACK_DOUBLE_SLASH,
        ATTACK_DASH_STRIKE,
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
     * The boss bar takes its title from m_5446_ and starts red. The setSpawning(true) call at the
     * end puts the Reaper in SPAWN from its first tick.
     */
    public ReaperBossEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.m_274367_(1.0F);
        if (!level.f_46443_) {
            this.bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
        }
        this.setSpawning(true);
    }

    /**
     * Builds the attribute set on top of Monster.m_33035_ with fixed values for seven attributes;
     * m_22265_ finishes the builder.
     */
    public static AttributeSupplier createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 300.0)
                .m_22268_(Attributes.f_22281_, 12.0)
                .m_22268_(Attributes.f_22279_, 0.33)
                .m_22268_(Attributes.f_22277_, 100.0) 
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22282_, 2.0)
                .m_22265_();
    }

    /**
     * Registers the four synced values with their starting values; each accessor above has to be
     * defined here before it is read or set.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // SPAWN, which the constructor's setSpawning(true) sets anyway, is the default, so that IDLE
        // differs from it and reaches a client that starts tracking the Reaper later.
        this.f_19804_.m_135372_(REAPER_STATE, ReaperStates.SPAWN.ordinal());
        this.f_19804_.m_135372_(PHASE_2_ENTERED, false);
        this.f_19804_.m_135372_(PHASE_3_ENTERED, false);
        this.f_19804_.m_135372_(IS_SPAWNING, true);
    }

    @Override
    protected void m_8099_() {
        // When goals compete, lower numbers win: the float goal at 1 outranks the boss goal at 2,
        // and the look goals at 8 come last. Among target goals, attackers are picked before the
        // nearest player.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // Kept in bossGoal so that animation keyframes and triggerAnim can reach the same
        // instance.
        bossGoal = new ReaperBossGoal(this); 
        this.f_21345_.m_25352_(2, bossGoal);
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Walks values() for the entry equal to state and stores its index, which equals
     * state.ordinal(). A null state matches no entry and leaves the stored value unchanged.
     * Example: setState(IDLE) stores 0 and setState(SPAWN) stores 1.
     */
    public void setState(ReaperStates state) {
        for (int i = 0; i < ReaperStates.values().length; i++) {
            if (ReaperStates.values()[i].equals(state)) {
                this.f_19804_.m_135381_(REAPER_STATE, i);
                return;
            }
        }
    }

    /**
     * Indexes values() with the stored number, so a number outside 0 to 20 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public ReaperStates getState() {
        return ReaperStates.values()[this.f_19804_.m_135370_(REAPER_STATE)];
    }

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
     * Passing false only clears the flag and leaves the state as it is, so the caller picks the
     * next state, as handleSpawnPhase does with IDLE.
     */
    public void setSpawning(boolean spawning) {
        this.f_19804_.m_135381_(IS_SPAWNING, spawning);
        if (spawning) {
            setState(ReaperStates.SPAWN);
        }
    }


    /**
     * Null until the server-side death hook captures body yaw and pitch; m_8119_ reapplies them
     * every tick while the state is DEATH.
     */
    private Float lockedYaw = null;
    private Float lockedPitch = null;
    /**
     * Replaces the inherited death with a delayed one. On the server it runs once, switches to
     * DEATH so handleDeathPhase plays out the death animation, and leaves the inherited m_6667_ to
     * finalizeEntity after DEATH_ANIMATION_DURATION ticks. On the client the body does nothing, so
     * lockedYaw stays null there.
     */
    @Override
    public void m_6667_(DamageSource damageSource) {
        if (!this.m_9236_().f_46443_ && !isDying) {
            isDying = true;
            this.setState(ReaperStates.DEATH);
            this.m_21153_(0.1F);  
            this.f_19802_ = Integer.MAX_VALUE; 

           //LOCK DIRECTION FOR THE DEATH ANIMATION
            lockedYaw = this.f_20883_;
            lockedPitch = this.m_146909_();
        }
    }

    /**
     * Order matters: music and the rotation lock run before the phase handlers. The spawn and
     * death handlers return early, so the health fallback at the end runs only outside both
     * phases.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_) {
            // shouldStopMusic is the exact negation of shouldPlayMusic, so each player closer than
            // 128 gets one start or one stop packet every tick, carrying this entity's m_19879_
            // value.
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

        // Only the server ever has a non-null lockedYaw. Every yaw field written here takes the
        // same value, so none drifts while the death animation plays.
        if (this.getState() == ReaperStates.DEATH && lockedYaw != null) {
            this.m_146922_(lockedYaw);
            this.f_20883_ = lockedYaw;
            this.f_20885_ = lockedYaw;
            this.f_19859_ = lockedYaw;
            this.f_20884_ = lockedYaw;
            this.f_20886_ = lockedYaw;
            this.m_146926_(lockedPitch);
        }

        // Runs on every tick, including during spawn and death, so the bar follows health
        // throughout.
        updateBossBar();
        
        if (handleSpawnPhase()) return;
        if (handleDeathPhase()) return;
        
        // Fallback for health reaching zero without the death hook having run; it calls the
        // override above with a generic damage source.
        if (this.m_21223_() <= 0.0F && this.getState() != ReaperStates.DEATH && !isDying) {
            this.m_6667_(this.m_269291_().m_269264_());
        }
    }

    /**
     * Progress is the ratio of m_21223_ to m_21233_; for example, 75 of 150 shows a half-full bar.
     * Only the server owns a bossEvent.
     */
    private void updateBossBar() {
        if (!this.m_9236_().f_46443_ && this.bossEvent != null) {
            this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        }
    }

    /**
     * Returns true on each tick while IS_SPAWNING is set, which keeps m_8119_ from running its
     * later steps. Velocity is zeroed and navigation stopped on each tick so the Reaper stands
     * still. spawnTicks reaches 75 on the 75th such tick; then the flag clears, the state becomes
     * IDLE and the counter resets.
     */
    private boolean handleSpawnPhase() {
        if (!isSpawning()) return false;
        
        spawnTicks++;
        this.m_20256_(Vec3.f_82478_);
        this.m_21573_().m_26573_();
        
        if (spawnTicks >= SPAWN_ANIMATION_DURATION) {
            setSpawning(false);
            setState(ReaperStates.IDLE);
            spawnTicks = 0;
        }
        return true;
    }

    /**
     * Runs for as long as the state is DEATH and freezes movement on each tick. On the server,
     * once deathTicks reaches 120 and only while hasDroppedLoot is false, the drops happen and the
     * entity is removed; the flag set by dropLootAndExperience keeps later ticks from repeating
     * this.
     */
    private boolean handleDeathPhase() {
        if (this.getState() != ReaperStates.DEATH) return false;
        
        this.deathTicks++;
        this.m_20256_(Vec3.f_82478_);
        this.m_21573_().m_26573_();
        
        if (this.deathTicks >= DEATH_ANIMATION_DURATION && !this.m_9236_().f_46443_ && !hasDroppedLoot) {
            dropLootAndExperience();
            finalizeEntity();
        }
        return true;
    }

    /**
     * Calls the two drop overrides while hasDroppedLoot is still false, so both pass their guards,
     * passing true for hitByPlayer; only then is the flag set.
     */
    private void dropLootAndExperience() {
        this.m_7625_(this.m_269291_().m_269264_(), true);
        this.m_21226_();
        hasDroppedLoot = true;
    }

    /**
     * Runs the inherited death with a generic damage source, then removes the entity as KILLED.
     * That removal goes through m_142687_, which empties the boss bar.
     */
    private void finalizeEntity() {
        super.m_6667_(this.m_269291_().m_269264_());
        this.m_142687_(RemovalReason.KILLED);
    }

    @Override
    public int m_213860_() {
        return 0;  
    }
    
    @Override
    protected void m_21226_() {
        // hasDroppedLoot keeps super.m_6667_'s death loot in finalizeEntity from awarding the
        // experience again.
        if (!this.m_9236_().f_46443_ && !this.hasDroppedLoot) {  
            // The cast holds because the client-side check comes first.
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
        // Drops one extra stack of a fixed item through m_19998_ after whatever the inherited
        // method drops.
        super.m_7472_(source, looting, recentlyHit);
        this.m_19998_(Items.f_42686_);
    }

    @Override
    public boolean m_6469_(DamageSource damageSource, float amount) {
        // Refuses damage outright for one damage type, and from every source while spawning or
        // once death has begun; otherwise the inherited handling decides.
        if (damageSource.m_276093_(DamageTypes.f_268671_)) return false;
        if (isSpawning() || this.getState() == ReaperStates.DEATH || isDying) return false;
        return super.m_6469_(damageSource, amount);
    }
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource damageSource) {
        // Skips the inherited fall handling entirely and reports false.
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        // Turns false as soon as the server-side death hook has run.
        return !isDying;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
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
    public void m_142687_(Entity.RemovalReason reason) {
        if (this.bossEvent != null) {
            this.bossEvent.m_7706_();
        }
        super.m_142687_(reason);
    }

    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllerRegistrar) {
        AnimationController<ReaperBossEntity> controller = new AnimationController<>(this, "controller", ANIMATION_TRANSITION_LENGTH, this::attackAnimations)
                .setAnimationSpeed(1.0D);
        controller.setCustomInstructionKeyframeHandler(this::onCustomInstructionKeyframe);
        controllerRegistrar.add(controller);
        controllerRegistrar.add(new AnimationController<>(this, "movementController", 0, this::spawnAnimations));
    }

    /**
     * Keyframe instructions end up at the goal on the server. The client, which runs the
     * animations, sends them with this entity's id in an AnimationEventPacket, while the server
     * hands them straight to bossGoal when it exists.
     */
    private void onCustomInstructionKeyframe(CustomInstructionKeyframeEvent<ReaperBossEntity> event) {
        String instructionName = event.getKeyframeData().getInstructions();
        
        if (this.m_9236_().f_46443_) {
            ModNetworking.sendToServer(new AnimationEventPacket(instructionName, this.m_19879_()));
        } else {
            if (bossGoal != null) {
                bossGoal.onAnimationEvent(instructionName);
            }
        }
    }

    /**
     * Picks the animation for the current synced state each time the controller asks. Most states
     * play once and hold their last frame until the state changes, while IDLE loops walk or idle
     * depending on movement. The two slash states also send named damage events to bossGoal when
     * the animation tick equals the goal's tick constants, on whichever side runs this controller
     * and has a bossGoal.
     */
    private PlayState attackAnimations(AnimationState<?> event) {
        event.getController().setAnimationSpeed(1.0D);
        
        switch (this.getState()) {
            case SPAWN -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.spawn",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            case DEATH -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.death",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            case ATTACK_SLASH -> {
                if (event.getAnimationTick() == ReaperBossGoal.SLASH_DAMAGE_TICK && bossGoal != null) {
                    bossGoal.onAnimationEvent("slash_damage");
                }
                // setAndContinue sets the animation and returns CONTINUE itself, which is why the
                // two slash cases return early.
                return event.setAndContinue(RawAnimation.begin()
                    .then("animation.reaper.attack_slash_faster", Animation.LoopType.HOLD_ON_LAST_FRAME));
            }

            case ATTACK_DOUBLE_SLASH -> {
                if (event.getAnimationTick() == ReaperBossGoal.DOUBLE_SLASH_DAMAGE_TICK_1 && bossGoal != null) {
                    bossGoal.onAnimationEvent("double_slash_damage_1");
                }
                if (event.getAnimationTick() == ReaperBossGoal.DOUBLE_SLASH_DAMAGE_TICK_2 && bossGoal != null) {
                    bossGoal.onAnimationEvent("double_slash_damage_2");
                }
                return event.setAndContinue(RawAnimation.begin()
                    .then("animation.reaper.attack_double_slash", Animation.LoopType.HOLD_ON_LAST_FRAME));
            }
            
            case ATTACK_RANGED_HEAVY_FLOOR -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.attack_heavy_floor",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
                    
            case ATTACK_RANGED_SLASH -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.attack_ranged_slash",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            
            case ATTACK_DASH_STRIKE -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.attack_dash_strike",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            
            case ATTACK_THROW_SCYTHE -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.attack_throw_scythe",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            
            case TELEPORT_STRIKE -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.attack_teleport_slash_slower",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            
            case CHANT_SELF -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.chant_self",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            
            case CHANT_TARGET_HAUNT -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.chant_target_haunt",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            
            case IDLE_TO_CHANT -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.idle_to_chant",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));

            case CHANT_TO_IDLE -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.chant_to_idle",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            
            case CHANT_TO_TELEPORT -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.chant_to_teleport",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            
            case TELEPORT_TO_IDLE -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.teleport_to_idle",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            
            case IDLE -> {
                if (event.isMoving()) {
                    event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.walk",
                            Animation.LoopType.LOOP));
                } else {
                    event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.idle",
                            Animation.LoopType.LOOP));
                }
            }
            
            case SOUL_DRAIN -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.soul_drain",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            
            case SHADOW_DASH -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.shadow_dash",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            
            case GROUND_POUND -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.ground_pound",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            
            case RAGE_MODE -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.rage",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            
            case DASH_AWAY -> event.getController().setAnimation(RawAnimation.begin().then("animation.reaper.dash_away",
                    Animation.LoopType.HOLD_ON_LAST_FRAME));
            default -> {
                
            }
        }
        return PlayState.CONTINUE;
    }
    
    
    /**
     * Only names sent for "controller" reach bossGoal; any other controller name is ignored.
     */
    public void triggerAnim(String controllerName, String animName) {
        if (controllerName.equals("controller") && bossGoal != null) {
            bossGoal.onAnimationEvent(animName);
        }
    }

    /**
     * Keeps the spawn animation on its own controller while IS_SPAWNING is set; returning STOP
     * afterwards leaves the main controller alone.
     */
    private PlayState spawnAnimations(AnimationState<?> event) {
        if (isSpawning()) {
            event.getController().setAnimation(RawAnimation.begin()
                    .then("animation.reaper.spawn", Animation.LoopType.HOLD_ON_LAST_FRAME));
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Collects living entities accepted by m_6779_ inside the bounding box grown by inflateWidth
     * sideways and inflateHeight vertically. It keeps those that overlap the vertical band, lie
     * within withinDistance horizontally and fall inside an arc centred on body yaw plus
     * arcOffset. With LOGGER_ENABLED set, each candidate gets one info line giving the outcome.
     */
    public List<LivingEntity> getEntitiesWithinAreaAndArc(float inflateWidth, float inflateHeight, float arc, float withinDistance, 
                                                      float withinUpperY, float withinBottomY, float arcOffset, boolean LOGGER_ENABLED) {
        double minY = this.m_20186_() - withinBottomY;
        double maxY = this.m_20186_() + withinUpperY;
        
        List<LivingEntity> entitiesHit = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82377_(inflateWidth, inflateHeight, inflateWidth),
                entity -> entity != this && this.m_6779_(entity));

        this.DebugDrawAABB(inflateWidth, inflateHeight);
        
        List<LivingEntity> validEntities = new ArrayList<>();
        
        for (LivingEntity entityHit : entitiesHit) {
            AABB entityAABB = entityHit.m_20191_();
            // Rejects only boxes lying entirely below minY or entirely above maxY, so an entity
            // partly inside the band passes. Example: a Reaper at y 64 with withinBottomY 1 and
            // withinUpperY 3 gives a band from 63 to 67, and a box from 66.5 to 68 passes.
            if (entityAABB.f_82292_ < minY || entityAABB.f_82289_ > maxY) {
                if(LOGGER_ENABLED) LOGGER.info("ASCENDANTS : "+this.m_5446_().getString()+ " Y AABB out of range - entityAABB.minY = " + entityAABB.f_82289_ + ", entityAABB.maxY = " + entityAABB.f_82292_ + ", minY = " + minY + ", maxY = " + maxY + ", entityHit = " + entityHit.m_5446_().getString());
               continue;
            }
    
            // atan2 of the z and x offsets, converted to degrees and shifted by 90, puts an entity
            // straight along +z at 0, matching a yaw of 0. Java's % keeps the sign, so negative
            // results are lifted by 360 below. Example: an entity along -z gives -90 - 90 = -180,
            // which becomes 180.
            float entityHitAngle = (float) ((Math.atan2(entityHit.m_20189_() - this.m_20189_(), entityHit.m_20185_() - this.m_20185_()) * (180 / Math.PI) - 90) % 360);
            float entityAttackingAngle = (this.f_20883_ + arcOffset) % 360;
            
   
            if (entityHitAngle < 0) {
                entityHitAngle += 360.0f;
            }
            if (entityAttackingAngle < 0) {
                entityAttackingAngle += 360.0f;
            }
    
            // The difference lies between -360 and 360, so the test below also accepts values near
            // either end to cover wraparound. Example: yaw 350 and entity angle 10 give -340, and
            // with arc 60 the bound -360 + 30 = -330 accepts it.
            float entityRelativeAngle = entityHitAngle - entityAttackingAngle;
    
            // Horizontal distance from x and z only; height was already checked against the band.
            float entityHitDistance = (float) Math.sqrt((entityHit.m_20189_() - this.m_20189_()) * (entityHit.m_20189_() - this.m_20189_()) + (entityHit.m_20185_() - this.m_20185_()) * (entityHit.m_20185_() - this.m_20185_()));
    
            if ((entityHitDistance <= withinDistance) && ((entityRelativeAngle <= arc / 2.0f && entityRelativeAngle >= -arc / 2.0f)
            || (entityRelativeAngle >= 360.0f - arc / 2.0f)|| (entityRelativeAngle <= -360.0f + arc / 2.0f))) {
                if(LOGGER_ENABLED) LOGGER.info("ASCENDANTS : "+this.m_5446_().getString()+ " is valid - entityHitDistance = " + entityHitDistance + ", entityRelativeAngle = " + entityRelativeAngle + ", entityHit = " + entityHit.m_5446_().getString());
                validEntities.add(entityHit);
            } else {
                if(LOGGER_ENABLED) LOGGER.info("ASCENDANTS : "+this.m_5446_().getString()+ " is NOT valid - entityHitDistance = " + entityHitDistance + ", entityRelativeAngle = " + entityRelativeAngle + ", entityHit = " + entityHit.m_5446_().getString());
            }
        }
        
        return validEntities;
    }
    
    /**
     * Shorthand with no arc offset and no logging.
     */
    public List<LivingEntity> getEntitiesWithinAreaAndArc(float inflateWidth, float inflateHeight, float arc, float withinDistance, 
                                                        float withinUpperY, float withinBottomY) {
        return getEntitiesWithinAreaAndArc(inflateWidth, inflateHeight, arc, withinDistance, withinUpperY, withinBottomY, 0.0F, false);
    }

    /**
     * Shorthand with no arc offset and caller-chosen logging.
     */
    public List<LivingEntity> getEntitiesWithinAreaAndArc(float inflateWidth, float inflateHeight, float arc, float withinDistance, 
                                                        float withinUpperY, float withinBottomY, boolean LOGGER_ENABLED) {
        return getEntitiesWithinAreaAndArc(inflateWidth, inflateHeight, arc, withinDistance, withinUpperY, withinBottomY, 0.0F, LOGGER_ENABLED);
    }

    /**
     * Same angle test as getEntitiesWithinAreaAndArc, centred on body yaw with no offset and with
     * no distance or height limit. Example: arc 90 accepts relative angles from -45 to 45, plus
     * those within 45 of 360 or -360.
     */
    public boolean isEntityWithinSight(LivingEntity target, float arc) {
        float entityHitAngle = (float) ((Math.atan2(target.m_20189_() - this.m_20189_(), target.m_20185_() - this.m_20185_()) * (180 / Math.PI) - 90) % 360);
        float entityAttackingAngle = (this.f_20883_) % 360;

           if (entityHitAngle < 0) {
            entityHitAngle += 360.0f;
        }
        if (entityAttackingAngle < 0) {
            entityAttackingAngle += 360.0f;
        }

        float entityRelativeAngle = entityHitAngle - entityAttackingAngle;

        if ((entityRelativeAngle <= arc / 2.0f && entityRelativeAngle >= -arc / 2.0f)|| (entityRelativeAngle >= 360.0f - arc / 2.0f)|| (entityRelativeAngle <= -360.0f + arc / 2.0f)) {
            return true;
        }

        return false;
    }

    public void DebugDrawAABB(float range, float height) {
    }


    private void TestDebugArcAndRangeLogicIfTargetIsWithin() {
        List<LivingEntity> entitiesHit = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82377_(10, 5, 10),
                entity -> entity != this && this.m_6779_(entity));

      

        for (LivingEntity entityHit : entitiesHit) {
            float entityHitAngle = (float) ((Math.atan2(entityHit.m_20189_() - this.m_20189_(), entityHit.m_20185_() - this.m_20185_()) * (180 / Math.PI) - 90) % 360);
            float entityAttackingAngle = (this.f_20883_) % 360;
            
   
            if (entityHitAngle < 0) {
                entityHitAngle += 360.0f;
            }
            if (entityAttackingAngle < 0) {
                entityAttackingAngle += 360.0f;
            }
    
            float entityRelativeAngle = entityHitAngle - entityAttackingAngle;
    
            float entityHitDistance = (float) Math.sqrt((entityHit.m_20189_() - this.m_20189_()) * (entityHit.m_20189_() - this.m_20189_()) + (entityHit.m_20185_() - this.m_20185_()) * (entityHit.m_20185_() - this.m_20185_()));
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
        // Returns the registered music sound through its supplier.
        return ModSounds.REAPER_BOSS_MUSIC.get();
    }

    public boolean canPlayerHearBossMusic(Player player) {
        // Answers true for every player.
        return true;  
    }

    @Override
    protected BodyRotationControl m_7560_() {
        // A new SmartBodyHelper2 replaces the inherited body rotation control.
        return new SmartBodyHelper2(this);
    }

    /**
     * Marks phase 2, applies two effects at amplifier 1 (level II) for Integer.MAX_VALUE ticks,
     * plays a sound at the Reaper's position at volume 2 and pitch 0.8, and turns the bar yellow
     * when it exists.
     */
    private void enterPhase2() {
        setPhase2Entered(true);
        this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 1));
        this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 1));
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12563_, this.m_5720_(), 2.0F, 0.8F);
        if (this.bossEvent != null) {
            this.bossEvent.m_6451_(BossEvent.BossBarColor.YELLOW);
        }
    }

    /**
     * Phase 3 raises the same two effects to amplifier 2, adds a third at amplifier 1, plays a
     * lower-pitched sound (0.5 against phase 2's 0.8) and turns the bar purple.
     */
    private void enterPhase3() {
        setPhase3Entered(true);
        this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 2));
        this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 2));
        this.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 1));
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11894_, this.m_5720_(), 2.0F, 0.5F);
        if (this.bossEvent != null) {
            this.bossEvent.m_6451_(BossEvent.BossBarColor.PURPLE);
        }
    }
}
