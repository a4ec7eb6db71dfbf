/*
 * Exercises the mod's Doom and Spectral Touch effects, with a fresh TestWorld for each test. The
 * tests apply an effect and check attribute values, action-bar text and the cast sound, then let
 * durations run out with world ticks. They also hurt villagers to check three things: how Spectral
 * Touch stacks, how a Reaper's hit turns its top level into Doom, and how Doom rolls one debuff
 * from DEBUFFS per hurt. The others helper separates a rolled debuff from the two mod effects.
 */
package net.gardalor.ascendants.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.gardalor.ascendants.TestWorld;
import net.gardalor.ascendants.entity.ReaperBossEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

class EffectsTest {

    /**
     * The six vanilla effects a Doom roll may pick from; the Doom tests assert each roll lands in
     * this set and that 200 rolls together reach all six.
     */
    private static final Set<MobEffect> DEBUFFS = Set.of(MobEffects.f_19597_, MobEffects.f_19590_, MobEffects.f_19599_,
            MobEffects.f_19615_, MobEffects.f_19612_, MobEffects.f_19613_);

    /**
     * Spawns a villager on the stone floor (top at y 63, so feet at 64) at z 0.5, in line with the
     * world's player at x 0.5.
     */
    private static Villager villager(TestWorld world, double x) {
        Villager villager = EntityType.VILLAGER.m_20615_(world.level);
        villager.m_6034_(x, 64, 0.5);
        world.level.m_7967_(villager);
        return villager;
    }

    /** The effects the entity has besides Doom and Spectral Touch. */
    private static List<MobEffectInstance> others(LivingEntity entity) {
        // Filters by identity against the registered effect objects, so whatever remains is what a
        // Doom roll added; an empty list means nothing was rolled.
        return entity.getActiveEffects().stream()
                .filter(e -> e.getEffect() != ModEffects.DOOM.get() && e.getEffect() != ModEffects.SPECTRAL_TOUCH.get())
                .toList();
    }

    @Test
    void doomCutsAPlayersArmorWhileItLastsAndWarnsThem() {
        TestWorld world = new TestWorld();
        ServerPlayer player = world.player;
        // A base of 10 makes the 30% cut land on a round 7.0 below.
        player.getAttribute(Attributes.f_22284_).setBaseValue(10);

        // Five ticks of Doom, so the five world ticks further down are enough for it to run out.
        player.m_7292_(new MobEffectInstance(ModEffects.DOOM.get(), 5));

        assertEquals(7.0, player.m_21133_(Attributes.f_22284_), 1e-6); // the mod passes -0.3F
        // The warning and the single cast sound are both produced when the effect is added, before
        // any tick runs.
        assertEquals(List.of("§5You are doomed!"), player.getActionBar());
        List<Level.Sound> sounds = world.level.getSounds();
        assertEquals(1, sounds.size(), sounds.toString());
        Level.Sound cast = sounds.get(0);
        assertEquals(SoundEvents.f_11862_, cast.sound());
        assertEquals(SoundSource.PLAYERS, cast.source());
        assertEquals(0.5, cast.x(), 1e-9);
        // Half a block above the player's feet at y 64, at the player's x and z.
        assertEquals(64.5, cast.y(), 1e-9);
        assertEquals(0.5, cast.z(), 1e-9);

        world.tick(5);
        assertFalse(player.hasEffect(ModEffects.DOOM.get()));
        // Back to the base of 10 once Doom is gone, so its modifier leaves with the effect.
        assertEquals(10.0, player.m_21133_(Attributes.f_22284_), 1e-9);
    }

    @Test
    void spectralTouchSlowsAttackSpeedByLevelUntilItEnds() {
        TestWorld world = new TestWorld();
        AttributeInstance speed = world.player.getAttribute(Attributes.f_22283_);
        MobEffect touch = ModEffects.SPECTRAL_TOUCH.get();

        world.player.m_7292_(new MobEffectInstance(touch, 5, 0));
        // Amplifier 0 takes the base of 4.0 down 2% to 3.92; the cut scales with level, 2% each.
        assertEquals(3.92, speed.getValue(), 1e-9);
        world.player.m_7292_(new MobEffectInstance(touch, 5, 4));
        // Amplifier 4 is five levels of 2%: 4.0 minus 10% gives 3.6.
        assertEquals(3.6, speed.getValue(), 1e-9);
        // Raising the level replaces the modifier instead of adding a second one.
        assertEquals(1, speed.getModifiers().size(), speed.getModifiers().toString());

        world.tick(5);
        assertFalse(world.player.hasEffect(touch));
        assertEquals(4.0, speed.getValue(), 1e-9);

        // A villager has no attack speed: the effect comes and goes without touching its attributes.
        Villager villager = villager(world, 3.5);
        // The villager lacks the attribute before and after the effect, so applying it never
        // creates one.
        assertFalse(villager.getAttributes().m_22171_(Attributes.f_22283_));
        villager.m_7292_(new MobEffectInstance(touch, 5, 0));
        assertTrue(villager.hasEffect(touch));
        world.tick(5);
        assertFalse(villager.hasEffect(touch));
        assertFalse(villager.getAttributes().m_22171_(Attributes.f_22283_));
    }

