/*
 * Runs a boss's combat as a melee-attack goal. Each running tick it releases queued spikes, counts
 * down ability cooldowns, and then either chases the target and picks an attack while the entity
 * is IDLE, or advances the current attack state. An attack is picked by distance, health ratio,
 * cooldowns and random draws, and the pick is written onto the entity as its state. Each attack
 * then follows a tick-counted script that finishAttack ends by returning to IDLE and recording
 * lastAttack. The hits for slashes, dash strike, heavy floor and teleport strike fire from
 * onAnimationEvent, which an outside caller feeds with keyframe names that each attack arms on its
 * first tick. Several attacks also move the reaper by velocity, lock its rotation or teleport it.
 */
package net.gardalor.ascendants.entity.ai;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.gardalor.ascendants.entity.ModEntities;
import net.gardalor.ascendants.entity.custom.ReaperBossEntity;
import net.gardalor.ascendants.entity.custom.ReaperBossEntity.ReaperStates;
import net.gardalor.ascendants.network.ModNetworking;
import net.gardalor.ascendants.network.PlaySoundPacket;
import net.gardalor.ascendants.sound.ModSounds;
import net.gardalor.ascendants.util.EntityUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;

import org.slf4j.Logger;

public class ReaperBossGoal extends MeleeAttackGoal {

    public static final boolean DISABLE_DEBUG_PARTICLES = true;

    private static final Logger LOGGER = LogUtils.getLogger();

    private final ReaperBossEntity reaper;
    /**
     * Refreshed from the reaper's current target by both the start and the continue checks, and
     * read by every attack, alignment and effect helper.
     */
    private LivingEntity target;
    /**
     * Ticks spent inside the current attack. It is reset to 0 at selection and by finishAttack and
     * incremented before each attack step, so every script's setup runs when it equals 1.
     */
    private int attackTicks;
    /**
     * Set by every attack step and cleared by finishAttack. While it is true, selectAttack returns
     * at once, and the stop handler uses it to tell whether an attack must be wound down.
     */
    private boolean isAttacking = false;

    /**
     * Null means unlocked. lockRotation fills both fields on its first call and reuses them until
     * unlockRotation clears them.
     */
    private Float lockedYaw = null;
    private Float lockedPitch = null;

    public ReaperBossGoal(ReaperBossEntity reaper) {
        super(reaper, 1.0D, false);
        this.reaper = reaper;
        // Claims movement and look, because the attacks steer and rotate the reaper themselves.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Refuses to start while the reaper is spawning or in DEATH. Otherwise it caches the
        // reaper's current target and then defers to the inherited melee check.
        if (reaper.isSpawning() || reaper.getState() == ReaperStates.DEATH) {
            return false;
        }
        this.target = reaper.m_5448_();
        return super.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        // Keeps running only while a living target exists and the reaper is neither spawning nor
        // dead. The target is re-read every call, so a target change takes effect mid-fight.
        this.target = reaper.m_5448_();
        return (target != null && target.m_6084_() && !reaper.isSpawning() && reaper.getState() != ReaperStates.DEATH);
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        // A target lost mid-attack ends the attack and its queued spikes, so the next target
        // starts from IDLE.
        pendingSpikes.clear();
        if (isAttacking && !reaper.isSpawning() && reaper.getState() != ReaperStates.DEATH) finishAttack();
    }

    @Override
    protected void m_6739_(LivingEntity target, double distanceToTarget) {

    }

    /**
     * Public switches for command debugging. The three actions repeat on every tick while they are
     * set, and isCommandDebuggingEnabled skips the rest of the tick, so spikes, cooldowns and
     * states all freeze.
     */
    public boolean isCommandDebuggingEnabled = false;
    public boolean CommandDebug_alignTowardsTarget = false;
    public boolean CommandDebug_freezeAndLockRotation = false;
    public boolean CommandDebug_unlockRotation = false;

    @Override
    public void m_8037_() {
        // Nothing runs, not even queued spikes, until a start or continue check has cached a
        // target.
        if (target == null) return;

        if (CommandDebug_alignTowardsTarget) alignTowardsTarget();
        if (CommandDebug_freezeAndLockRotation) freezeAndLockRotation();
        if (CommandDebug_unlockRotation) unlockRotation();

        if (isCommandDebuggingEnabled) return;

        // Spikes count down every running tick in any state, so they keep spawning after the
        // attack that queued them has ended. They pause while debugging is on and are dropped when
        // the goal stops. A delay of 0 spawns on the first tick processed, because the counter is
        // decremented before the test.
        if (!pendingSpikes.isEmpty() && reaper.m_9236_() instanceof ServerLevel server) {
            pendingSpikes.removeIf(spike -> {
                if (--spike.ticksRemaining <= 0) {
                    EntityUtils.spawnEntity(server,ModEntities.CORRUPTED_SPIKE.get(), spike.x, spike.y, spike.z);
                    return true;
                }
                return false;
            });
        }

        // Ability cooldowns fall on every running tick, during attacks too. The shared
        // attackCooldown only counts down in IDLE.
        updateCooldowns();

        double distance = reaper.m_20270_(target);

        // The selection tick only sets a state. The chosen attack's first step, with attackTicks
        // at 1, runs on the next tick.
        if(reaper.getState() == ReaperStates.IDLE){
            handleIdleState(distance);
        }else{
            executeCurrentAttack();
        }

        // Checked after the state step, so on reaching DEATH horizontal velocity is zeroed and the
        // yaw stays frozen at its captured value.
        if(reaper.getState() == ReaperStates.DEATH){
            freezeAndLockRotation();
        }

    }

