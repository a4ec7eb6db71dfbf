/*
 * Plays out the Reaper's combat goal move by move against a player given 100 health, so damage
 * reads as health lost. Each test builds a Fight, which owns a fresh TestWorld. Its start method
 * places the Reaper along +z facing the player, ticks through the 75-tick spawn phase, checks that
 * the player became its target, and can then force a move with setState. The until helper ticks
 * one step at a time and returns how many ticks a condition took, failing past its limit. This
 * lets tests check both what a move does and on which tick. The closing tests cover
 * animation-event instructions and the arc and sight geometry.
 */
package net.gardalor.ascendants.entity;

import static net.gardalor.ascendants.entity.ReaperBossEntity.ReaperStates.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import net.gardalor.ascendants.TestWorld;
import net.gardalor.ascendants.effect.ModEffects;
import net.gardalor.ascendants.entity.ReaperBossEntity.ReaperStates;
import net.gardalor.ascendants.entity.corrupted_spike.CorruptedSpike;
import net.gardalor.ascendants.entity.reaper_slash_projectile.ReaperSlashProjectileEntity;
import net.gardalor.ascendants.network.PlaySoundPacket;
import net.gardalor.ascendants.sound.ModSounds;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

class ReaperBossGoalTest {
    /**
     * Max and current health for the Fight player; lost() measures from it.
     */
    private static final float HP = 100F;

    @Test
    void grabFightFromSummoningToRelease() {
        Fight f = new Fight();
        ReaperBossEntity r = f.w.reaper(0.5, 64, 3.5, 90F); // the player stands 3 blocks away, at its side
        f.w.tick(75);
        assertEquals(IDLE, r.getState());
        assertSame(f.w.player, r.m_5448_());
        // At 200 of 300, the heals counted below have room.
        r.m_21153_(200F);
        // Within 20 ticks it leaves IDLE, and with the player this close the move is the front
        // grab.
        f.until(() -> r.getState() != IDLE, 20);
        assertEquals(ATTACK_FRONT_START_GRAB, r.getState());
        assertTrue(r.isEntityWithinSight(f.w.player, 60F)); // turned from 90 to face the player
        // The grab takes hold no earlier than 20 ticks into the move.
        int grab = f.until(() -> f.w.player.m_20202_() == r, 30);
        assertTrue(grab >= 20, "grabbed at " + grab);
        assertEquals(ATTACK_FRONT_SUCCESS_GRAB, r.getState());
        assertTrue(f.w.player.hasEffect(ModEffects.SPECTRAL_TOUCH.get()));
        // The Spectral Touch message shows on the fourth tick after the grab, not before.
        f.w.tick(3);
        assertTrue(f.w.player.getActionBar().isEmpty());
        f.w.tick(1);
        assertEquals(List.of("§7You are inflicted with §dSpectral Touch§5!"), f.w.player.getActionBar());
        // Held hits land 16 ticks after the message check, then every 20; each costs the player 4
        // and heals the Reaper 12, 4% of its 300 maximum.
        for (int hit = 1; hit <= 4; hit++) {
            f.w.tick(hit == 1 ? 15 : 19);
            assertEquals(4F * (hit - 1), f.lost(), "before hit " + hit);
            f.w.tick(1);
            assertEquals(4F * hit, f.lost(), "hit " + hit);
            assertEquals(200F + 12 * hit, r.m_21223_(), 0.01F);
        }
        f.until(() -> f.w.player.m_20202_() == null, 39); // released after the grab's tick 80, before its 120
        assertEquals(17F, f.lost()); // the release hit of 1.0 lands while held
        assertEquals(260F, r.m_21223_(), 0.01F); // with the Reaper's 4% heal
        assertEquals(ATTACK_FRONT_SUCCESS_GRAB, r.getState());
        // Look vector and position taken at release; the next server tick moves the player three
        // times the look in x and z.
        Vec3 look = r.m_20154_(), from = f.w.player.m_20182_();
        f.w.server.tick(); // launched on the next server tick, along the Reaper's look at release
        Vec3 moved = f.w.player.m_20182_().m_82546_(from);
        assertEquals(look.f_82479_ * 3, moved.f_82479_, 1E-6);
        assertEquals(look.f_82481_ * 3, moved.f_82481_, 1E-6);
    }

    @Test
    void closesInOnAFarPlayer() {
        Fight f = new Fight();
        // From 30 blocks with no forced move, it comes within 5 blocks in at most 200 ticks.
        ReaperBossEntity r = f.start(30, null);
        f.until(() -> r.m_20270_(f.w.player) < 5, 200);
    }

