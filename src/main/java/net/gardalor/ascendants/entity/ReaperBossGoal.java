/*
 * Runs a boss mob's whole combat loop as an AI goal. Each tick counts down cooldowns and queued
 * requests and releases scheduled ground spikes. When the reaper state is IDLE it picks a move
 * from distance, health ratio, cooldowns and random draws; otherwise it advances the running
 * move's handler. A move is a reaper state whose handler counts attackTicks from 1, arms an
 * expected animation event name, and ends through finishAttack back to IDLE with a shared
 * cooldown. Most damage lands in onAnimationEvent, which other code must call with the exact armed
 * name; some moves hand over to a follow-up state through chainAttack.
 */
package net.gardalor.ascendants.entity;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import net.gardalor.ascendants.effect.ModEffects;
import net.gardalor.ascendants.entity.reaper_slash_projectile.ReaperSlashProjectileEntity;
import net.gardalor.ascendants.network.ModNetworking;
import net.gardalor.ascendants.network.PlaySoundPacket;
import net.gardalor.ascendants.sound.ModSounds;
import net.gardalor.ascendants.util.EntityUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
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
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;

import org.slf4j.Logger;

/**
 * Keeps the melee goal's start check and stop handling but leaves its attack hook empty, so all
 * combat runs from the tick override and the event handler below.
 */
public class ReaperBossGoal extends MeleeAttackGoal {

    public static final boolean DISABLE_DEBUG_PARTICLES = true; // Set to true to disable debug particles

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The boss being driven; its state, not a field here, decides which handler runs each tick,
     * and every move change goes through its setState.
     */
    private final ReaperBossEntity reaper;
    /**
     * Refreshed from reaper.m_5448_() in both the start and continue checks; a null target makes
     * the continue check return false.
     */
    private LivingEntity target;
    /**
     * Per-move tick counter: zeroed when a move is picked, chained or finished, and raised at the
     * top of executeCurrentAttack, so each handler sees 1 on its first tick.
     */
    private int attackTicks;
    /**
     * Set by the move handlers while a move runs and cleared by finishAttack; selectAttack refuses
     * to pick while it is set, and the stop hook only resets state when it is set.
     */
    private boolean isAttacking = false;
    /**
     * Only moves accepted by isAlignNeededMoveset are parked here; while it is set, tick turns the
     * reaper and returns early, skipping the idle branch and the move handlers.
     */
    private ReaperBossEntity.ReaperStates pendingAttack = null; // Store attack to execute after alignment
    /**
     * Null means unlocked; lockRotation captures the current angles once and reapplies them on
     * each call until unlockRotation clears both.
     */
    private Float lockedYaw = null;
    private Float lockedPitch = null;

    /**
     * Makes the death branch arm its event only once; nothing in this class sets it back to false.
     */
    private boolean deathAnimationInitialized = false;