    /**
     * Per-ability cooldowns in ticks, set when that ability is chosen. attackCooldown is
     * different: it is the idle gap each attack sets when it finishes.
     */
    private int attackCooldown;
    private int chantingAttackCooldown;
    private int hauntingAttackCooldown;
    private int teleportCooldown;
    private int dashStrikeCooldown;
    private int rangedHeavyFloorCooldown;

    private static final double CLOSE_RANGE = 4.0;
    private static final double MEDIUM_RANGE = 12.0;
    /**
     * In ticks. At 20 ticks per second, 600 is 30 seconds and 100 is 5 seconds.
     */
    private static final int CHANTING_COOLDOWN = 600;
    private static final int HAUNTING_COOLDOWN = 600;
    private static final int TELEPORT_COOLDOWN = 300;
    private static final int DASH_STRIKE_COOLDOWN = 100;
    private static final int RANGED_HEAVY_FLOOR_COOLDOWN = 400;
    /**
     * Fractions of current to max health. The self chant needs less than half health, and the
     * haunt needs less than 80 percent.
     */
    private static final float CHANTING_HEALTH_THRESHOLD = 0.5f;
    private static final float HAUNTING_HEALTH_THRESHOLD = 0.8f;

    /**
     * Each cooldown stops at 0. Example: a teleport cooldown of 300 set at selection is ready
     * again 300 running ticks later, whatever attacks run in between.
     */
    private void updateCooldowns(){
        if (chantingAttackCooldown > 0) chantingAttackCooldown--;
        if (teleportCooldown > 0) teleportCooldown--;
        if (hauntingAttackCooldown > 0) hauntingAttackCooldown--;
        if (rangedHeavyFloorCooldown > 0) rangedHeavyFloorCooldown--;
        if (dashStrikeCooldown > 0) dashStrikeCooldown--;
    }

    /**
     * Paths toward the target while it is farther than 4 blocks, and still tries to select on the
     * same tick. If selection finds no fitting attack, the state stays IDLE and attackCooldown
     * stays at 0 or below, so selection is retried on every tick.
     */
    private void handleIdleState(double distance){
        if(distance > CLOSE_RANGE) reaper.m_21573_().m_5624_(target , 1.0D);
        if(attackCooldown <= 0){
            selectAttack(distance);
            attackTicks = 0;
        }else{
            attackCooldown--;
        }
    }

    /**
     * lastAttack holds the state ended by the latest finishAttack. The counter tracks slash-type
     * attacks in a row and sets the dash-away odds.
     */
    private ReaperStates lastAttack = null;
    private int consecutiveBossCloseRangeAttacks = 0;

    /**
     * Checks in priority order: self chant far away, dash strike at 5 to 8 blocks, slam at 4 to
     * 18, teleport and then haunt beyond 12, and slashes or dash-away inside 4. The first branch
     * that passes sets the state and its cooldown. Each random check makes a fresh draw, so failed
     * draws try again on later ticks.
     */
    private void selectAttack(double distance){
        if (isAttacking) return;
        var random = reaper.m_217043_();

        // Must run before the close-range branch increments the counter, so a streak broken by any
        // other attack starts again from 0.
        InitializeBeforeAttackSelection();

        //Long Range
        if (distance > MEDIUM_RANGE) {
            // Example: 140 of 300 health gives 0.467, which is under 0.5. So beyond 12 blocks the
            // self chant beats every other option whenever its cooldown is ready.
            float healthRatio = reaper.m_21223_() / reaper.m_21233_();

            if (healthRatio < CHANTING_HEALTH_THRESHOLD && chantingAttackCooldown <= 0) {
                var selectedAttack = selectChantingAttack(random);
                initiateAttack(selectedAttack);
                chantingAttackCooldown = CHANTING_COOLDOWN;
                return;
            }
        }

        //Dash
        if (distance > 5.0D && distance <= 8.0D && dashStrikeCooldown <= 0 && random.m_188501_() < 0.5f && lastAttack != ReaperStates.ATTACK_DASH_STRIKE) {
            var selectedAttack = ReaperStates.ATTACK_DASH_STRIKE;
            initiateAttack(selectedAttack);
            dashStrikeCooldown = DASH_STRIKE_COOLDOWN;
            return;
        }

        //Slam Attack
        if (distance > CLOSE_RANGE && distance <= 18.0D && rangedHeavyFloorCooldown <= 0 && random.m_188501_() < 0.5f) {
            var selectedAttack = ReaperStates.ATTACK_RANGED_HEAVY_FLOOR;
            initiateAttack(selectedAttack);
            rangedHeavyFloorCooldown = RANGED_HEAVY_FLOOR_COOLDOWN;
            return;
        }

        //Long Range
        if (distance > MEDIUM_RANGE) {

            // Reached only if the slam was skipped. Teleport gets a draw under 0.5, and the haunt
            // is tried after it on the same tick.
            if (teleportCooldown <= 0 && random.m_188501_() < 0.5f) {
                var selectedAttack = selectTeleportAttack(random);
                initiateAttack(selectedAttack);
                teleportCooldown = TELEPORT_COOLDOWN;
                return;
            }

            float healthRatio = reaper.m_21223_() / reaper.m_21233_();
            if (hauntingAttackCooldown <= 0 && healthRatio < HAUNTING_HEALTH_THRESHOLD) {
                var selectedAttack = ReaperStates.CHANT_TARGET_HAUNT;
                initiateAttack(selectedAttack);
                hauntingAttackCooldown = HAUNTING_COOLDOWN;
                return;
            }
        }


        //Close Range
        if (distance < CLOSE_RANGE) {

            // Incremented before the check, so the first close attack counts 1 and can never dash
            // away.
            consecutiveBossCloseRangeAttacks++;

            if(shouldExecuteDashAway()){
                var selectedAttack = ReaperStates.DASH_AWAY;
                initiateAttack(selectedAttack);
                return;
            }

            var selectedAttack = selectCloseRangeAttack(random);
            initiateAttack(selectedAttack);
        }
    }