    @Test
    void anAlignedMoveWaitsUntilTheTargetIsInSight() {
        Fight f = new Fight();
        ReaperBossEntity r = f.start(3, null);
        // Yaw 0 faces +z, away from the player at lower z.
        r.m_146922_(0F);
        r.f_20883_ = r.f_20885_ = 0F; // now facing away from the player
        int started = f.until(() -> r.getState() != IDLE, 20);
        // More than four ticks pass before the grab starts, and when it does the player is within
        // 60° sight.
        assertTrue(started > 4, "started after " + started);
        assertEquals(ATTACK_FRONT_START_GRAB, r.getState());
        assertTrue(r.isEntityWithinSight(f.w.player, 60F));
    }

    @Test
    void aGrabMissesAPlayerOutOfReach() {
        Fight f = new Fight();
        ReaperBossEntity r = f.start(3, ATTACK_FRONT_START_GRAB);
        // Ten ticks into the grab, the player is placed at z −5, 8.5 blocks from the Reaper; the
        // grab then misses, gives no Spectral Touch, and ends in IDLE.
        f.w.tick(10);
        f.w.player.m_6021_(0.5, 64, -5);
        f.until(() -> r.getState() == IDLE, 40);
        assertNull(f.w.player.m_20202_());
        assertFalse(f.w.player.hasEffect(ModEffects.SPECTRAL_TOUCH.get()));
    }

    @Test
    void slashAndDoubleSlashHitTheHalfCircleInFront() {
        Fight f = new Fight();
        // behind stands at z 7.5, 4 blocks past the Reaper, which faces −z, so it is outside the
        // half circle in front.
        ServerPlayer behind = f.w.addPlayer(0.5, 64, 7.5);
        f.start(3, ATTACK_SLASH);
        f.w.tick(30);
        // One slash costs 24 and spares the player behind.
        assertEquals(24F, f.lost());
        assertEquals(20F, behind.m_21223_());
        Fight g = new Fight();
        g.start(3, ATTACK_DOUBLE_SLASH);
        g.w.tick(30);
        assertEquals(24F, g.lost());
        g.w.player.m_6021_(0.5, 64, 0.5); // back in front after the knockback
        g.w.tick(30);
        // The second slash of the double adds another 24.
        assertEquals(48F, g.lost());
    }

    @Test
    void dashStrikeDashesTowardTheTargetThenHits() {
        Fight f = new Fight();
        ReaperBossEntity r = f.start(7, ATTACK_DASH_STRIKE);
        // After 12 ticks it has closed from 7 blocks to 2–4 without a hit; the hit of 24 lands by
        // tick 22.
        f.w.tick(12);
        assertBetween(2, 4, r.m_20182_().m_82554_(new Vec3(0.5, 64, 0.5)));
        assertEquals(0F, f.lost());
        f.w.tick(10);
        assertEquals(24F, f.lost());
    }

    @Test
    void rangedHeavyFloorHitsTheQuarterInFrontThenRaisesSpikeLines() {
        Fight f = new Fight();
        // side stands 3 blocks off in x, level with the Reaper and 90° from its facing, outside
        // the quarter in front.
        ServerPlayer side = f.w.addPlayer(3.5, 64, 3.5);
        f.start(3, ATTACK_RANGED_HEAVY_FLOOR);
        f.until(() -> f.lost() > 0, 30);
        // The floor hit costs 36 and puts f_19597_ at amplifier 1 on the player in front.
        assertEquals(36F, f.lost());
        assertEquals(20F, side.m_21223_());
        assertEquals(1, f.w.player.m_21124_(MobEffects.f_19597_).m_19564_());
        // Spikes come the tick after the hit: three within 3.6 blocks of the Reaper, then 21 after
        // 17 more ticks, all at floor level 64.
        assertEquals(0, f.spikes().size());
        f.w.tick(1);
        assertEquals(3, f.spikes().size());
        assertTrue(f.spikes().stream().allMatch(s -> Math.hypot(s.m_20185_() - 0.5, s.m_20189_() - 3.5) < 3.6));
        f.w.tick(17);
        assertEquals(21, f.spikes().size());
        assertTrue(f.spikes().stream().allMatch(s -> s.m_20186_() == 64));
    }