    /**
     * The flag set claims movement and look control for this goal, so goals that need those flags
     * do not run alongside it.
     */
    public ReaperBossGoal(ReaperBossEntity reaper) {
        super(reaper, 1.0D, false);
        this.reaper = reaper;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * Refuses to start during spawning or death; otherwise it caches the target first so tick can
     * use it right after the goal starts.
     */
    @Override
    public boolean m_8036_() {
        // Don't use AI goal during spawning animation or death
        if (reaper.isSpawning() || reaper.getState() == ReaperBossEntity.ReaperStates.DEATH) {
            return false;
        }

        target = reaper.m_5448_();
        return super.m_8036_();
    }
    
    @Override
    public boolean m_8045_() {
        // Stop AI during spawning animation or death
        target = reaper.m_5448_();
        // The target is re-read on every check so a retargeted boss follows the new entity; death
        // and spawning end the goal even while the target is alive.
        return target != null && target.m_6084_() && !reaper.isSpawning() && reaper.getState() != ReaperBossEntity.ReaperStates.DEATH;
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        // A target lost mid-attack ends the attack and its queued spikes, so the next target
        // starts from IDLE.
        pendingSpikes.clear();
        // finishAttack records the interrupted move as lastAttack and returns to IDLE; spawning
        // and death are skipped so those states are not overwritten.
        if (isAttacking && !reaper.isSpawning() && reaper.getState() != ReaperBossEntity.ReaperStates.DEATH) finishAttack();
    }

    /**
     * Empty so the parent's own attack does nothing; hits come only from the move handlers and
     * onAnimationEvent.
     */
    @Override
    protected void m_6739_(LivingEntity target, double distToEnemySqr) {
        // Attacks are driven by the state machine in tick instead
    }

    // COMMAND DEBUGGING

    public boolean isCommandDebuggingEnabled = false;
    /**
     * Each flag, when true, runs its helper at the start of every tick, ahead of the
     * isCommandDebuggingEnabled return; they are public so other classes can set them.
     */
    public boolean CommandDebug_alignTowardsTarget = false;
    public boolean CommandDebug_freezeAndLockRotation = false;
    public boolean CommandDebug_unlockRotation = false;


    @Override
    public void m_8037_() {

        if (CommandDebug_alignTowardsTarget) {
            alignTowardsTarget();
        }

        if (CommandDebug_freezeAndLockRotation) {
            freezeAndLockRotation();
        }

        if (CommandDebug_unlockRotation) {
            unlockRotation();
        }

        if (isCommandDebuggingEnabled) {
            // With debugging on, nothing below runs: cooldowns freeze, queued spikes wait and no
            // move advances.
            return; // if debugging is enabled get out  
        }

        // spawn pending Spikes if any
        if (!pendingSpikes.isEmpty() && reaper.m_9236_() instanceof ServerLevel server) {
            // Each queued spike counts down once per tick and is spawned and removed at zero or
            // below; delay 0 spawns on the first pass (0 becomes -1), delay 3 on the third.
            pendingSpikes.removeIf(spike -> {
                if (--spike.ticksRemaining <= 0) {
                    EntityUtils.spawnEntity(
                            server,
                            ModEntities.CORRUPTED_SPIKE.get(),
                            spike.x, spike.y, spike.z);
                    return true;
                }
                return false;
            });
        }

        // Cooldowns count down before selection, so a move whose cooldown reaches zero this tick
        // can be chosen in the same tick.
        updateCooldowns();
        updatePendingSpecificRequests();

        // Measured once per tick and handed to the idle branch; the move ranges compare against it
        // directly, e.g. 6.0 fits the dash strike window (over 5, up to 8).
        double distanceToPlayer = reaper.m_20270_(target);

        // The state is still IDLE while a move waits here; the reaper turns at 60 each tick until
        // isEntityWithinSight with 60.0F passes, and the shared cooldown does not count down
        // meanwhile.
        if (pendingAttack != null && isAlignNeededMoveset(pendingAttack)) {
            if (!reaper.isEntityWithinSight(target, 60.0F)) {
                alignTowardsTarget(60.0F);
                return; // Wait until aligned
            }
            // Now aligned, execute the pending attack
            initiateAttack(pendingAttack);
            pendingAttack = null;
            // If this move uses animation events, we'll just return 
            // and let onAnimationEvent handle the rest
            return;
         }

            // IDLE means no move is running; any other state is routed to its handler, which
            // advances attackTicks.
            if (reaper.getState() == ReaperBossEntity.ReaperStates.IDLE) {
                handleIdleState(distanceToPlayer);
            } else {
                executeCurrentAttack();
            }

           // Checked after routing, which has no DEATH case; each death tick holds horizontal
           // velocity at zero and keeps rotation locked, while the event is armed once.
           if (reaper.getState() == ReaperBossEntity.ReaperStates.DEATH) {
            freezeAndLockRotation();
            if (!deathAnimationInitialized) {
                waitingForAnimationEvent = true;
                // Must match the case in onAnimationEvent exactly, trailing semicolon included.
                expectedAnimationEvent = "death_weapon_broke;";
                deathAnimationInitialized = true;
            
            }
        }
    }

    

    /**
     * Moves listed here need the target in view before they start; initiateAttack parks them and
     * tick retries them until the sight check passes.
     */
    public boolean isAlignNeededMoveset(ReaperBossEntity.ReaperStates attack) {
        return switch (attack) {
            case ATTACK_DASH_STRIKE, DASH_AWAY, DASH_AWAY_TO_TELEPORT,
                 ATTACK_RANGED_SLASH, ATTACK_FRONT_START_GRAB -> true;
            default -> false;
        };
    }



    // COOL DOWNS

    private int attackCooldown; // general cooldown shared by all
    /**
     * Per-move cooldowns count down once per tick in updateCooldowns, independent of
     * attackCooldown, which only counts down on IDLE ticks in handleIdleState.
     */
    private int chantingAttackCooldown;
    private int hauntingAttackCooldown;
    private int teleportCooldown;
    private int dashStrikeCooldown;
    private int rangedHeavyFloorCooldown;
    private int rangedSlashCooldown;
    private int frontGrabCooldown;
    private int teleportToSlashCooldown;

    /**
     * Each stops at zero so the "<= 0" checks in selection keep passing until a move sets its
     * cooldown again.
     */
    private void updateCooldowns() {
        if (chantingAttackCooldown > 0) chantingAttackCooldown--;
        if (teleportCooldown > 0) teleportCooldown--;
        if (hauntingAttackCooldown > 0) hauntingAttackCooldown--;
        if (rangedHeavyFloorCooldown > 0) rangedHeavyFloorCooldown--;
        if (dashStrikeCooldown > 0) dashStrikeCooldown--;
        if (rangedSlashCooldown > 0) rangedSlashCooldown--;
        if (frontGrabCooldown > 0) frontGrabCooldown--;
        if (teleportToSlashCooldown > 0) teleportToSlashCooldown--;
    }

    // REQUEST HANDLING "PENDING"
    private int pendingToIdleBeforeMoveToTargetTicks = 0;
    /**
     * Counter and flag together delay a chat notice: a successful front grab sets the counter to 4
     * and raises the flag, and handleRequestsOnTickDone shows the notice once the counter reaches
     * zero.
     */
    private int pendingTick_requestSpectralTouchWarning = 0;

    private boolean pendingRequest_spectralTouchWarning = false;

    /**
     * Compared with the distance from m_20270_; below CLOSE_RANGE only melee moves are picked, and
     * above MEDIUM_RANGE the chant, teleport and haunt branches open.
     */
    private static final double CLOSE_RANGE = 4.0;
    private static final double MEDIUM_RANGE = 12.0;

    private static final int CHANTING_COOLDOWN = 600; // 30s (20 ticks = 1s)
    private static final int HAUNTING_COOLDOWN = 600; // 30s
    private static final int TELEPORT_COOLDOWN = 300; // 15s
    private static final int DASH_STRIKE_COOLDOWN = 100; // 5s
    private static final int RANGED_HEAVY_FLOOR_COOLDOWN = 400; // 20s
    private static final int RANGED_SLASH_COOLDOWN = 240; // 12s
    /**
     * In ticks like the others: 400 is 20 s and 800 is 40 s at 20 ticks per second.
     */
    private static final int FRONT_GRAB_COOLDOWN = 400;
    private static final int TELEPORT_TO_SLASH_COOLDOWN = 800;

    /**
     * Compared with current over maximum health; at 40 of 100 the ratio is 0.4, under both
     * thresholds, so chant and haunt are both eligible.
     */
    private static final float CHANTING_HEALTH_THRESHOLD = 0.5f; // 50% health
    private static final float HAUNTING_HEALTH_THRESHOLD = 0.8f; // 80% health


    /**
     * Runs every tick after updateCooldowns; counters stop at zero and a request's flag is cleared
     * when it fires, so each request acts once.
     */
    private void updatePendingSpecificRequests() {
        if (pendingToIdleBeforeMoveToTargetTicks > 0) {
            pendingToIdleBeforeMoveToTargetTicks--;
        }

        if (pendingTick_requestSpectralTouchWarning > 0) {
            pendingTick_requestSpectralTouchWarning--;
        }
        // CHECK IF ANY REQUEST ARE DONE
        handleRequestsOnTickDone();
    }

    private void handleRequestsOnTickDone() {

        // Both conditions are needed because the counter rests at zero whenever no grab has
        // happened; the flag is what marks a real request.
        if (pendingTick_requestSpectralTouchWarning == 0 && pendingRequest_spectralTouchWarning) {
            if (target instanceof Player player) {
                player.m_5661_(Component.m_237113_("§7You are inflicted with §dSpectral Touch§5!"), true);
            }
            pendingRequest_spectralTouchWarning = false;
        }
    }


    

    private void handleIdleState(double distanceToPlayer) {
        // Move towards target if in medium or long range and not forced idle
        if (distanceToPlayer > CLOSE_RANGE && !reaper.isForcedIdle()) {
            reaper.m_21573_().m_5624_(target, 1.0D);
        }

        // A move is only considered once the shared cooldown is spent; with attackCooldown 10 the
        // boss waits 10 IDLE ticks and selects on the 11th.
        if (attackCooldown <= 0) {
            selectAttack(distanceToPlayer);
            // Zeroed here because a chosen move has only had its state set; its handler sees
            // attackTicks 1 on the next tick.
            attackTicks = 0;
        } else {
            // Gradually reduce attack cooldown
            attackCooldown--;
        }
    }
        
    /**
     * Within this class only finishAttack writes it; selection reads it to block a second dash
     * strike in a row and to decide whether the close-range streak carries on.
     */
    public ReaperBossEntity.ReaperStates lastAttack = null;
    /**
     * Close-range picks in a row, counted before the retreat check so it includes the move being
     * chosen; the retreat check zeroes it when it fires.
     */
    private int consecutiveBossCloseRangeAttacks = 0;


    private void selectAttack(double distanceToPlayer) {

        // Picking is blocked while a move is flagged as running.
        if (isAttacking) return;
         
        RandomSource random = reaper.m_217043_();
        InitializeBeforeAttackSelection(); // reset the close range streak unless the last attack was close range

        // The checks below run in priority order and the first that passes starts its move and
        // returns: chant when far and low, dash strike, heavy floor, ranged slash, then teleport
        // and haunt when far, and melee when close.
        if (distanceToPlayer > MEDIUM_RANGE) {
            float healthRatio = reaper.m_21223_() / reaper.m_21233_();
            
            if (healthRatio < CHANTING_HEALTH_THRESHOLD && chantingAttackCooldown <= 0) {
                ReaperBossEntity.ReaperStates selectedAttack = selectChantingAttack(random);
                initiateAttack(selectedAttack);
                chantingAttackCooldown = CHANTING_COOLDOWN;             // Set specific cooldown
                return; // Don't set shared cooldown when already set
            }
        }

        // Executor Dash Attack
        if (distanceToPlayer > 5 && distanceToPlayer <= 8 && 
            dashStrikeCooldown <= 0 && random.m_188501_() < 0.5f && lastAttack != ReaperBossEntity.ReaperStates.ATTACK_DASH_STRIKE) {

            // The lastAttack check blocks back-to-back dash strikes even once the 100-tick
            // cooldown has run out.
            ReaperBossEntity.ReaperStates selectedAttack = ReaperBossEntity.ReaperStates.ATTACK_DASH_STRIKE;
            initiateAttack(selectedAttack);
            dashStrikeCooldown = DASH_STRIKE_COOLDOWN;             // Set specific cooldown
            return; // Don't set shared cooldown when already set
        }

           // Executor Heavy Floor Attack
        if (distanceToPlayer > CLOSE_RANGE && distanceToPlayer <= 18 &&
            rangedHeavyFloorCooldown <= 0 && random.m_188501_() < 0.5f) {

            // Heavy floor has the widest window, over CLOSE_RANGE up to 18, so it is also
            // reachable just beyond MEDIUM_RANGE.
            ReaperBossEntity.ReaperStates selectedAttack = ReaperBossEntity.ReaperStates.ATTACK_RANGED_HEAVY_FLOOR;
            initiateAttack(selectedAttack);
            rangedHeavyFloorCooldown = RANGED_HEAVY_FLOOR_COOLDOWN; // Set specific cooldown
            return; // Don't set shared cooldown when already set
        }

            // Executor Ranged Slash Attack
        if (distanceToPlayer > 7 && distanceToPlayer <= MEDIUM_RANGE &&
            rangedSlashCooldown <= 0 && random.m_188501_() < 0.5f) {

            ReaperBossEntity.ReaperStates selectedAttack = ReaperBossEntity.ReaperStates.ATTACK_RANGED_SLASH;
            initiateAttack(selectedAttack);
            rangedSlashCooldown = RANGED_SLASH_COOLDOWN; // Set specific cooldown
            return; // Don't set shared cooldown when already set
        }

        // Executor Teleport Attacks
        if (distanceToPlayer > MEDIUM_RANGE) {
            
            // Teleport gets a 50 percent draw; if that fails, haunt is still tried in the same
            // pass.
            if (teleportCooldown <= 0 && random.m_188501_() < 0.5f) {
                ReaperBossEntity.ReaperStates selectedAttack = selectTeleportAttack(random);
                initiateAttack(selectedAttack);
                teleportCooldown = TELEPORT_COOLDOWN;
                return; // Don't set shared cooldown when already set
            }

            // Executor Target Haunting
            float healthRatio = reaper.m_21223_() / reaper.m_21233_();

            // Haunt has no random draw: when far, off cooldown and under 80 percent health, it
            // starts whenever the teleport branch did not.
            if (hauntingAttackCooldown <= 0 && healthRatio < HAUNTING_HEALTH_THRESHOLD) {
               
                ReaperBossEntity.ReaperStates selectedAttack = ReaperBossEntity.ReaperStates.CHANT_TARGET_HAUNT;
                initiateAttack(selectedAttack);
                hauntingAttackCooldown = HAUNTING_COOLDOWN; // Set specific cooldown
                return; // Don't set shared cooldown when already set
            }
        }
              
        // Close Range - Melee Only

        if (distanceToPlayer < CLOSE_RANGE) {
            // InitializeBeforeAttackSelection has already zeroed the streak if the previous move
            // was anything other than a slash, double slash or grab, so only melee sequences build
            // it up.
            consecutiveBossCloseRangeAttacks++;
      
            // Check if we should execute DashAway first
            if (shouldExecuteDashAway()) {

                // do a 50/50
                Random rand = new Random();
                // nextInt(101) returns 0 to 100, so 51 of the 101 values (50 to 100) pick the
                // teleporting retreat and 50 pick the plain one.
                int chance = rand.nextInt(101);
                ReaperBossEntity.ReaperStates selectedAttack;
      
                if (chance >= 50) {
                    selectedAttack = ReaperBossEntity.ReaperStates.DASH_AWAY_TO_TELEPORT;
                } else {
                    selectedAttack = ReaperBossEntity.ReaperStates.DASH_AWAY;
                }
      
                // Neither retreat sets a per-move cooldown; the streak reset inside the retreat
                // check is what spaces them out.
                initiateAttack(selectedAttack);
                return;
            }
            
            // If no dash away, proceed with normal close range attack selection
            ReaperBossEntity.ReaperStates selectedAttack = selectCloseRangeAttack(random);
            // Runs when no retreat fired, and only when the distance is strictly below
            // CLOSE_RANGE.
            initiateAttack(selectedAttack);
        }

    }

    /**
     * Called before every selection attempt; while lastAttack is null, because no move has
     * finished yet, the streak is left as it is.
     */
    private void InitializeBeforeAttackSelection() {
        if (lastAttack != null && 
            lastAttack != ReaperBossEntity.ReaperStates.ATTACK_SLASH && 
            lastAttack != ReaperBossEntity.ReaperStates.ATTACK_DOUBLE_SLASH &&
            lastAttack != ReaperBossEntity.ReaperStates.ATTACK_FRONT_START_GRAB &&
            lastAttack != ReaperBossEntity.ReaperStates.ATTACK_FRONT_SUCCESS_GRAB) {
            consecutiveBossCloseRangeAttacks = 0;
        }
    }

    /**
     * Null moves are ignored. An aligned move with the target out of view is parked in
     * pendingAttack and the state stays IDLE; callers set per-move cooldowns right after this
     * call, so those run even while the move waits.
     */
    private void initiateAttack(ReaperBossEntity.ReaperStates attack) {

        if (attack == null) {
            return;
        }
        
        // Check if this attack needs alignment
        if (isAlignNeededMoveset(attack)) { 
            if (!reaper.isEntityWithinSight(target, 60.0F)) {
                // Store attack for later execution after alignment
                pendingAttack = attack;
                return;
            }
        }

        // If no alignment needed or already aligned, execute normally
        reaper.setState(attack);
    }

    /**
     * Switches to a follow-up move without passing through IDLE: the current state becomes the
     * reaper's last state and attackTicks restarts, while isAttacking, lastAttack and the shared
     * cooldown stay as they are.
     */
    private void chainAttack(ReaperBossEntity.ReaperStates attack) {
        reaper.setLastAttackState(reaper.getState());
        attackTicks = 0;
        reaper.setState(attack); // state is change to attack
    }

    /**
     * Exit used by the move handlers and the stop hook: records the ending state here and on the
     * reaper, returns to IDLE, clears the counter and attacking flag, and frees the rotation lock.
     * Handlers set attackCooldown right after; the stop hook leaves its value as it was.
     */
    private void finishAttack() {
        lastAttack = reaper.getState(); // finish attack but keep a record
        reaper.setLastAttackState(reaper.getState());
        reaper.setState(ReaperBossEntity.ReaperStates.IDLE);
        attackTicks = 0;
        isAttacking = false;
        unlockRotation();
       
    }

    /**
     * When the grab is off cooldown and the target is within CLOSE_RANGE, the list shrinks to the
     * grab alone, so the grab is certain; otherwise slash and double slash are equally likely.
     */
    private ReaperBossEntity.ReaperStates selectCloseRangeAttack(RandomSource random) {

        List<ReaperBossEntity.ReaperStates> attacks = new ArrayList<>();

        // Do attacks
        attacks.add(ReaperBossEntity.ReaperStates.ATTACK_SLASH);
        attacks.add(ReaperBossEntity.ReaperStates.ATTACK_DOUBLE_SLASH);
    

        if (frontGrabCooldown <= 0 && reaper.m_20270_(target) <= CLOSE_RANGE) {
            attacks.add(ReaperBossEntity.ReaperStates.ATTACK_FRONT_START_GRAB);
            attacks.remove(ReaperBossEntity.ReaperStates.ATTACK_SLASH);
            attacks.remove(ReaperBossEntity.ReaperStates.ATTACK_DOUBLE_SLASH);
        }

        return attacks.get(random.m_188503_(attacks.size()));
    }


    /**
     * With one entry the draw always picks index 0, so the result is CHANT_SELF until more entries
     * are added.
     */
    private ReaperBossEntity.ReaperStates selectChantingAttack(RandomSource random) {
        ReaperBossEntity.ReaperStates[] attacks = {
    
            ReaperBossEntity.ReaperStates.CHANT_SELF
        };
        return attacks[random.m_188503_(attacks.length)];
    }
    
    /**
     * One entry, so this always returns TELEPORT_STRIKE.
     */
    private ReaperBossEntity.ReaperStates selectTeleportAttack(RandomSource random) {
        ReaperBossEntity.ReaperStates[] attacks = {
            ReaperBossEntity.ReaperStates.TELEPORT_STRIKE
        };
        return attacks[random.m_188503_(attacks.length)];
    }


    /**
     * attackTicks is raised before dispatch, so handler tick numbers start at 1; states without a
     * case fall to the empty default and only the counter moves.
     */
    private void executeCurrentAttack() {
        attackTicks++;
        
        switch (reaper.getState()) {
            case ATTACK_DASH_STRIKE -> executeAttackDashStrike();
            case DASH_AWAY -> executeDashAway(); 
            case DASH_AWAY_TO_TELEPORT -> executeDashAwayToTeleport();
            case ATTACK_RANGED_SLASH -> executeAttackRangedSlash();
            case ATTACK_FRONT_START_GRAB -> executeAttackFrontGrab();
            case ATTACK_SLASH -> executeAttackSlash();
            case ATTACK_DOUBLE_SLASH -> executeAttackDoubleSlash();
            case ATTACK_RANGED_HEAVY_FLOOR -> executeAttackRangedHeavyFloor();
            case ATTACK_FRONT_SUCCESS_GRAB -> executeAttackFrontSuccessGrab();
            case TELEPORT_TO_IDLE -> executeTeleportToIdle();
            case TELEPORT_TO_SLASH -> executeTeleportToSlash();
            case TELEPORT_STRIKE -> executeTeleportStrike();
            case CHANT_SELF -> executeChantSelf();
            case CHANT_TARGET_HAUNT -> executeChantTargetHaunt();
            case CHANT_TO_IDLE -> executeChantToIdle();
            default -> {
            }
        }
    }


    private boolean shouldExecuteDashAway() {
        // Check consecutive close range attacks first (current ability)
        return shouldDashAwayFromConsecutiveCloseRangeAttacks();
    }
    
    /**
     * Retreat odds by streak length: 0 or 1 never, 2 gives a 20 percent draw, 3 gives 50 percent,
     * 4 or more always; a retreat resets the streak to 0.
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



    // ANIMATION EVENT HANDLER 



    public boolean waitingForAnimationEvent = false;
    public String expectedAnimationEvent = null;

    // Attack moves with animation events
    private static final String ATTACK_SLASH_EVENT = "slash_damage;";
    private static final String ATTACK_DOUBLE_SLASH_EVENT_1 = "double_slash_damage_1;";
    private static final String ATTACK_DOUBLE_SLASH_EVENT_2 = "double_slash_damage_2;";
    private static final String ATTACK_DASH_STRIKE_EVENT = "attack_dash_strike;";
    private static final String ATTACK_RANGED_HEAVY_FLOOR_EVENT = "attack_heavy_floor;";
    private static final String ATTACK_RANGED_SLASH_EVENT = "attack_ranged_slash;";
    private static final String ATTACK_FRONT_GRAB_EVENT = "attack_front_grab;";
    private static final String ATTACK_FRONT_SUCCESS_GRAB_EVENT = "attack_success_grab;";
    private static final String ATTACK_TELEPORT_SLASH_WARP_EVENT = "attack_teleport_slash_slower.warp;";
    private static final String ATTACK_TELEPORT_SLASH_ATTACK_EVENT = "attack_teleport_slash_slower.attack;";
    private static final String DASH_AWAY_TO_TELEPORT_EVENT = "dash_teleport_away;";
    private static final String TELEPORT_TO_STRIKE_EVENT = "teleport_to_slash;";

    // Move durations with their damage points

    public static final int SLASH_DAMAGE_TICK = 20; 
    /**
     * Durations count handler ticks: the slash ends when attackTicks reaches 51, the double slash
     * at 65 and the dash strike at 30.
     */
    private static final int SLASH_DURATION = 51;
    
    public static final int DOUBLE_SLASH_DAMAGE_TICK_1 = 22;
    public static final int DOUBLE_SLASH_DAMAGE_TICK_2 = 43;
    private static final int DOUBLE_SLASH_DURATION = 65;
    
    private static final int DASH_STRIKE_DAMAGE_TICK = 18;
    private static final int DASH_STRIKE_DURATION = 30;
    

    /**
     * Unless an event is armed and the name matches, nothing happens, so stray or repeated events
     * are ignored. Two-step moves (double slash, teleport strike) swap in the next name without
     * disarming; one-step moves set done, which disarms at the end.
     */
    public void onAnimationEvent(String eventName) {

        if (!waitingForAnimationEvent || !eventName.equals(expectedAnimationEvent)) {
             return;
        }
        

        boolean done = false;

        switch (eventName) {

            // Single damage
            case ATTACK_SLASH_EVENT -> {
                performSlashAttack();
                playSound(SoundEvents.f_12317_);
                done = true;
            }
            case ATTACK_DASH_STRIKE_EVENT -> {
                performSlashAttack();
                playSound(SoundEvents.f_12317_);
                done = true;
            }
            case ATTACK_DOUBLE_SLASH_EVENT_2 -> {
                performSlashAttack();
                playSound(SoundEvents.f_12317_);
                done = true;
            }

            // Double damage then damage again
            case ATTACK_DOUBLE_SLASH_EVENT_1 -> {
                performSlashAttack();
                playSound(SoundEvents.f_12317_);
                // Striking now and then waiting for the second name gives the double slash two
                // separate hits, each with its own area query.
                expectedAnimationEvent = ATTACK_DOUBLE_SLASH_EVENT_2;
            }

            case ATTACK_RANGED_HEAVY_FLOOR_EVENT -> {
                playSound(SoundEvents.f_11908_, 1.2f, 1.0f);
                playSound(SoundEvents.f_11913_, 1.0f, 1.0f);
                performRangedHeavyFloorAttack(); 
                done = true;
            }

            case ATTACK_RANGED_SLASH_EVENT -> {
                performRangedSlashAttack();
                playSound(SoundEvents.f_12317_);
                done = true;
            }

            case ATTACK_FRONT_GRAB_EVENT -> {
                performFrontGrabAttack();
                done = true;
            }

            case ATTACK_FRONT_SUCCESS_GRAB_EVENT -> {
                performFrontSuccessGrabAttack();
                done = true;
            }

            case ATTACK_TELEPORT_SLASH_WARP_EVENT -> {

                // The warp step moves the reaper 1 to 3 from the target and then waits for the
                // attack step; the search returns null only when there is no target, and then the
                // reaper stays put.
                Vec3 teleportPos = getTPPosToTargetForAttackTeleportStrike();

                if (teleportPos != null) {
                    reaper.m_6021_(teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_);
                }
         
                expectedAnimationEvent = ATTACK_TELEPORT_SLASH_ATTACK_EVENT;
            }

            case ATTACK_TELEPORT_SLASH_ATTACK_EVENT -> {
                playSound(SoundEvents.f_12317_);
                performTeleportStrike();
                done = true;
            }

            case DASH_AWAY_TO_TELEPORT_EVENT -> {
                performDashAwayTeleport();
                // performDashAwayTeleport chains to the follow-up state before done disarms this
                // event; the follow-up arms its own event on its first tick, which comes later, so
                // this clearing does not wipe it.
                done = true;
            }

            case TELEPORT_TO_STRIKE_EVENT -> {
                performTeleportToSlash();
                done = true;
            }

            // The literal here has to match the string armed in the death branch of tick.
            case "death_weapon_broke;" -> {
                playSound(SoundEvents.f_12018_);
                done = true;
            }

            default -> {
            }
        }

        if (done) {
            waitingForAnimationEvent = false;
            expectedAnimationEvent = null;
        }
        
    } // end of onAnimationEvent



    // ATTACKS 



    // SLASH



     private void executeAttackSlash() {

        isAttacking = true;
        alignTowardsTarget();
        stopNavigation();

        // Set up single damage event on first tick
        if (attackTicks == 1) {
            // Armed on tick 1 only; the hit waits for the slash event, and the move still ends at
            // tick 51 whether or not the event arrived.
            waitingForAnimationEvent = true;
            expectedAnimationEvent = ATTACK_SLASH_EVENT;
        }

  
        // Move Done
        if (attackTicks >= SLASH_DURATION) { 
            finishAttack();  // Return to IDLE
            // Shared cooldown of 5 plus a random draw bounded by 5.
            attackCooldown = 5 + reaper.m_217043_().m_188503_(5);  
        }
    }



    // SLASH DOUBLE


    private void executeAttackDoubleSlash() {
        isAttacking = true;
        alignTowardsTarget();
        stopNavigation();

        // Set up double damage event on first tick
        if (attackTicks == 1) {
            // The first name is armed here; onAnimationEvent swaps in the second after the first
            // hit.
            waitingForAnimationEvent = true;
            expectedAnimationEvent = ATTACK_DOUBLE_SLASH_EVENT_1;
        }


        // Move Done Go back to IDLE
        if (attackTicks >= DOUBLE_SLASH_DURATION) { 
            finishAttack();
            // Shared cooldown of 5 plus a draw bounded by 15, a longer spread than the single
            // slash.
            attackCooldown = 5 + reaper.m_217043_().m_188503_(15);            
        }
    }


    private void performSlashAttack() {

        // Every entity the reaper's area query returns takes the full attack damage (multiplier
        // 1.0) with knockback 1.0 horizontal and 0.3 vertical.
        List<LivingEntity> validTargets = reaper.getEntitiesWithinAreaAndArc(
            5, 2, 180,
            5, 2, 0);

        for (LivingEntity target : validTargets) {     
            performAttack(target, 1.0F, 1.0, 0.3);
        }   
    }

    private void performMeleeAttack(double forward, double width, double horizontalKnockback, double verticalKnockback) {

        Vec3 lookDirection = reaper.m_20154_();
        Vec3 attackPos = reaper.m_20182_().m_82520_(
            lookDirection.f_82479_ * forward,
            1.0, // Slightly above ground
            lookDirection.f_82481_ * forward
        );

        AABB attackBox = new AABB(
            attackPos.m_82492_(width, 4.0, 3.0),
            attackPos.m_82520_(width, 4.0, 3.0)
        );

        float damage = (float)reaper.m_21133_(Attributes.f_22281_);
        
        for (Entity entity : reaper.m_9236_().m_45933_(reaper, attackBox)) {
            if (entity instanceof LivingEntity livingEntity) {
                livingEntity.m_6469_(reaper.m_269291_().m_269333_(reaper), damage);
                
                // Apply knockback
                applyKnockback(livingEntity, horizontalKnockback, verticalKnockback);
            }
        }
    }



    // DASH STRIKE
    



    private Vec3 dashStartPos = null;
    private Vec3 dashEndPos = null;
    private boolean isDashing = false;
    /**
     * The dash-away end point lies this far from the start, directly away from the target; the
     * plain dash away finishes at DASH_AWAY_DURATION ticks.
     */
    private static final int DASH_AWAY_DISTANCE = 9;
    private static final int DASH_AWAY_WITHIN_TICKS = 10;
    private static final int DASH_AWAY_DURATION = 20;

    private void executeAttackDashStrike() {
        isAttacking = true;
        stopNavigation();

        // During windup phase (before damage)
        if (attackTicks < DASH_STRIKE_DAMAGE_TICK) {
            // Turns at 80 instead of the default 30 during windup, up to tick 17, ahead of the
            // dash strike's damage tick 18.
            alignTowardsTarget(80.0F);
        }

        // On first tick, initialize the dash
        if (attackTicks == 1) {
            // Start and end points are fixed once here, and the rotation is locked after a final
            // turn toward the target.
            initializeDash();
            waitingForAnimationEvent = true;
            expectedAnimationEvent = ATTACK_DASH_STRIKE_EVENT;
        }

        // During dash phase
        if (attackTicks > 1 && attackTicks < 12 && isDashing) {

            // Movement runs on ticks 2 to 11; from tick 12 horizontal velocity is zeroed on every
            // tick while vertical velocity is kept.
            performDashMovement();
        } else if (attackTicks >= 12) {
            // Stop dashing
            isDashing = false;
            reaper.m_20334_(0, reaper.m_20184_().f_82480_, 0); // Don't reset Y movement
        }
      

        // Move Done
        if (attackTicks >= DASH_STRIKE_DURATION) {
            // Shared cooldown 10, then the dash fields are cleared so the next dash starts from
            // fresh positions.
            finishAttack();
            attackCooldown = 10;
            resetDashState();
        }
    }

    private void initializeDash() {
        if (target == null) return;
        

        dashStartPos = reaper.m_20182_();

        Vec3 toTarget = target.m_20182_().m_82546_(dashStartPos).m_82541_();
        // The end point sits 2 short of the target along the start-to-target line; a target 8 away
        // gives a 6-long dash.
        dashEndPos = target.m_20182_().m_82546_(toTarget.m_82490_(2.0));
        
        isDashing = true;

        alignTowardsTarget();
        lockRotation();
    }

    private void performDashMovement() {
        if (dashStartPos == null || dashEndPos == null) return;


        // Cubic ease-out over 16 steps, though the dash handler only calls this on ticks 2 to 11,
        // so progress tops out at 10/16.
        float progress = (attackTicks - 1) / 16.0f;
        progress = Math.max(0.0f, Math.min(1.0f, progress)); 
        
        float easedProgress = 1.0f - (float)Math.pow(1.0f - progress, 3.0);
        Vec3 targetPos = dashStartPos.m_165921_(dashEndPos, easedProgress);
        Vec3 currentPos = reaper.m_20182_();
        Vec3 movement = targetPos.m_82546_(currentPos);
        

        // Each tick's push is capped at one sixteenth of the whole dash: for 6 blocks the cap is
        // 0.375, and at tick 2 the eased point (about 1.06 out, eased 0.176) is trimmed to that
        // cap.
        double maxMovement = dashStartPos.m_82554_(dashEndPos) / 16.0;
        if (movement.m_82553_() > maxMovement) {
            movement = movement.m_82541_().m_82490_(maxMovement);
        }
      
       
        // Only X and Z come from the dash; the reaper's current vertical velocity is kept.
        reaper.m_20334_(movement.f_82479_, reaper.m_20184_().f_82480_, movement.f_82481_);
    }

    private void resetDashState() {
        dashStartPos = null;
        dashEndPos = null;
        isDashing = false;
    }



     // DASH AWAY



    private Vec3 dashAwayStartPos = null;
    private Vec3 dashAwayEndPos = null;
    private boolean isDashingAway = false;
    
    private void executeDashAway() {
        isAttacking = true;

        stopNavigation();
        alignTowardsTarget(60F);

        // On first tick, calculate the dash away position and start movement
        if (attackTicks == 1) {
           initializeDashAway();
        }


        // During dash phase
        if (attackTicks > 1 && attackTicks < 9  && isDashingAway) {
            // Movement on ticks 2 to 8 and a stop from tick 9; the move ends at tick 20 with a
            // 3-tick shared cooldown.
            performDashAwayMovement();
        } else if (attackTicks >= 9) {

            isDashingAway = false;
            reaper.m_20334_(0, reaper.m_20184_().f_82480_, 0);
        }
   

        // Move Done 
        if (attackTicks >= DASH_AWAY_DURATION) {
       
            finishAttack();
            attackCooldown = 3;
            resetDashAwayState();
        }
    }



    /**
     * This handler has no end tick: it leaves the state when the dash-away teleport event arrives
     * and performDashAwayTeleport chains to a teleport move, or when the goal stops.
     */
    private void executeDashAwayToTeleport() {
 
        isAttacking = true;

        stopNavigation();
        alignTowardsTarget(60F);

        // On first tick, calculate the dash away position and start movement
        if (attackTicks == 1) {
            initializeDashAway();
            waitingForAnimationEvent = true;
            expectedAnimationEvent = DASH_AWAY_TO_TELEPORT_EVENT;
        }


        // During dash phase
        if (attackTicks > 1 && attackTicks < 7 && isDashingAway) {
            // Shorter than the plain dash away: movement on ticks 2 to 6, stop from tick 7.
            performDashAwayMovement();
        } else if (attackTicks >= 7) {
            // Stop dashing
            isDashingAway = false;
            reaper.m_20334_(0, reaper.m_20184_().f_82480_, 0);
        }
    }


 
    
    private void initializeDashAway() {

        if (target == null) return;
    

        dashAwayStartPos = reaper.m_20182_();

        // Pointing from target to reaper, so the end lies 9 further from the target; a reaper 3
        // east of its target ends 12 east.
        Vec3 awayFromTarget = dashAwayStartPos.m_82546_(target.m_20182_()).m_82541_();
        dashAwayEndPos = dashAwayStartPos.m_82549_(awayFromTarget.m_82490_(DASH_AWAY_DISTANCE));
        
        isDashingAway = true;

        alignTowardsTarget();

    }
    
    private void performDashAwayMovement() {
        if (dashAwayStartPos == null || dashAwayEndPos == null) return;


        // Same eased scheme as the dash strike but over 8 steps, with the per-tick cap at one
        // eighth of the 9-block distance, 1.125.
        float progress = (attackTicks - 1) / 8.0f;
        progress = Math.max(0.0f, Math.min(1.0f, progress));
      
        float easedProgress = 1.0f - (float)Math.pow(1.0f - progress, 3.0);
        Vec3 targetPos = dashAwayStartPos.m_165921_(dashAwayEndPos, easedProgress);
        Vec3 currentPos = reaper.m_20182_();
        Vec3 movement = targetPos.m_82546_(currentPos);
        
  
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

    private static final int DASH_AWAY_TO_TELEPORT_DURATION = 10;

    private void performDashAwayTeleport() {
        // Called from the event, so the dash data is cleared here instead of in a finish step,
        // which this state never reaches.
        resetDashAwayState();
        // Teleport to slash when off cooldown, otherwise just teleport away
        if (teleportToSlashCooldown <= 0) {
            teleportToSlashCooldown = TELEPORT_TO_SLASH_COOLDOWN;
            chainAttack(ReaperBossEntity.ReaperStates.TELEPORT_TO_SLASH);
        } else {
            chainAttack(ReaperBossEntity.ReaperStates.TELEPORT_TO_IDLE);
        }
    }



    // TELEPORT TO IDLE



    private void executeTeleportToIdle() {
        isAttacking = true;
        stopNavigation();

        // On first tick, calculate teleport position and start teleport
        if (attackTicks == 1) {
            
            // Lands 6 to 12 from the target within 10 of its height, further out than the other
            // teleports; ends at tick 18 with a shared cooldown of 10.
            Vec3 teleportPos = findSafeTeleportPosition(6.0, 12.0, 10.0);
            if (teleportPos != null) {
                reaper.m_6021_(teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_);
            }
            
 
        }
   

        // Move Done 
        if (attackTicks >= 18) {
            finishAttack();
            attackCooldown = 10;
        }
        
    }



    // TELEPORT TO SLASH 


    // ANIM EVENTS

    private static final int TELEPORT_TICK = 30;


    private void executeTeleportToSlash() {
        isAttacking = true;
        stopNavigation();
        alignTowardsTarget(60.0F);
      
        // On first tick, calculate teleport position and start teleport
        if (attackTicks == 1) {
            // Armed before the jump; the strike lands when the event arrives, and the move ends at
            // tick 55 regardless.
            waitingForAnimationEvent = true;
            expectedAnimationEvent = TELEPORT_TO_STRIKE_EVENT;

            // Lands 2 to 4 from the target within 5 of its height, so the strike's area query can
            // reach it.
            Vec3 teleportPos = findSafeTeleportPosition(2.0, 4.0, 5.0);
          
            if (teleportPos != null) {
                reaper.m_6021_(teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_);
            }
        }
   

        // Move Done 
        if (attackTicks >= 55) {
            finishAttack();
            attackCooldown = 15;
        }
        
    }

    private void performTeleportToSlash() {
        reaper.m_216990_(SoundEvents.f_12317_);
        
        // Shield users lose the shield for 100 ticks and get two effects instead of damage;
        // everyone else takes 1.5 times damage, knockback 3.0 and 1.0, and three effects.
        List<LivingEntity> validTargets = reaper.getEntitiesWithinAreaAndArc(
            5, 2, 270,
            7, 3, 0, 45, true);

        for (LivingEntity target : validTargets) {
            // breaking shield condition
            if (target instanceof Player player && player.m_21254_()) {
                breakShield(player, 100);
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 3));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 160, 1));
    
            } else {
                performAttack(target, 1.5f, 3.0, 1.0);
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 3));
                target.m_7292_(new MobEffectInstance(ModEffects.SPECTRAL_TOUCH.get(), 600, 0, false, false, true));
                target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 3));


                if (target instanceof Player player) {
                    // Shown at once here, unlike the grab, which delays the same notice by 4 ticks
                    // through the pending request.
                    player.m_5661_(Component.m_237113_("§7You are inflicted with §dSpectral Touch§5!"), true);
                }
            }
        }


    }



    // RANGED HEAVY FLOOR

    private static final int HEAVY_FLOOR_DAMAGE_TICK = 24;
    private static final int HEAVY_FLOOR_DURATION = 50;

    private void executeAttackRangedHeavyFloor() {
        isAttacking = true;
        stopNavigation();
  
        // On first tick, set up the event that will execute the actual damage
        if (attackTicks == 1) {
          waitingForAnimationEvent = true;
          expectedAnimationEvent = ATTACK_RANGED_HEAVY_FLOOR_EVENT;
        }
        
        // Lock rotation after certain frame
        if (attackTicks >= 15) {
          lockRotation();
        }else{
             alignTowardsTarget(60);
        }  
    
       // Move Done 
       if (attackTicks >= HEAVY_FLOOR_DURATION) {
        finishAttack();
        // Shared cooldown of 15 plus a draw bounded by 5.
        attackCooldown = 15 + reaper.m_217043_().m_188503_(5);            
    }
}


    private void performRangedHeavyFloorAttack() {
        List<LivingEntity> validTargets = reaper.getEntitiesWithinAreaAndArc(
            5, 2, 90,
            5, 2, 0);

        for (LivingEntity target : validTargets) {

            // Blocking players are disarmed and get effects instead of the 1.5 times hit.
            if (target instanceof Player player && player.m_21254_()) {
                breakShield(player, 100);
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 1));
    
            } else {
                performAttack(target, 1.5F, 0.3, 0.2);
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));
      
            }
        }    
        // Three lines of 7 spikes from the reaper's block, 3.5 apart and 3 ticks later per step,
        // queued after the hits in this same call.
        summonCorruptedSpikes("RangedHeavyFloor", reaper.m_20183_(), reaper.m_20154_(), 7, 3.5, 3);
    }


    /**
     * One queued spike: a fixed spawn point and a countdown that only the tick loop decrements.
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
     * Owned by this goal: filled by summonCorruptedSpikes, drained by the tick loop, and cleared
     * when the goal stops so an interrupted attack's queued spikes are dropped.
     */
    private final List<ScheduledSpike> pendingSpikes = new ArrayList<>();

    private void summonCorruptedSpikes(String patternType, BlockPos centerPos, Vec3 direction, int countPerDirection,
            double stepDistance, int delayPerStep) {
        // Client-side levels and any pattern name other than "RangedHeavyFloor" return without
        // queuing.
        if (!(reaper.m_9236_() instanceof ServerLevel server)) return;

        if (!patternType.equals("RangedHeavyFloor")) return;

        // Three lines of spikes: straight ahead and 45 degrees to each side
        Vec3 forward = direction.m_82541_();
        double[] angles = {0.0, Math.toRadians(45.0), Math.toRadians(-45.0)};

        for (double angle : angles) {
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            // Rotates the forward vector in the X-Z plane with the usual cos/sin formula; Y is
            // dropped and the result normalized, so the lines stay flat even if the direction
            // tilts.
            Vec3 rotated = new Vec3(
                forward.f_82479_ * cos - forward.f_82481_ * sin,
                0.0,
                forward.f_82479_ * sin + forward.f_82481_ * cos
            ).m_82541_();

            for (int step = 1; step <= countPerDirection; step++) {
                // Steps start at 1, so the nearest spike is one stepDistance from the block
                // centre; 7 steps of 3.5 reach 24.5.
                double spawnX = centerPos.m_123341_() + 0.5 + rotated.f_82479_ * stepDistance * step;
                double spawnZ = centerPos.m_123343_() + 0.5 + rotated.f_82481_ * stepDistance * step;

                // place the spike on the surface
                int surfaceY = server.m_5452_(Heightmap.Types.MOTION_BLOCKING,
                        new BlockPos((int) Math.floor(spawnX), 0, (int) Math.floor(spawnZ))).m_123342_();

                // spikes further out appear later
                int delay = delayPerStep * (step - 1);
                pendingSpikes.add(new ScheduledSpike(spawnX, surfaceY, spawnZ, delay));
            }
        }
    }



    // RANGED SLASH

    private static final int RANGED_SLASH_DURATION = 40;



    private void executeAttackRangedSlash() {
        isAttacking = true;
        stopNavigation();

        // On first tick, set up ranged slash event
        if (attackTicks == 1) {
            waitingForAnimationEvent = true;
            expectedAnimationEvent = ATTACK_RANGED_SLASH_EVENT;
        }
        
        // Align towards target after a delay
        if (attackTicks >= 15) {
            // Turning starts only at tick 15, so the early part of the swing keeps the facing it
            // began with.
            alignTowardsTarget(60.0F);
        }
   

        // Move Done 
        if (attackTicks >= RANGED_SLASH_DURATION) {
            // The 10-tick idle request keeps handleIdleState from chasing right after the shot,
            // before finishAttack returns to IDLE.
            reaper.startForcedIdle(10);
            finishAttack();
            attackCooldown = 15 + reaper.m_217043_().m_188503_(5);
        }
        
    }


    private void performRangedSlashAttack() {

        // Each entity from the area query takes a normal hit, and one projectile is fired whether
        // or not anything was hit.
        List<LivingEntity> validTargets = reaper.getEntitiesWithinAreaAndArc(
            7, 3, 90,
            5, 5, 1);
        
        for (LivingEntity target : validTargets) {
            performAttack(target, 1.0F, 1.0, 1.0);
            target.f_19802_ = 0;
       
        }

        summonRangedSlashProjectileDiagonal();

    }

    public void summonRangedSlashProjectileDiagonal() {
    
        float speed = 2.0f; 
        
        float pitch = 0.0f; // diagonal when aiming from high altitudes
          // adjust this value to change the angle of the projectile towards the ground
        final float maxPitch = 15.0f; // don't go more than 15 degrees
        // With pitch fixed at 0 the clamp keeps it 0 and the vertical velocity is 0.
        pitch = Math.max(-maxPitch, Math.min(maxPitch, pitch));
        float yaw = reaper.f_20883_;
        
        ReaperSlashProjectileEntity projectile = ModEntities.REAPER_SLASH_PROJECTILE.get().m_20615_(reaper.m_9236_());
        
    
        // A null projectile skips the shot entirely.
        if (projectile != null) {
            projectile.m_6034_(
                reaper.m_20185_(), 
                reaper.m_20188_() - 1.0, // shoot at hit boxes
                reaper.m_20189_()
            );
            
            // Direction from yaw and pitch with sin/cos: yaw 90 gives (-1, 0, 0), scaled by speed
            // 2 to (-2, 0, 0).
            float x = -(float)Math.sin(Math.toRadians(yaw)) * (float)Math.cos(Math.toRadians(pitch));
            float y = -(float)Math.sin(Math.toRadians(pitch)); // subtle vertical component
            float z = (float)Math.cos(Math.toRadians(yaw)) * (float)Math.cos(Math.toRadians(pitch));
            
            projectile.m_20334_(x * speed, y * speed, z * speed);
            
            projectile.m_146922_(yaw);
            projectile.m_146926_(pitch);
            
            // Owner and type are set before the entity is added to the level.
            projectile.setOwner(reaper);
            
            projectile.setProjectileType(ReaperSlashProjectileEntity.ProjectileType.DIAGONAL_SLASH);
    
            reaper.m_9236_().m_7967_(projectile);
        }
    }



    // FRONT GRAB


    private static final int FRONT_GRAB_DURATION = 45;

    // Set on tick 1, raised on tick 14 and used on tick 15.
    private float slideForwardSpeed = 0.5f;

    private void executeAttackFrontGrab() {
        isAttacking = true;
        alignTowardsTarget();
        stopNavigation();

        // On first tick, set up front grab event
        if (attackTicks == 1) {
            // Reset every time the grab starts, so a bonus from an earlier attempt does not carry
            // over.
            slideForwardSpeed = 0.5f;
            waitingForAnimationEvent = true;
            expectedAnimationEvent = ATTACK_FRONT_GRAB_EVENT;
        }

        if (attackTicks == 14) {
            // Adds speed only when the target is closer than 1: 0.5 + (1 - distance) * 0.8, so
            // distance 0.5 gives 0.9 and distance 1 or more keeps 0.5.
            float calculatedDistance =  1 - getTargetDistance();
            if (calculatedDistance < 0) {
                calculatedDistance = 0;
            }

            slideForwardSpeed += calculatedDistance * 0.8f;
            if (slideForwardSpeed > 2.0f) {
                slideForwardSpeed = 2.0f;
            }

        }

        if (attackTicks == 15) {
           // One velocity push on tick 15, halted on tick 23; the grab itself waits for the grab
           // event.
           performSlideForward(slideForwardSpeed);
           
        }

        if (attackTicks == 23) {
            reaper.m_20334_(0, reaper.m_20184_().f_82480_, 0);
        }


        // Move Done 
        if (attackTicks >= FRONT_GRAB_DURATION) {
            finishAttack();
            attackCooldown = 5 + reaper.m_217043_().m_188503_(15);
            // Reached only when the grab did not chain into the success state, so a miss costs 200
            // ticks while a success has already set 401 to 600.
            frontGrabCooldown = 200;
        }
    }


    // FRONT GRAB 

    private void performFrontGrabAttack() {

        if (target == null) return;
        
        double distance = reaper.m_20270_(this.target);
        // Grabs only within 4.5 and only while reaper.m_20197_() is empty.
        if (distance > 4.5) return; // Not close enough
        
        if (reaper.m_20197_().isEmpty()) {

            if (target.m_6144_()) { // For players, forcefully stop sneaking
                target.m_20260_(false);
             
            }

            boolean mountSuccess = target.m_7998_(reaper, true);


            if (mountSuccess) {

                // On success the move hands over to the success-grab state, and the chat notice is
                // delayed 4 ticks through the pending request.
                chainAttack(ReaperBossEntity.ReaperStates.ATTACK_FRONT_SUCCESS_GRAB);
                target.m_7292_(new MobEffectInstance(ModEffects.SPECTRAL_TOUCH.get(), 600, 0, false, false, true));
                pendingTick_requestSpectralTouchWarning = 4;
                pendingRequest_spectralTouchWarning = true;

                Random rand = new Random();
                // nextInt(200) + 1 gives 1 to 200, so the grab cooldown lands between 401 and 600.
                int rolledNum = rand.nextInt(200) + 1;
                frontGrabCooldown = FRONT_GRAB_COOLDOWN + rolledNum;
            }
        }
    }
    
    private void performSlideForward(float speed) {
        // Calculate forward direction based on horizontal rotation only
        float yaw = (float) Math.toRadians(reaper.m_146908_() + 90); // Rotate yaw by 90 degrees
        
        // Create velocity vector that maintains current Y velocity (gravity)
        Vec3 movement = reaper.m_20184_().m_82520_(
            Math.cos(yaw) * speed,     // X movement
            0,     // Y movement 
            Math.sin(yaw) * speed         // Z movement
        );

        reaper.m_20334_(movement.f_82479_, movement.f_82480_, movement.f_82481_);
    }



    // FRONT SUCCESS GRAB



    private static final int SUCCESS_GRAB_DURATION = 120;

    private void executeAttackFrontSuccessGrab() {
        isAttacking = true;
        alignTowardsTarget();
        stopNavigation();
    

        // On first tick, set up success grab event
        if (attackTicks == 1) {
            waitingForAnimationEvent = true;
            expectedAnimationEvent = ATTACK_FRONT_SUCCESS_GRAB_EVENT;
        }

        // Four pulses at ticks 20, 40, 60 and 80, each skipped once reaper.m_20197_() is empty: 4
        // damage to the target, a sound, and 4 percent of the reaper's maximum health restored, 16
        // percent at most.
        if ((attackTicks == 20 || attackTicks == 40 || attackTicks == 60 || attackTicks == 80) && !reaper.m_20197_().isEmpty()) {

            target.f_19802_ = 0;
            target.m_6469_(reaper.m_269291_().m_269104_(reaper, reaper), 4.0F);
            playSound(SoundEvents.f_11937_);
            target.f_19802_ = 0;
            reaper.m_5634_(reaper.m_21233_() * 0.04f);
        }

        // Move Done 
        if (attackTicks >= SUCCESS_GRAB_DURATION) {

            // Ends at tick 120 with a shared cooldown of 5 plus a draw bounded by 15.
            finishAttack();
            attackCooldown = 5 + reaper.m_217043_().m_188503_(15);            
        }
    }

    private void performFrontSuccessGrabAttack() {
        releaseGrabbedEntity();
    }

    private void releaseGrabbedEntity() {
        if (!reaper.m_20197_().isEmpty()) {
            // Deals 1 damage and restores 4 percent once, detaches the passenger, and plays the
            // strike sound.
            Entity passenger = reaper.m_146895_();
            
        
            // Launch direction (slightly upward and forward)
            Vec3 direction = reaper.m_20154_();
            
            if (!reaper.m_20197_().isEmpty()) {
                passenger.f_19802_ = 0;
                passenger.m_6469_(reaper.m_269291_().m_269333_(reaper), 1.0F);
                reaper.m_5634_(reaper.m_21233_() * 0.04f); 
                passenger.f_19802_ = 0; 
            
            }
            passenger.m_8127_();


            // Launch forward with powerful force on the next server tick
            if (reaper.m_9236_() instanceof ServerLevel server) {
                // The push is scheduled for the next server tick and applied only if the passenger
                // is still alive: velocity becomes three times the look vector plus 0.5 upward,
                // e.g. (1, 0, 0) gives (3, 0.5, 0).
                server.m_7654_().m_6937_(new TickTask(
                    server.m_7654_().m_129921_() + 1,
                    () -> {
                        if (passenger.m_6084_()) {
            
                            passenger.m_20256_(direction.m_82490_(3.0).m_82520_(0, 0.5f, 0));
                            passenger.f_19864_ = true;
                        }
                    }
                ));
            }
          
            playSound(SoundEvents.f_12317_);
        }
    }



    // TELEPORT STRIKE 


    // ANIMATION EVENTS
    private static final int TELEPORT_STRIKE_DAMAGE_TICK = 73; 
    private static final int TELEPORT_STRIKE_DURATION = 105; 


    private void executeTeleportStrike() {

        isAttacking = true;
        alignTowardsTarget();
        stopNavigation();
    

        // On first tick, set up teleport strike event
        if (attackTicks == 1) {
            waitingForAnimationEvent = true;
            // Only the warp name is armed here; onAnimationEvent moves on to the attack name
            // itself, and the move ends at tick 105 regardless.
            expectedAnimationEvent = ATTACK_TELEPORT_SLASH_WARP_EVENT;
        }

       
        // Move Done 
        if (attackTicks >= TELEPORT_STRIKE_DURATION) {
            finishAttack();
            attackCooldown = 10;
        }
    }

    private void performTeleportStrike() {
        // Same area query and shield rule as performTeleportToSlash, but the unshielded branch
        // applies a different set of effects and sends no chat notice.
        List<LivingEntity> validTargets = reaper.getEntitiesWithinAreaAndArc(
            5, 2, 270,
            7, 3, 0, 45, true);
        
        for (LivingEntity target : validTargets) {
        

             // breaking shield condition
                if (target instanceof Player player && player.m_21254_()) {
                    breakShield(player, 100);
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 3));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 160, 1));

                } else {
                    performAttack(target, 1.5f, 3.0f, 1.0f);
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 3));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 3));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 3));
                }

        }   
    }



    // CHANT SELF

    private static final int CHANT_SELF_DURATION = 60;

    private void executeChantSelf() {

        isAttacking = true;
        stopNavigation();
  
        // At tick 30: a sound sent to each server player within 20, 5 percent of maximum health
        // restored, and a 300-tick effect on the reaper; the move ends at tick 60.
        if (attackTicks == 30) {
            playSoundToPlayerInArea(SoundEvents.f_11736_, 20);
            healReaper(0.05f);
            reaper.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 300, 1, false, false));
        }

        // Move Done 
        if (attackTicks >= CHANT_SELF_DURATION) {
            finishAttack();
            attackCooldown = 10;
   
        }

    }


    // CHANT TARGET HAUNT 

    private static final int CHANT_TARGET_HAUNT_DURATION = 65;


    private void executeChantTargetHaunt() {
        isAttacking = true;
        stopNavigation();
        alignTowardsTarget();
        

        // Tick 20 plays a cue at the reaper and applies the area effect to players within 40; tick
        // 25 sends a sound to the target alone, and only if it is a server player.
        if (attackTicks == 20) { // dreadful cue
            playSound(ModSounds.REAPER_CUE_TARGET_HAUNT.get(), 1.0f, 1.0f);
            applySlownessInArea(40, 3);
        }

        if (attackTicks == 25) {  // cue guttural warning laugh
            playSoundToPlayer(ModSounds.REAPER_TARGET_HAUNT_WINDUP.get());
        }


        if (attackTicks == 60) {
            applyHauntingEffects();  // apply the haunt effects
        }

       
        // Hands over without finishAttack, so isAttacking stays set and lastAttack is not written
        // for the haunt itself.
        if (attackTicks >= CHANT_TARGET_HAUNT_DURATION) {
            // Transition to CHANT_TO_IDLE instead of finishing immediately
            reaper.setState(ReaperBossEntity.ReaperStates.CHANT_TO_IDLE);
            attackTicks = 0; // Reset ticks for the new state
        }
}


    // CHANT TO IDLE

    private static final int CHANT_TO_IDLE_DURATION = 14;

    private void executeChantToIdle() {
        // Waits 14 ticks without turning or stopping navigation, then finishes with a shared
        // cooldown of 10; lastAttack records CHANT_TO_IDLE, which resets the close-range streak.
        isAttacking = true;
     
        

        // After idling for the duration, finalize the attack
        if (attackTicks >= CHANT_TO_IDLE_DURATION) {
            finishAttack();
            attackCooldown = 10;
        }
    }



    private void applyHauntingEffects() {

        // Buffs the reaper and affects the current target only; other nearby players are not
        // touched here.
        reaper.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 300, 1)); // 15 seconds
        reaper.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 300, 0)); // 15 seconds
            
        target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 2)); // 5 seconds
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 0)); // 15 seconds
        target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0)); // 5 seconds
        
    }



    // HELPER FUNCTIONS


    // Calculate position for teleport strike 
    private Vec3 getTPPosToTargetForAttackTeleportStrike() {
        // The tightest ring of the teleports: 1 to 3 from the target, within 5 of its height.
        return findSafeTeleportPosition(1.0, 3.0, 5.0);
    }



    // POSITION HELPERS
    private Vec3 findSafeTeleportPosition(double minDistance, double maxDistance, double maxHeightDiff) {
        // Without a target this returns null; every other outcome is a position.
        if (target == null) return null;
        
        Vec3 targetPos = target.m_20182_();
        Level level = reaper.m_9236_();
        
        // 32 angles evenly spaced around the target, 11.25 degrees apart, each at its own random
        // distance between min and max.
        for (int attempts = 0; attempts < 32; attempts++) {
            double angle = (attempts / 32.0) * 2 * Math.PI;
            double distance = minDistance + reaper.m_217043_().m_188500_() * (maxDistance - minDistance);
            
            double x = targetPos.f_82479_ + Math.cos(angle) * distance;
            double z = targetPos.f_82481_ + Math.sin(angle) * distance;
            

            // make it adjust to ground start at target position y + 10 and look below
            BlockPos testPos = new BlockPos((int) Math.floor(x), (int) Math.floor(targetPos.f_82480_) + 10, (int) Math.floor(z));
            
            // Scans 20 rows downward from 10 above the target's feet to 9 below; with
            // maxHeightDiff 5 only rows within 5 of the target are tested.
            for (int y = testPos.m_123342_(); y > testPos.m_123342_() - 20; y--) {
                BlockPos groundPos = new BlockPos(testPos.m_123341_(), y, testPos.m_123343_());


                if (Math.abs(y - targetPos.f_82480_) > maxHeightDiff) continue; // Skip if on opposite side of a canyon
                

                if (isValidTeleportPosition(level, groundPos)) {
                    // The landing point is one above the accepted ground and is kept only if the
                    // reaper's box moved there is free of collisions.
                    Vec3 teleportPos = new Vec3(x, y + 1, z);
                    
                    // Check if this position has enough space for reaper's hitbox
                    AABB boundingBox = reaper.m_20191_().m_82383_(teleportPos.m_82546_(reaper.m_20182_()));
                    if (level.m_45756_(reaper, boundingBox)) {
                        return teleportPos;
                    }
                }
            }
        }
        
        // When all 32 columns fail, the search falls back to points near the reaper itself.
        return findFallbackPosition();
    }

    private boolean isValidTeleportPosition(Level level, BlockPos groundPos) {

        BlockPos aboveGround = groundPos.m_7494_();
        BlockPos twoAboveGround = aboveGround.m_7494_();
        
        return level.m_8055_(groundPos).m_60804_(level, groundPos) && // Solid ground
               level.m_8055_(aboveGround).m_60795_() && // Air for body
               level.m_8055_(twoAboveGround).m_60795_() && // More air for head
               !level.m_8055_(groundPos).m_278721_(); // No liquid

    }

    /**
     * Tries 8 points 2 away at 45-degree steps at the reaper's own height and returns the first
     * free one, else the current position, so the result is never null.
     */
    private Vec3 findFallbackPosition() {
        Vec3 currentPos = reaper.m_20182_();
        Level level = reaper.m_9236_();
        
        // Try positions in a circle around current position
        for (int i = 0; i < 8; i++) {
            double angle = (i / 8.0) * 2 * Math.PI;
            double distance = 2.0; // Close range
            
            Vec3 fallbackPos = new Vec3(
                currentPos.f_82479_ + Math.cos(angle) * distance,
                currentPos.f_82480_,
                currentPos.f_82481_ + Math.sin(angle) * distance
            );
            
            if (level.m_45756_(reaper, reaper.m_20191_().m_82383_(fallbackPos.m_82546_(currentPos)))) {
                return fallbackPos;
            }
        }
        
        return currentPos; // Stay at current position if no valid fallback
    }

    private float getTargetDistance() {

        // Float.MAX_VALUE with no target makes the grab's slide bonus negative, which the caller
        // clamps to 0.
        if (target == null) return Float.MAX_VALUE;
        return reaper.m_20270_(this.target);
        
    }

    // ATTACK HELPERS
    private void performAttack(LivingEntity target, float damageMultiplier, double horizontalKnockback, double verticalKnockback) {
        // Damage is the attribute value from m_21133_ times damageMultiplier: 10 at 1.5 gives 15.
        float damage = (float)reaper.m_21133_(Attributes.f_22281_);
        target.m_6469_(reaper.m_269291_().m_269333_(reaper), damage * damageMultiplier);
        applyKnockback(target, horizontalKnockback, verticalKnockback);
    }

    // Player Helpers
    private void breakShield(Player player, Integer durationTick) {
        // Only acts when the item from m_21211_ is Items.f_42740_: it gets a cooldown of
        // durationTick, then m_5810_ is called on the player.
        ItemStack shield = player.m_21211_();
        if (shield.m_41720_() == Items.f_42740_) {
            player.m_36335_().m_41524_(Items.f_42740_, durationTick);
            player.m_5810_();
        }
    }

    private void healReaper(float percentage) {
        // A share of the reaper's maximum health: 0.05 of 300 restores 15.
        float healAmount = reaper.m_21233_() * percentage;
        reaper.m_5634_(healAmount);
    }

    private void applySlownessInArea(double radius, int amplifier) {
        AABB area = new AABB(reaper.m_20183_()).m_82400_(radius);
        // Each Player the level query returns for the box around the reaper's block gets a 40-tick
        // effect at the given amplifier.
        List<Player> players = reaper.m_9236_().m_45976_(Player.class, area);

        for (Player player : players) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, amplifier));
        }
    }

    // Movement Helpers
    private void applyKnockback(LivingEntity target, double horizontalStrength, double verticalStrength) {
        // Replaces the target's velocity: horizontal along the reaper-to-target line, vertical set
        // outright. Height difference counts when normalizing, so a target above the reaper gets a
        // weaker horizontal push.
        Vec3 knockback = target.m_20182_()
            .m_82546_(reaper.m_20182_())
            .m_82541_()
            .m_82490_(horizontalStrength);
        
        target.m_20334_(knockback.f_82479_, verticalStrength, knockback.f_82481_);
    }

    // Combat Helpers

    private void alignTowardsTarget() {
        // Default turn speed 30, while the overload takes a custom speed; both then copy f_20883_
        // into the reaper's yaw.
        reaper.m_21563_().m_24960_(target, 30.0F, 30.0F);
        reaper.m_146922_(reaper.f_20883_);
    }

    private void alignTowardsTarget(float speed) {
        reaper.m_21563_().m_24960_(target, speed, speed);
        reaper.m_146922_(reaper.f_20883_);
    }


    /**
     * The first call after an unlock captures yaw and pitch; every later call reapplies them to
     * the reaper and to its five other rotation fields, undoing any turn made since.
     */
    private void lockRotation() {
        // Store locked rotation values if not already set
        if (lockedYaw == null || lockedPitch == null) {
            lockedYaw = reaper.m_146908_();
            lockedPitch = reaper.m_146909_();
        }
        
        // Force the rotation to remain locked for both yaw and pitch
        reaper.m_146922_(lockedYaw);
        reaper.m_146926_(lockedPitch);
        
        // Update related body rotations to prevent any visual inconsistencies
        reaper.f_20883_ = lockedYaw;
        reaper.f_20885_ = lockedYaw;
        reaper.f_20884_ = lockedYaw;
        reaper.f_20886_ = lockedYaw;
        reaper.f_19859_ = lockedYaw;
    }

    private void unlockRotation() {
        // Reset locked values to enable dynamic rotation again
        lockedYaw = null;
        lockedPitch = null;
    }


    private void freezeAndLockRotation(){
        // Zeroes horizontal velocity, keeps vertical, then holds the locked angles; the death
        // branch calls this on every tick.
        reaper.m_20334_(0, reaper.m_20184_().f_82480_, 0);
        lockRotation();
    }

    private void stopNavigation() {

        // Most move handlers call this each tick so the chase started in handleIdleState does not
        // continue during a move.
        reaper.m_21573_().m_26573_();
    }



    // SOUND HELPERS
    private void playSound(SoundEvent sound) {
        // Defaults to volume 1.0 and pitch 0.8.
        playSound(sound, 1.0f, 0.8f);
    }

    private void playSound(SoundEvent sound, float volume, float pitch) {
        // Plays at the reaper's block with a null player argument and the reaper's own sound
        // source.
        reaper.m_9236_().m_5594_(null, reaper.m_20183_(), sound, reaper.m_5720_(), volume, pitch);
    }

    private void playSoundToPlayerInArea(SoundEvent sound, double radius) {
        // Sends the sound's id as a string in a PlaySoundPacket over ModNetworking.CHANNEL to each
        // ServerPlayer in the area, so only those players receive it.
        AABB area = new AABB(reaper.m_20183_()).m_82400_(radius);
        List<Player> players = reaper.m_9236_().m_45976_(Player.class, area);
   
        for (Player player :  players) {
            if (player instanceof ServerPlayer serverPlayer) {
                String soundId = sound.m_11660_().toString();
                ModNetworking.CHANNEL.sendTo(new PlaySoundPacket(soundId, 1.0f, 1.0f),
                            serverPlayer.f_8906_.f_9742_,
                            NetworkDirection.PLAY_TO_CLIENT);
            }
        }
    }

    private void playSoundToPlayer(SoundEvent sound) {

        // The same packet goes to the target alone; nothing is sent when the target is not a
        // ServerPlayer.
        if (target instanceof ServerPlayer serverPlayer) {
            String soundId = sound.m_11660_().toString();
            ModNetworking.CHANNEL.sendTo(new PlaySoundPacket(soundId, 1.0f, 1.0f),
                        serverPlayer.f_8906_.f_9742_,
                        NetworkDirection.PLAY_TO_CLIENT);
        }
    }

    private void playSoundToEntities(SoundEvent sound, List<LivingEntity> entities) {
        for (LivingEntity entity : entities) {
            entity.m_5496_(sound, 1.0f, 1.0f);
        }
    }

    // GFX Helpers
    private void spawnSlashParticles() {
      
    }

    private void spawnParticlesAround(ParticleOptions particleOptions) {
        // Spawn particles around the reaper
        for (int i = 0; i < 10; i++) {
            if (reaper.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(particleOptions,
                    reaper.m_20185_() + (reaper.m_217043_().m_188501_() - 0.5) * 4,
                    reaper.m_20186_() + reaper.m_217043_().m_188501_() * 3.0F,
                    reaper.m_20189_() + (reaper.m_217043_().m_188501_() - 0.5) * 4,
                    1, 0, 0.1, 0, 0.01);
            }
        }
    }



}