    /**
     * Keeps the streak only when the previous attack was a single or double slash. After a dash,
     * slam, chant or dash-away, the count restarts at 0.
     */
    private void InitializeBeforeAttackSelection(){
        if (lastAttack != null && lastAttack != ReaperStates.ATTACK_SLASH && lastAttack != ReaperStates.ATTACK_DOUBLE_SLASH) {
            consecutiveBossCloseRangeAttacks = 0;
        }
    }

    private void initiateAttack(ReaperStates attack){
        reaper.setState(attack);
    }

    private ReaperStates selectCloseRangeAttack(RandomSource random){
        ReaperStates[] attacks = {
                ReaperStates.ATTACK_SLASH,
                ReaperStates.ATTACK_DOUBLE_SLASH
        };
        // The draw is used as an array index, so it falls between 0 and length minus 1.
        return attacks[random.m_188503_(attacks.length)];
    }

    private ReaperStates selectChantingAttack(RandomSource random) {
        // A single-entry pool, so index 0 is always returned.
        ReaperStates[] attacks = {ReaperStates.CHANT_SELF};
        return attacks[random.m_188503_(attacks.length)];
    }

    private ReaperStates selectTeleportAttack(RandomSource random){
        ReaperStates[] attacks = {ReaperStates.TELEPORT_STRIKE};
        return attacks[random.m_188503_(attacks.length)];
    }

    /**
     * The counter rises before dispatch, so the first call after selection sees 1. States with no
     * case do nothing here, and attackTicks still rises.
     */
    private void executeCurrentAttack() {
        attackTicks++;

        switch (reaper.getState()) {
            case ATTACK_SLASH: executeAttackSlash(); break;
            case ATTACK_DOUBLE_SLASH: executeAttackDoubleSlash(); break;
            case ATTACK_DASH_STRIKE: executeAttackDashStrike(); break;
            case ATTACK_RANGED_HEAVY_FLOOR: executeAttackRangedHeavyFloor(); break;
            case DASH_AWAY: executeDashAway(); break;
            case TELEPORT_STRIKE: executeTeleportStrike(); break;
            case CHANT_SELF: executeChantSelf(); break;
            case CHANT_TARGET_HAUNT: executeChantTargetHaunt(); break;
            case CHANT_TO_IDLE: executeChantToIdle(); break;
            default: break;
        }
    }

    /**
     * Records the ending state as lastAttack before switching back to IDLE, and frees the locked
     * rotation so the next alignment can turn the reaper.
     */
    private void finishAttack() {
        lastAttack = reaper.getState();
        reaper.setState(ReaperStates.IDLE);
        attackTicks = 0;
        isAttacking = false;
        unlockRotation();
    }

    private boolean shouldExecuteDashAway() {
        return shouldDashAwayFromConsecutiveCloseRangeAttacks();
    }

    /**
     * Example: the second close attack in a row has a 20 percent chance of dashing away, the third
     * 50 percent, and the fourth or later always does. A successful dash-away zeroes the streak.
     */
    private boolean shouldDashAwayFromConsecutiveCloseRangeAttacks() {
        boolean valid = false;

        if (consecutiveBossCloseRangeAttacks == 2) {
            valid = reaper.m_217043_().m_188501_() <= 0.2f;
        } else if (consecutiveBossCloseRangeAttacks == 3) {
            valid = reaper.m_217043_().m_188501_() <= 0.5f;
        } else if (consecutiveBossCloseRangeAttacks >= 4) {
            valid = true;
        }

        if (valid) {
            consecutiveBossCloseRangeAttacks = 0;
            return true;
        }
        return false;
    }


    /**
     * Armed by attacks on their first tick. onAnimationEvent acts only when the incoming name
     * equals expectedAnimationEvent.
     */
    private boolean waitingForAnimationEvent = false;
    private String expectedAnimationEvent = null;
    /**
     * Matched with equals, so the trailing semicolon is part of each name.
     */
    private static final String ATTACK_SLASH_EVENT = "slash_damage;";
    private static final String ATTACK_DOUBLE_SLASH_EVENT_1 = "double_slash_damage_1;";
    private static final String ATTACK_DOUBLE_SLASH_EVENT_2 = "double_slash_damage_2;";
    private static final String ATTACK_DASH_STRIKE_EVENT = "attack_dash_strike;";
    private static final String ATTACK_RANGED_HEAVY_FLOOR_EVENT = "attack_heavy_floor;";
    private static final String ATTACK_TELEPORT_SLASH_WARP_EVENT = "attack_teleport_slash_slower.warp;";
    private static final String ATTACK_TELEPORT_SLASH_ATTACK_EVENT = "attack_teleport_slash_slower.attack;";