    @Test
    void rangedSlashHitsAndFiresADiagonalSlashAlongItsBody() {
        Fight f = new Fight();
        ReaperBossEntity r = f.start(4, ATTACK_RANGED_SLASH);
        // Waits for the projectile to exist; by then the melee part has cost 24.
        f.until(() -> f.w.level.getAllEntities().stream().anyMatch(e -> e instanceof ReaperSlashProjectileEntity), 30);
        assertEquals(24F, f.lost());
        ReaperSlashProjectileEntity slash = (ReaperSlashProjectileEntity) f.w.level.getAllEntities().stream()
                .filter(e -> e instanceof ReaperSlashProjectileEntity).findFirst().orElseThrow();
        assertEquals(ReaperSlashProjectileEntity.ProjectileType.DIAGONAL_SLASH, slash.getProjectileType());
        // Velocity is 2 along body yaw: x = −sin(yaw)·2 and z = cos(yaw)·2, the same convention as
        // the at helper.
        double yaw = Math.toRadians(r.f_20883_);
        assertEquals(-Math.sin(yaw) * 2, slash.m_20184_().f_82479_, 1E-5);
        assertEquals(Math.cos(yaw) * 2, slash.m_20184_().f_82481_, 1E-5);
    }

    @Test
    void teleportStrikeWarpsNextToTheTargetThenHits() {
        Fight f = new Fight();
        ReaperBossEntity r = f.start(8, TELEPORT_STRIKE);
        // The start position is kept so that the warp shows as a jump of more than 3 blocks.
        Vec3 start = r.m_20182_();
        f.until(() -> r.m_20182_().m_82554_(start) > 3, 40);
        assertEquals(0F, f.lost());
        // After the warp it stands 1–3 blocks away with no damage yet; the strike then costs 36.
        assertBetween(1, 3, r.m_20270_(f.w.player));
        f.until(() -> f.lost() > 0, 50);
        assertEquals(36F, f.lost());
    }

    @Test
    void dashAwayBacksOffThenIdles() {
        Fight f = new Fight();
        ReaperBossEntity r = f.start(3, DASH_AWAY);
        // After 19 ticks it is 7.5–9 blocks further along +z than its start at 3.5, x unchanged,
        // still in DASH_AWAY; tick 20 returns it to IDLE.
        f.w.tick(19);
        assertBetween(7.5, 9, r.m_20189_() - 3.5);
        assertEquals(0.5, r.m_20185_(), 1E-6);
        assertEquals(DASH_AWAY, r.getState());
        f.w.tick(1);
        assertEquals(IDLE, r.getState());
    }

    @Test
    void dashAwayToTeleportSlashesFirstThenOnlyTeleportsWhileOnCooldown() {
        Fight f = new Fight();
        ReaperBossEntity r = f.start(3, DASH_AWAY_TO_TELEPORT);
        // First run: TELEPORT_TO_SLASH within 15 ticks, a warp to 2–4 blocks from the player, then
        // a slash for 36.
        f.until(() -> r.getState() == TELEPORT_TO_SLASH, 15);
        f.w.tick(1);
        assertBetween(2, 4, r.m_20270_(f.w.player));
        f.until(() -> f.lost() > 0, 40);
        assertEquals(36F, f.lost());
        f.until(() -> r.getState() == IDLE, 40);
        // Forced again at once, the move takes the TELEPORT_TO_IDLE path, warping 6–12 blocks away
        // and returning to IDLE without a slash.
        r.setState(DASH_AWAY_TO_TELEPORT);
        f.until(() -> r.getState() == TELEPORT_TO_IDLE, 15);
        f.w.tick(1);
        assertBetween(6, 12, r.m_20270_(f.w.player));
        f.until(() -> r.getState() == IDLE, 18);
    }

    @Test
    void chantSelfHealsGainsResistanceAndSignalsPlayersWithin20() {
        Fight f = new Fight();
        // far is 25 blocks from the Reaper at z 5.5, past the 20 limit.
        ServerPlayer far = f.w.addPlayer(0.5, 64, 30.5);
        ReaperBossEntity r = f.start(5, CHANT_SELF);
        // From 100 health the chant heals 15, 5% of 300, and grants f_19606_ at amplifier 1.
        r.m_21153_(100F);
        f.until(() -> r.m_21223_() > 100F, 35);
        assertEquals(115F, r.m_21223_(), 0.01F);
        assertEquals(1, r.m_21124_(MobEffects.f_19606_).m_19564_());
        assertTrue(f.heard(SoundEvents.f_11736_));
        // Only the player within 20 blocks receives a PlaySoundPacket.
        assertTrue(f.w.player.f_8906_.f_9742_.getSent().stream().anyMatch(m -> m instanceof PlaySoundPacket));
        assertTrue(far.f_8906_.f_9742_.getSent().stream().noneMatch(m -> m instanceof PlaySoundPacket));
    }