    @Test
    void eachHurtRaisesSpectralTouchUpToLevelFive() {
        TestWorld world = new TestWorld();
        MobEffect touch = ModEffects.SPECTRAL_TOUCH.get();
        Villager touched = villager(world, 2.5);
        Villager bare = villager(world, -1.5);
        // Starts at amplifier 0 for 100 ticks; the three boolean checks on every stacked instance
        // below repeat the true, false, true passed here, so stacking keeps them.
        touched.m_7292_(new MobEffectInstance(touch, 100, 0, true, false, true));

        for (int level = 1; level <= 5; level++) {
            // Eleven ticks between attacks, so that each attack returns true and counts as a hurt.
            world.tick(11);
            assertTrue(world.player.attack(touched));
            MobEffectInstance stacked = touched.m_21124_(touch);
            // Amplifier climbs 1 to 4 over hits one to four and stays at 4 on the fifth, which
            // Math.min caps in the expected value.
            assertEquals(Math.min(level, 4), stacked.m_19564_(), "hit " + level);
            // Each raise resets the duration to 600; the fifth hit, at the cap, has its duration
            // left unchecked.
            if (level < 5) assertEquals(600, stacked.getDuration(), "hit " + level);
            assertTrue(stacked.m_19571_());
            assertFalse(stacked.m_19572_());
            assertTrue(stacked.m_19575_());
        }
        // A player's hits alone never bring Doom, even at the cap; the Reaper case below is what
        // makes the change.
        assertFalse(touched.hasEffect(ModEffects.DOOM.get()));

        assertTrue(world.player.attack(bare));
        // Hitting an untouched villager creates no Spectral Touch: only an existing instance
        // stacks.
        assertNull(bare.m_21124_(touch));
    }

    @Test
    void aReaperHitAtLevelFiveTurnsSpectralTouchIntoDoom() {
        TestWorld world = new TestWorld();
        MobEffect touch = ModEffects.SPECTRAL_TOUCH.get();
        ReaperBossEntity reaper = world.reaper(8.5, 64, 0.5, 90F);
        Villager villager = villager(world, 3.5);
        // Amplifier 3, one below the cap of 4.
        villager.m_7292_(new MobEffectInstance(touch, 600, 3, false, false, true));
        // A damage source with the Reaper as attacker, reused for both hurts.
        DamageSource hit = reaper.m_269291_().m_269333_(reaper);

        // At level IV the Reaper's hit only stacks it to V.
        assertTrue(villager.m_6469_(hit, 1));
        assertEquals(4, villager.m_21124_(touch).m_19564_());
        assertFalse(villager.hasEffect(ModEffects.DOOM.get()));

        // Zeroing f_19802_ lets the second hurt land without ticking the world, as before each
        // repeated hurt in these tests.
        villager.f_19802_ = 0;
        assertTrue(villager.m_6469_(hit, 1));
        assertFalse(villager.hasEffect(touch));
        MobEffectInstance doom = villager.m_21124_(ModEffects.DOOM.get());
        assertNotNull(doom);
        // Doom gets 600 ticks, and the same hurt already rolls one debuff, checked next.
        assertEquals(600, doom.getDuration());
        List<MobEffectInstance> rolled = others(villager);
        assertEquals(1, rolled.size(), rolled.toString());
        assertTrue(DEBUFFS.contains(rolled.get(0).getEffect()), rolled.toString());
    }

    @Test
    void doomRollsOneDebuffPerHurtButNoneForWitherDamage() {
        TestWorld world = new TestWorld();
        Villager villager = villager(world, 3.5);
        // 10000 ticks, long enough that Doom cannot lapse during the 200 rounds.
        villager.m_7292_(new MobEffectInstance(ModEffects.DOOM.get(), 10000));
        Set<MobEffect> seen = new HashSet<>();

        for (int i = 0; i < 200; i++) {
            // Clearing the last roll each round leaves others() holding only the new debuff.
            DEBUFFS.forEach(villager::m_21195_);
            villager.f_19802_ = 0;
            // Restoring health to 20 keeps 200 one-point hurts from killing the villager.
            villager.m_21153_(20);
            assertTrue(villager.m_6469_(villager.m_269291_().m_269264_(), 1));
            List<MobEffectInstance> rolled = others(villager);
            assertEquals(1, rolled.size(), rolled.toString());
            assertTrue(DEBUFFS.contains(rolled.get(0).getEffect()), rolled.toString());
            // Every rolled debuff lasts 60 ticks.
            assertEquals(60, rolled.get(0).getDuration());
            seen.add(rolled.get(0).getEffect());
        }
        // Across 200 rolls, every one of the six must have come up at least once.
        assertEquals(DEBUFFS, seen);

        DEBUFFS.forEach(villager::m_21195_);
        villager.f_19802_ = 0;
        // A wither hurt still returns true but rolls nothing.
        assertTrue(villager.m_6469_(villager.m_269291_().wither(), 1));
        assertEquals(List.of(), others(villager));
    }
}