    /**
     * Ignores any name other than the armed one. A chained attack swaps in its next expected name,
     * and an attack that is done clears the wait so repeated events do nothing.
     */
    public void onAnimationEvent(String eventName) {
        if (waitingForAnimationEvent && eventName.equals(expectedAnimationEvent)) {
            boolean done = false;
            switch (eventName) {
                // Single slash, the second hit of the double slash, and the dash strike all end
                // with one slash hit.
                case ATTACK_SLASH_EVENT , ATTACK_DOUBLE_SLASH_EVENT_2 , ATTACK_DASH_STRIKE_EVENT -> {
                    performSlashAttack();
                    playSound(SoundEvents.f_12317_);
                    done = true;
                }
                // The first double-slash hit re-arms for the second, which then arrives through
                // the case above.
                case ATTACK_DOUBLE_SLASH_EVENT_1 -> {
                    performSlashAttack();
                    playSound(SoundEvents.f_12317_);
                    expectedAnimationEvent = ATTACK_DOUBLE_SLASH_EVENT_2;
                }
                case ATTACK_RANGED_HEAVY_FLOOR_EVENT -> {
                    playSound(SoundEvents.f_11908_, 1.2f, 1f);
                    playSound(SoundEvents.f_11913_, 1f, 1f);
                    performRangedHeavyFloorAttack();
                }
                // If no position is found, the reaper stays put, but the chain still advances so
                // the strike event can land.
                case ATTACK_TELEPORT_SLASH_WARP_EVENT -> {
                    var teleportPos = findSafeTeleportPosition();
                    if (teleportPos != null) reaper.m_6021_(teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_);
                    expectedAnimationEvent = ATTACK_TELEPORT_SLASH_ATTACK_EVENT;
                }
                case ATTACK_TELEPORT_SLASH_ATTACK_EVENT -> {
                    playSound(SoundEvents.f_12317_);
                    performTeleportStrike();
                    done = true;
                }
                default -> {}
            }

            // Clears the wait once an attack's final hit has fired.
            if (done) {
                waitingForAnimationEvent = false;
                expectedAnimationEvent = null;
            }
        }
    }

    /**
     * Tick constants for the attack scripts. Steps end attacks by their duration and take hit
     * timing from animation events.
     */
    public static final int SLASH_DAMAGE_TICK = 20;
    private static final int SLASH_DURATION = 51;
    public static final int DOUBLE_SLASH_DAMAGE_TICK_1 = 22;
    public static final int DOUBLE_SLASH_DAMAGE_TICK_2 = 43;
    private static final int DOUBLE_SLASH_DURATION = 65;

    /**
     * Turns toward the target and stands still for 51 ticks. Its hit comes from the slash event
     * armed at tick 1.
     */
    private void executeAttackSlash() {
        isAttacking = true;
        alignTowardsTarget();
        stopNavigation();

        if (attackTicks == 1) {
            waitingForAnimationEvent = true;
            expectedAnimationEvent = ATTACK_SLASH_EVENT;
        }

        if (attackTicks >= SLASH_DURATION) {
            finishAttack();
            // The bound of 5 gives an idle gap of 5 to 9 ticks.
            attackCooldown = 5 + reaper.m_217043_().m_188503_(5);
        }
    }

    private void executeAttackDoubleSlash() {
        isAttacking = true;
        alignTowardsTarget();
        stopNavigation();

        if (attackTicks == 1) {
            waitingForAnimationEvent = true;
            expectedAnimationEvent = ATTACK_DOUBLE_SLASH_EVENT_1;
        }

        if (attackTicks >= DOUBLE_SLASH_DURATION) {
            finishAttack();
            // Gives 5 to 19 idle ticks.
            attackCooldown = 5 + reaper.m_217043_().m_188503_(15);
        }
    }

    /**
     * Hits each entity the reaper's area-and-arc query returns for a 180-degree arc, at base
     * damage with knockback 1.0 and lift 0.3.
     */
    private void performSlashAttack() {
        var validTargets = reaper.getEntitiesWithinAreaAndArc(5.0f, 2.0f, 180.0f, 5.0f, 2.0f, 0.0f);
        for (var target : validTargets) {
            performAttack(target, 1.0f, 1.0, 0.3);
        }
    }

    /**
     * Hits every living entity in a box centred ahead of the reaper and 1 block up, using the full
     * attribute damage. The box's half-sizes are width, 4 and 3 along the world axes, so it does
     * not turn with facing.
     */
    private void performMeleeAttack(double forward, double width, double knockbackStrength, double verticalKnockback) {
        Vec3 lookVec = reaper.m_20154_();
        Vec3 center = reaper.m_20182_().m_82520_(lookVec.f_82479_ * forward, 1.0, lookVec.f_82481_ * forward);
        AABB damageBox = new AABB(
                center.m_82492_(width, 4.0, 3.0),
                center.m_82520_(width, 4.0, 3.0)
        );

        float damage = (float) reaper.m_21133_(Attributes.f_22281_);

        for (Entity entity : reaper.m_9236_().m_45933_(reaper, damageBox)) {

            if (entity instanceof LivingEntity living) {
                living.m_6469_(reaper.m_269291_().m_269333_(reaper), damage);
                applyKnockback(living, knockbackStrength, verticalKnockback);
            }
        }
    }

    /**
     * Dash strike path, fixed at tick 1 and cleared when the attack finishes.
     */
    private Vec3 dashStartPos = null;
    private Vec3 dashEndPos = null;
    private boolean isDashing = false;

    /**
     * Dash-away covers 9 blocks and moves only before tick 9. The whole step lasts 20 ticks.
     */
    private static final int DASH_AWAY_DISTANCE = 9;
    private static final int DASH_AWAY_WITHIN_TICKS = 10;
    private static final int DASH_AWAY_DURATION = 20;

    private static final int DASH_STRIKE_DAMAGE_TICK = 18;
    private static final int DASH_STRIKE_DURATION = 30;