    @Test
    void chantTargetHauntSlowsCuesAndCursesThenReturnsToIdle() {
        Fight f = new Fight();
        ReaperBossEntity r = f.start(5, CHANT_TARGET_HAUNT);
        // After 26 ticks the player has f_19597_ at amplifier 3 and the windup cue has played, but
        // not f_19613_; by tick 60 all three listed effects are on the player and the Reaper has
        // both of its own.
        f.w.tick(26);
        assertEquals(3, f.w.player.m_21124_(MobEffects.f_19597_).m_19564_());
        assertTrue(f.heard(ModSounds.REAPER_TARGET_HAUNT_WINDUP.get()));
        assertFalse(f.w.player.hasEffect(MobEffects.f_19613_));
        f.w.tick(34);
        for (var e : List.of(MobEffects.f_19615_, MobEffects.f_19613_, MobEffects.f_216964_)) assertTrue(f.w.player.hasEffect(e));
        assertTrue(r.hasEffect(MobEffects.f_19600_) && r.hasEffect(MobEffects.f_19596_));
        // CHANT_TO_IDLE within 6 ticks, then IDLE within 15 more.
        f.until(() -> r.getState() == CHANT_TO_IDLE, 6);
        f.until(() -> r.getState() == IDLE, 15);
    }

    @Test
    void aRaisedShieldTakesTheTeleportMovesAndTheHeavyFloor() {
        for (ReaperStates move : List.of(TELEPORT_STRIKE, TELEPORT_TO_SLASH, ATTACK_RANGED_HEAVY_FLOOR)) {
            Fight f = new Fight();
            // A fresh Fight per move, with the f_42740_ item held up in the off hand.
            f.w.player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
            f.w.player.startUsingItem(InteractionHand.OFF_HAND);
            f.start(3, move);
            // Each round ends once the item goes on cooldown, within 90 ticks; the player has lost
            // nothing and m_21254_ reads false.
            f.until(() -> f.w.player.m_36335_().m_41519_(Items.f_42740_), 90);
            assertEquals(0F, f.lost(), move.name());
            assertFalse(f.w.player.m_21254_(), move.name());
        }
    }

    @Test
    void onlyTheArmedInstructionCountsAndOnlyOnce() {
        Fight f = new Fight();
        ReaperBossEntity r = f.start(3, ATTACK_SLASH);
        f.w.tick(5);
        // Five ticks into the slash, an instruction for another move and slash_damage without the
        // trailing semicolon both deal nothing.
        r.bossGoal.onAnimationEvent("attack_heavy_floor;");
        r.bossGoal.onAnimationEvent("slash_damage");
        assertEquals(0F, f.lost());
        f.until(() -> f.lost() > 0, 25);
        // After the slash's own hit, the player is put back in front with f_19802_ zeroed; a
        // repeated slash_damage; still leaves the loss at 24.
        f.w.player.f_19802_ = 0;
        f.w.player.m_6021_(0.5, 64, 0.5);
        r.bossGoal.onAnimationEvent("slash_damage;");
        f.w.tick(1);
        assertEquals(24F, f.lost());
        // DEATH: the goal sees it on the next AI step that only ticks running goals (vanilla's alternate ticks)
        if ((f.w.server.m_129921_() + 1 + r.m_19879_()) % 2 == 0) f.w.tick(1);
        // At 1 health, a player attack puts it straight into DEATH.
        r.m_21153_(1F);
        f.w.player.attack(r);
        assertEquals(DEATH, r.getState());
        // f_12018_ has not been heard 35 ticks into the death and has been heard by 45.
        f.w.tick(35);
        assertFalse(f.heard(SoundEvents.f_12018_));
        f.w.tick(10);
        assertTrue(f.heard(SoundEvents.f_12018_));
    }