    /**
     * The reaper keeps turning (80 degrees as the rate) until tick 18, slides on ticks 2 to 11,
     * stops at tick 12 and finishes at tick 30 with a 10-tick gap. The hit itself comes from the
     * dash event.
     */
    private void executeAttackDashStrike() {
        isAttacking = true;
        stopNavigation();

        if (attackTicks < DASH_STRIKE_DAMAGE_TICK) {
            alignTowardsTarget(80f);
        }

        if (attackTicks == 1) {
            initializeDash();
            waitingForAnimationEvent = true;
            expectedAnimationEvent = ATTACK_DASH_STRIKE_EVENT;
        }

        // DASH_STRIKE_DAMAGE_TICK minus 6 is 12. Every tick from 12 on holds horizontal velocity
        // at zero and keeps the vertical part.
        if (attackTicks > 1 && attackTicks < DASH_STRIKE_DAMAGE_TICK - 6 && isDashing) {
            performDashMovement();
        } else if (attackTicks >= DASH_STRIKE_DAMAGE_TICK - 6) {
            isDashing = false;
            reaper.m_20334_(0, reaper.m_20184_().f_82480_, 0);
        }

        if (attackTicks >= DASH_STRIKE_DURATION) {
            finishAttack();
            attackCooldown = 10;
            resetDashState();
        }
    }

    /**
     * Ends the path 2 blocks short of the target along the approach line. Example: a target 7
     * blocks away gives a 5-block dash. The rotation is locked right after aligning.
     */
    private void initializeDash() {
        if (target == null) return;

        dashStartPos = reaper.m_20182_();
        Vec3 toTarget = target.m_20182_().m_82546_(dashStartPos).m_82541_();
        dashEndPos = target.m_20182_().m_82546_(toTarget.m_82490_(2.0D));
        isDashing = true;

        alignTowardsTarget();
        lockRotation();
    }

    private void performDashMovement() {
        if (dashStartPos == null || dashEndPos == null) return;

        // Progress runs over 16 ticks, but movement stops after tick 11, at 10/16. Ease-out cubic
        // then gives 1 - 0.375^3, about 0.95 of the path.
        float progress = (attackTicks - 1) / 16.0f;
        progress = Math.max(0, Math.min(1, progress));

        float easedProgress = (float) (1.0f - Math.pow(1.0f - progress, 3));

        Vec3 targetPos = dashStartPos.m_165921_(dashEndPos, easedProgress);
        Vec3 currentPos = reaper.m_20182_();

        Vec3 movement = targetPos.m_82546_(currentPos);

        // Caps velocity at one sixteenth of the path per tick, so a 5-block dash moves at most
        // 0.3125 per tick.
        double maxMovement = dashStartPos.m_82554_(dashEndPos) / 16.0;
        if (movement.m_82553_() > maxMovement) {
            movement = movement.m_82541_().m_82490_(maxMovement);
        }

        reaper.m_20334_(movement.f_82479_, reaper.m_20184_().f_82480_, movement.f_82481_);
    }

    private void resetDashState() {
        dashStartPos = null;
        dashEndPos = null;
        isDashing = false;
    }

    private Vec3 dashAwayStartPos = null;
    private Vec3 dashAwayEndPos = null;
    private boolean isDashingAway = false;

    /**
     * Turns at rate 60 and slides on ticks 2 to 8. Velocity is zeroed from tick 9, and the attack
     * finishes at tick 20 with a 3-tick gap.
     */
    private void executeDashAway() {
        isAttacking = true;
        stopNavigation();

        alignTowardsTarget(60f);

        if (attackTicks == 1) {
            initializeDashAway();
        }

        if (attackTicks > 1 && attackTicks < DASH_AWAY_WITHIN_TICKS - 1 && isDashingAway) {
            performDashAwayMovement();
        } else if (attackTicks >= DASH_AWAY_WITHIN_TICKS - 1) {
            isDashingAway = false;
            reaper.m_20334_(0, reaper.m_20184_().f_82480_, 0);
        }

        if (attackTicks >= DASH_AWAY_DURATION) {
            finishAttack();
            attackCooldown = 3;
            resetDashAwayState();
        }

    }

    /**
     * Points the 9-block end point straight away from the target. The direction is normalised in
     * 3D, and only its x and z parts later become velocity.
     */
    private void initializeDashAway() {
        if (target == null) return;
        dashAwayStartPos = reaper.m_20182_();
        Vec3 awayFromTarget = dashAwayStartPos.m_82546_(target.m_20182_()).m_82541_();
        dashAwayEndPos = dashAwayStartPos.m_82549_(awayFromTarget.m_82490_(DASH_AWAY_DISTANCE));
        isDashingAway = true;

        alignTowardsTarget();
    }

    private void performDashAwayMovement() {
        if (dashAwayStartPos == null || dashAwayEndPos == null) return;

        // Progress runs over 8 ticks. At tick 8 it is 7/8, so the eased value is 1 - (1/8)^3,
        // about 0.998.
        float progress = (attackTicks - 1) / 8.0f;
        progress = Math.max(0, Math.min(1, progress));

        float easedProgress = (float) (1.0f - Math.pow(1.0f - progress, 3));

        Vec3 targetPos = dashAwayStartPos.m_165921_(dashAwayEndPos, easedProgress);
        Vec3 currentPos = reaper.m_20182_();

        Vec3 movement = targetPos.m_82546_(currentPos);

        // With the 9-block path, the cap is 1.125 per tick.
        double maxMovement = dashAwayStartPos.m_82554_(dashAwayEndPos) / 8.0;
        if (movement.m_82553_() > maxMovement) {
            movement = movement.m_82541_().m_82490_(maxMovement);
        }

        reaper.m_20334_(movement.f_82479_, reaper.m_20184_().f_82480_, movement.f_82481_);
    }

    private void resetDashAwayState() {
        dashAwayStartPos = null;
        dashAwayEndPos = null;
        isDashingAway = false;
    }

    private static final int HEAVY_FLOOR_DAMAGE_TICK = 24;
    private static final int HEAVY_FLOOR_DURATION = 50;

    /**
     * Turns at rate 60 until tick 14. From tick 15 (24 minus 9) the yaw is captured once and held,
     * so the slam and its spike lines keep one fixed direction.
     */
    private void executeAttackRangedHeavyFloor() {
        isAttacking = true;
        stopNavigation();

        if (attackTicks == 1) {
            waitingForAnimationEvent = true;
            expectedAnimationEvent = ATTACK_RANGED_HEAVY_FLOOR_EVENT;
        }

        if (attackTicks >= HEAVY_FLOOR_DAMAGE_TICK - 9) {
            lockRotation();
        } else {
            alignTowardsTarget(60f);
        }

        if (attackTicks >= HEAVY_FLOOR_DURATION) {
            finishAttack();
            // Gives 15 to 19 idle ticks.
            attackCooldown = 15 + reaper.m_217043_().m_188503_(5);
        }
    }

    /**
     * Hits a 90-degree arc. Players who pass the reaper's shield check lose that item for 100
     * ticks and get two effects instead of damage. Others take 1.5 times damage, light knockback
     * and a 100-tick effect.
     */
    private void performRangedHeavyFloorAttack() {
        var validTargets = reaper.getEntitiesWithinAreaAndArc(5.0f, 2.0f, 90.0f, 5.0f, 2.0f, 0.0f);
        for (var target : validTargets) {
            if (target instanceof Player player && player.m_21254_()) {
                breakShield(player, 100);
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 1));
            } else {
                performAttack(target, 1.5f, 0.3, 0.2);
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));
            }
        }
        // Queues 3 lines of 7 spikes, 3.5 blocks apart, from the reaper's block, with 3 ticks
        // between steps.
        summonCorruptedSpikes("RangedHeavyFloor", reaper.m_20183_(), reaper.m_20154_(), 7, 3.5, 3);
    }

    /**
     * Fixes the spawn point at scheduling time. Only the countdown changes afterwards.
     */
    private static class ScheduledSpike {
        final double x, y, z;
        int ticksRemaining;

        ScheduledSpike(double x, double y, double z, int delay) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.ticksRemaining = delay;
        }
    }
    /**
     * Filled by summonCorruptedSpikes, drained by the tick loop, and cleared when the goal stops.
     */
    private final List<ScheduledSpike> pendingSpikes = new ArrayList<>();

    private static final int TELEPORT_TICK = 30;
    private static final int TELEPORT_STRIKE_DAMAGE_TICK = 73;
    private static final int TELEPORT_STRIKE_DURATION = 105;
    /**
     * Chant lengths in ticks. The haunt's 65 is followed by the 14-tick CHANT_TO_IDLE.
     */
    private static final int CHANT_SELF_DURATION = 60;
    private static final int CHANT_TARGET_HAUNT_DURATION = 65;
    private static final int CHANT_TO_IDLE_DURATION = 14;

    /**
     * Works only on a server level. Each pattern name has its own case, and any other name queues
     * nothing.
     */
    private void summonCorruptedSpikes(String patternType, BlockPos centerPos, Vec3 direction, int countPerDirection, double stepDistance, int delayPerStep) {
        if (reaper.m_9236_() instanceof ServerLevel server) {
            switch (patternType) {
                case "RangedHeavyFloor":
                    Vec3 forward = direction.m_82541_();
                    // The rays point straight ahead and 45 degrees to either side.
                    double[] angles = {0, Math.toRadians(45), Math.toRadians(-45)};

                    for (double angle : angles) {
                        double cos = Math.cos(angle);
                        double sin = Math.sin(angle);

                        // Standard 2D rotation in the x-z plane. Vertical facing is dropped before
                        // the result is re-normalised.
                        Vec3 rotated = new Vec3(
                                forward.f_82479_ * cos - forward.f_82481_ * sin,
                                0,
                                forward.f_82479_ * sin + forward.f_82481_ * cos
                        ).m_82541_();

                        for (int step = 1; step <= countPerDirection; step++) {
                            double spawnX = centerPos.m_123341_() + 0.5 + rotated.f_82479_ * stepDistance * step;
                            double spawnZ = centerPos.m_123343_() + 0.5 + rotated.f_82481_ * stepDistance * step;
                            // Each spike stands on the top motion-blocking surface of its column,
                            // so spikes follow the terrain rather than the reaper's height.
                            int surfaceY = server.m_5452_(Heightmap.Types.MOTION_BLOCKING, new BlockPos((int) Math.floor(spawnX), 0, (int) Math.floor(spawnZ))).m_123342_();
                            // Step 1 has delay 0 and step 7 has delay 18. Example: the spike 24.5
                            // blocks out appears 18 processed ticks after the nearest one.
                            int delay = delayPerStep * (step - 1);
                            pendingSpikes.add(new ScheduledSpike(spawnX, surfaceY, spawnZ, delay));
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Lasts 105 ticks with a 10-tick gap. The warp and the hit both come from the chained teleport
     * events armed at tick 1.
     */
    private void executeTeleportStrike() {
        isAttacking = true;
        alignTowardsTarget();
        stopNavigation();

        if (attackTicks == 1) {
            waitingForAnimationEvent = true;
            expectedAnimationEvent = ATTACK_TELEPORT_SLASH_WARP_EVENT;
        }

        if (attackTicks >= TELEPORT_STRIKE_DURATION) {
            finishAttack();
            attackCooldown = 10;
        }
    }

    /**
     * Uses the extended arc query over 270 degrees. Shield-check players lose the item for 100
     * ticks and get two effects. Others take 1.5 times damage, strong knockback of 3 with lift 1,
     * and three effects.
     */
    private void performTeleportStrike() {
        var validTargets = reaper.getEntitiesWithinAreaAndArc(5.0f, 2.0f, 270.0f, 7.0f, 3.0f, 0.0f, 45f, true);
        for (var target : validTargets) {
            if (target instanceof Player player && player.m_21254_()) {
                breakShield(player, 100);
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 3));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 160, 1));
            } else {
                performAttack(target, 1.5f, 3.0, 1);
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 3));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 3));
                target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 3));
            }
        }

    }

    /**
     * At tick 30 it plays the cue, heals and buffs the reaper. The attack finishes at tick 60 with
     * a 10-tick gap.
     */
    private void executeChantSelf() {
        isAttacking = true;
        stopNavigation();

        if (attackTicks == 30) {
            playSound(SoundEvents.f_11736_, 1f, 1f);
            // Heals 5 percent of max health, for example 15 of 300.
            healReaper(0.05f);
            reaper.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 300, 1));
        }

        if (attackTicks >= CHANT_SELF_DURATION) {
            finishAttack();
            attackCooldown = 10;
        }
    }

    /**
     * At tick 20 it gives an effect to players within 40 blocks. At tick 25 a private cue goes to
     * the target, and at tick 60 the haunting effects land.
     */
    private void executeChantTargetHaunt() {
        isAttacking = true;
        stopNavigation();
        alignTowardsTarget();

        if (attackTicks == 20) {
            playSound(ModSounds.REAPER_CUE_TARGET_HAUNT.get(), 1, 1);
            applySlownessInArea(40, 3);
        }

        if (attackTicks == 25) {
            playSoundToPlayer(ModSounds.REAPER_TARGET_HAUNT_WINDUP.get());
        }

        if (attackTicks == 60) {
            applyHauntingEffects();
        }

        if (attackTicks >= CHANT_TARGET_HAUNT_DURATION) {
            // Switches state without finishAttack and restarts the tick count. So isAttacking
            // stays set, and lastAttack later records CHANT_TO_IDLE.
            reaper.setState(ReaperStates.CHANT_TO_IDLE);
            attackTicks = 0;
        }

    }

    /**
     * Only waits 14 ticks and does not stop navigation or align.
     */
    private void executeChantToIdle() {
        isAttacking = true;
        if (attackTicks >= CHANT_TO_IDLE_DURATION) {
            finishAttack();
            attackCooldown = 10;
        }
    }

    /**
     * Buffs the reaper for 300 ticks and puts three effects on the cached target.
     */
    private void applyHauntingEffects() {
        reaper.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 300, 1));
        reaper.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 300, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 2));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0));
    }

    /**
     * Tries 16 points evenly spaced at 22.5 degrees, each 3 plus twice a random draw blocks from
     * the target. The first valid spot in angle order is used.
     */
    private Vec3 findSafeTeleportPosition() {
        if (target == null) return null;
        Vec3 targetPos = target.m_20182_();
        Level level = reaper.m_9236_();

        for (int attempts = 0; attempts < 16; attempts++) {
            double angle = (attempts / 16.0) * 2 * Math.PI;
            double distance = 3.0 + reaper.m_217043_().m_188500_() * 2.0;
            double x = targetPos.f_82479_ + Math.cos(angle) * distance;
            double z = targetPos.f_82481_ + Math.sin(angle) * distance;

            // The scan for ground starts 5 blocks above the target's feet and goes down 10 levels.
            BlockPos testPos = new BlockPos((int) Math.floor(x), (int) Math.floor(targetPos.f_82480_) + 5, (int) Math.floor(z));
            for (int y = testPos.m_123342_(); y > testPos.m_123342_() - 10; y--) {
                BlockPos groundPos = new BlockPos(testPos.m_123341_(), y, testPos.m_123343_());
                BlockPos aboveGround = groundPos.m_7494_();
                BlockPos twoAboveGround = aboveGround.m_7494_();

                // Accepts ground that passes the solidity check, has two empty blocks above it,
                // and is neither of the two excluded blocks.
                if (level.m_8055_(groundPos).m_60804_(level, groundPos) &&
                        level.m_8055_(aboveGround).m_60795_() &&
                        level.m_8055_(twoAboveGround).m_60795_() &&
                        !level.m_8055_(groundPos).m_60713_(Blocks.f_49991_) &&
                        !level.m_8055_(groundPos).m_60713_(Blocks.f_49990_)) {

                    Vec3 teleportPos = new Vec3(x, y + 1, z);
                    // Shifts the reaper's current box to the candidate and keeps the point only if
                    // the level reports no collision there.
                    AABB boundingBox = reaper.m_20191_().m_82383_(teleportPos.m_82546_(reaper.m_20182_()));
                    if (level.m_45756_(reaper, boundingBox)) {
                        return teleportPos;
                    }
                }
            }
        }

        // If every try fails, it returns a random offset around the target with no ground or
        // collision check.
        return targetPos.m_82520_(reaper.m_217043_().m_188583_() * 2, 0, reaper.m_217043_().m_188583_() * 2);
    }

    /**
     * The damage is the reaper's attribute value times the multiplier. Example: 10 at 1.5 deals
     * 15, and knockback is applied after.
     */
    private void performAttack(LivingEntity target, float damageMultiplier, double knockbackStrength, double verticalKnockback) {
        float damage = (float) reaper.m_21133_(Attributes.f_22281_);
        target.m_6469_(reaper.m_269291_().m_269333_(reaper), damage * damageMultiplier);
        applyKnockback(target, knockbackStrength, verticalKnockback);
    }

    /**
     * Acts only when the item in use is the checked item. It puts that item on cooldown for the
     * given ticks, then calls the player's follow-up method.
     */
    private void breakShield(Player player ,Integer durationTick) {
        ItemStack shield = player.m_21211_();
        if (shield.m_41720_() == Items.f_42740_) {
            player.m_36335_().m_41524_(Items.f_42740_, durationTick);
            player.m_5810_();
        }
    }

    private void healReaper(float percentage) {
        float healAmount = reaper.m_21233_() * percentage;
        reaper.m_5634_(healAmount);
    }

    private void applySlownessInArea(double radius, int amplifier) {
        // Grows the reaper's one-block box by the radius on every side, so 40 covers a cube about
        // 81 blocks across.
        AABB area = new AABB(reaper.m_20183_()).m_82400_(radius);
        List<Player> players = reaper.m_9236_().m_45976_(Player.class, area);
        for (Player player : players) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_ , 40 , amplifier));
        }
    }

    /**
     * Replaces velocity rather than adding to it. The horizontal push comes from the normalised 3D
     * direction, so a target above the reaper is pushed less far sideways.
     */
    private void applyKnockback(LivingEntity living, double horizontalStrength, double verticalStrength) {
        Vec3 knockback = living.m_20182_().m_82546_(reaper.m_20182_()).m_82541_().m_82490_(horizontalStrength);
        living.m_20334_(knockback.f_82479_, verticalStrength, knockback.f_82481_);
    }

    /**
     * Aims the look control at a 30-degree rate, then copies the body-yaw field into yaw.
     * lockRotation overwrites that same field.
     */
    private void alignTowardsTarget() {
        reaper.m_21563_().m_24960_(target, 30.0f, 30.0f);
        reaper.m_146922_(reaper.f_20883_);
    }

    private void alignTowardsTarget(float speed) {
        reaper.m_21563_().m_24960_(target, speed, speed);
        reaper.m_146922_(reaper.f_20883_);
    }

    /**
     * Captures yaw and pitch only when unlocked. It writes the locked yaw into yaw and five
     * further rotation fields, so look and body updates cannot turn the reaper.
     */
    private void lockRotation() {
        if (lockedYaw == null || lockedPitch == null) {
            lockedYaw = reaper.m_146908_();
            lockedPitch = reaper.m_146909_();
        }
        reaper.m_146922_(lockedYaw);
        reaper.m_146926_(lockedPitch);
        reaper.f_20883_ = lockedYaw;
        reaper.f_20885_ = lockedYaw;
        reaper.f_19859_ = lockedYaw;
        reaper.f_20884_ = lockedYaw;
        reaper.f_20886_ = lockedYaw;
    }

    private void unlockRotation() {
        lockedYaw = null;
        lockedPitch = null;
    }

    /**
     * Keeps vertical velocity, so only horizontal motion stops.
     */
    private void freezeAndLockRotation() {
        reaper.m_20334_(0, reaper.m_20184_().f_82480_, 0);
        lockRotation();
    }

    private void stopNavigation() {
        reaper.m_21573_().m_26573_();
    }

    private void playSound(SoundEvent sound) {
        // The default is volume 1 and pitch 0.8.
        playSound(sound , 1 , .8f);
    }

    private void playSound(SoundEvent sound , float volume , float pitch) {
        reaper.m_9236_().m_5594_(null, reaper.m_20183_(), sound, reaper.m_5720_(), volume, pitch);
    }

    /**
     * Sends the sound id by packet to each server player in the cube around the reaper.
     */
    private void playSoundToPlayerInArea(SoundEvent sound, double radius) {
        AABB area = new AABB(reaper.m_20183_()).m_82400_(radius);
        List<Player> players = reaper.m_9236_().m_45976_(Player.class, area);
        for (Player player : players) {
            if (player instanceof ServerPlayer serverPlayer) {
                String soundId = sound.m_11660_().toString();
                ModNetworking.CHANNEL.sendTo(new PlaySoundPacket(soundId, 1.0f, 1.0f), serverPlayer.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
            }
        }
    }

    private void playSoundToPlayer(SoundEvent sound) {
        // Non-player targets and targets that are not server players hear nothing.
        if (target instanceof ServerPlayer serverPlayer) {
            String soundId = sound.m_11660_().toString();
            ModNetworking.CHANNEL.sendTo(new PlaySoundPacket(soundId, 1.0f, 1.0f), serverPlayer.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
        }
    }

    private void playSoundToEntities(SoundEvent sound, List<LivingEntity> entities) {
        for (LivingEntity entity : entities) {
            entity.m_5496_(sound, 1f, 1f);
        }
    }

    private void spawnSlashParticles() {
    }

    /**
     * Ten particles within 2 blocks on x and z and 0 to 3 blocks up, drawn on the server level
     * only.
     */
    private void spawnParticlesAround(ParticleOptions particleOptions) {
        for (int i = 0; i < 10; i++) {
            if (reaper.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(particleOptions,
                        reaper.m_20185_() + (reaper.m_217043_().m_188501_() - 0.5) * 4,
                        reaper.m_20186_() + reaper.m_217043_().m_188501_() * 3.0f,
                        reaper.m_20189_() + (reaper.m_217043_().m_188501_() - 0.5) * 4,
                        1, 0.0, 0.1, 0.0, 0.01);
            }
        }
    }
}