    @Test
    void arcAndSightRules() {
        Fight f = new Fight();
        // At 100.5 the Reaper is far from the main player, so only the players placed here fall in
        // its arcs.
        ReaperBossEntity r = f.w.reaper(100.5, 64, 100.5, 0F);
        // Players 3 blocks out at 0°, 60° and 180°, plus two 3 above and 3 below its feet.
        LivingEntity front = at(f, r, 0, 3, 0), side = at(f, r, 60, 3, 0), above = at(f, r, 0, 3, 3), below = at(f, r, 0, 3, -3);
        at(f, r, 180, 3, 0);
        // A 90° arc holds front only, 180° adds side at 60°, allowing 3 below adds below, and
        // within 2.9 excludes everyone at 3.
        assertEquals(Set.of(front), arc(r, 90, 5, 0));
        assertEquals(Set.of(front, side), arc(r, 180, 5, 0));
        assertEquals(Set.of(front, below), arc(r, 90, 5, 3));
        assertEquals(Set.of(), arc(r, 90, 2.9F, 0));
        assertFalse(arc(r, 360, 5, 0).contains(above));
        LivingEntity right = at(f, r, 30, 3, 0), left = at(f, r, -30, 3, 0);
        r.f_20883_ = -10F; // 350: the arc wraps through 0
        // With the body at −10 the 90° arc spans −55 to 35, taking in right at 30 and left at −30.
        assertEquals(Set.of(front, right, left), arc(r, 90, 5, 0));
        // right is 40° off the body yaw, inside a 90 width (±45) but not a 50 one (±25), so the
        // angle is a full width.
        assertTrue(r.isEntityWithinSight(right, 90F));
        assertFalse(r.isEntityWithinSight(right, 50F));
        // At yaw 10, left at −30 is 40° off and in sight at 90, while side at 60 is 50° off and
        // outside.
        r.f_20883_ = 10F;
        assertTrue(r.isEntityWithinSight(left, 90F));
        assertFalse(r.isEntityWithinSight(side, 90F));
    }

    // ---- helpers

    /** A fresh world; its player gets 100 health so that hits can be counted. */
    private static final class Fight {
        final TestWorld w = new TestWorld();

        Fight() {
            w.player.getAttribute(Attributes.f_22276_).setBaseValue(HP);
            w.player.m_21153_(HP);
        }

        /** A Reaper d blocks in front of the player, facing it, its spawn phase over; then set to the move. */
        ReaperBossEntity start(double d, ReaperStates move) {
            // Placed on +z of the player at 0.5 with yaw 180, which faces −z toward the player.
            ReaperBossEntity r = w.reaper(0.5, 64, 0.5 + d, 180F);
            w.tick(75);
            assertSame(w.player, r.m_5448_());
            // null leaves the goal to pick its own move.
            if (move != null) r.setState(move);
            return r;
        }

        /** Ticks until the condition holds (fails after max ticks); returns the ticks taken. */
        int until(BooleanSupplier condition, int max) {
            // Counting starts at 1 and the check follows each tick, so the result is the tick on
            // which the condition first held.
            for (int i = 1; i <= max; i++) {
                w.tick(1);
                if (condition.getAsBoolean()) return i;
            }
            // fail always throws; returning it just gives this path a value.
            return fail("not within " + max + " ticks");
        }

        float lost() { return HP - w.player.m_21223_(); }

        /**
         * Searches every sound recorded since the world was made, so one from an earlier move also
         * counts.
         */
        boolean heard(SoundEvent sound) { return w.level.getSounds().stream().anyMatch(s -> s.sound().equals(sound)); }

        List<CorruptedSpike> spikes() {
            return w.level.getAllEntities().stream().filter(e -> e instanceof CorruptedSpike).map(e -> (CorruptedSpike) e).toList();
        }
    }

    private static void assertBetween(double min, double max, double value) {
        assertTrue(value >= min && value <= max, value + " not in " + min + ".." + max);
    }

    /** A player at the yaw (degrees, 0 = +Z) and distance from the Reaper, dy above its feet. */
    private static LivingEntity at(Fight f, ReaperBossEntity r, double yaw, double dist, double dy) {
        // Yaw 0 points along +z and positive yaw toward −x: −sin gives the x offset and cos the z
        // offset.
        double a = Math.toRadians(yaw);
        return f.w.addPlayer(r.m_20185_() - Math.sin(a) * dist, r.m_20186_() + dy, r.m_20189_() + Math.cos(a) * dist);
    }

    private static Set<LivingEntity> arc(ReaperBossEntity r, float arc, float within, float below) {
        // The values 5 and 2 stay fixed; only arc, within and below vary between calls.
        return new HashSet<>(r.getEntitiesWithinAreaAndArc(5, 2, arc, within, 2, below));
    }
}
