/*
 * Tests the bone scepter item and the corrupted spikes it summons in a TestWorld. Using it with a
 * reaper soul in the off hand awakens it. Once awakened, using it spends durability, spawns a
 * delayed line of spikes ahead of the player and starts a cooldown, and each failure is reported
 * on the action bar. Other tests cover the weakness chance on hit, repair items, tooltip lines
 * that depend on awakening and Shift, and a spike's timed sound, damage, slowness and removal, all
 * of which spare its owner. Helpers build stacks, use them facing +Z, and collect the live spikes
 * in the level.
 */
package net.gardalor.ascendants.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.gardalor.ascendants.TestWorld;
import net.gardalor.ascendants.entity.ModEntities;
import net.gardalor.ascendants.entity.corrupted_spike.CorruptedSpike;
import net.gardalor.ascendants.sound.ModSounds;
import net.gardalor.ascendants.util.EntityUtils;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

class BoneScepterTest {
    /**
     * These are the tooltip lines after the first. The third line continues the sentence of the
     * second.
     */
    static final List<String> USAGE = List.of("§6On Hit : §750% chance to inflict 2 second Weakness.",
            "§6On Right Click : §7Summon a line of §5Abyssal Ruptures", "§7in front of you, consuming 3% durability.");

    static ItemStack scepter(boolean awakened) {
        ItemStack stack = new ItemStack(ModItems.BONE_SCEPTER.get());
        // The awakened flag is set only when asked, so scepter(false) leaves the stack as created.
        if (awakened) BoneScepterItem.setAwakened(stack, true);
        return stack;
    }

    /** Puts the stack in the player's main hand, facing +Z, and uses it as a right-click would. */
    static InteractionResult use(TestWorld w, ServerPlayer p, ItemStack stack) {
        p.m_146922_(0);
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack.use(w.level, p, InteractionHand.MAIN_HAND).getResult();
    }

    static List<CorruptedSpike> spikes(TestWorld w) {
        // Spikes come in the level's entity order. The summon test reads index i as the i-th spike
        // along the line.
        return w.level.getAllEntities().stream().filter(CorruptedSpike.class::isInstance).map(CorruptedSpike.class::cast).toList();
    }

    @Test
    void reaperSoulAwakensScepter() {
        TestWorld w = new TestWorld();
        // The soul stack starts at 2, so using one up shows as a count of 1.
        ItemStack stack = scepter(false), soul = new ItemStack(ModItems.REAPER_SOUL.get(), 2);
        w.player.m_21008_(InteractionHand.OFF_HAND, soul);
        assertEquals(InteractionResult.CONSUME, use(w, w.player, stack));
        assertTrue(BoneScepterItem.isAwakened(stack));
        assertEquals(1, soul.m_41613_());
        assertEquals(List.of("§5The Bone Scepter awakens its true power!"), w.player.getActionBar());
    }

    @Test
    void awakeningKeepsSoulInCreativeAndNeedsSoulInOffHandUseFromMainHand() {
        TestWorld w = new TestWorld();
        // With setGameMode(true) the scepter still awakens, but the soul count stays at 1.
        w.player.setGameMode(true);
        ItemStack stack = scepter(false), soul = new ItemStack(ModItems.REAPER_SOUL.get());
        w.player.m_21008_(InteractionHand.OFF_HAND, soul);
        use(w, w.player, stack);
        assertTrue(BoneScepterItem.isAwakened(stack));
        assertEquals(1, soul.m_41613_());

        // A player without a soul gets FAIL. Using the scepter from the off hand with the soul in
        // the main hand also fails, leaves the soul alone and shows no message.
        ServerPlayer other = w.addPlayer(5.5, 64, 0.5);
        ItemStack noSoul = scepter(false);
        assertEquals(InteractionResult.FAIL, use(w, other, noSoul));
        assertFalse(BoneScepterItem.isAwakened(noSoul));
        ItemStack offHand = scepter(false), mainSoul = new ItemStack(ModItems.REAPER_SOUL.get());
        other.m_21008_(InteractionHand.MAIN_HAND, mainSoul);
        other.m_21008_(InteractionHand.OFF_HAND, offHand);
        assertEquals(InteractionResult.FAIL, offHand.use(w.level, other, InteractionHand.OFF_HAND).getResult());
        assertFalse(BoneScepterItem.isAwakened(offHand));
        assertEquals(1, mainSoul.m_41613_());
        assertTrue(other.getActionBar().isEmpty());
    }

    @Test
    void awakenedScepterSummonsDelayedSpikeLineThenCoolsDown() {
        TestWorld w = new TestWorld();
        ItemStack stack = scepter(true);
        assertEquals(InteractionResult.CONSUME, use(w, w.player, stack));
        // One summon adds 8 damage to the stack. The later second summon brings it to 16.
        assertEquals(8, stack.m_41773_());
        // Spike counts after each of the first six server ticks: one spike on the first tick, then
        // one more every second tick until there are four.
        int[] expected = {1, 2, 2, 3, 3, 4};
        for (int n : expected) {
            w.serverTicks(1);
            assertEquals(n, spikes(w).size());
        }
        List<CorruptedSpike> line = spikes(w);
        // The spikes stand at x 0.5 and y 64, 3 apart along +Z from z 3.5, each owned by the user.
        for (int i = 0; i < 4; i++) {
            CorruptedSpike s = line.get(i);
            assertEquals(0.5, s.m_20185_(), 1e-9);
            assertEquals(64, s.m_20186_(), 1e-9);
            assertEquals(3.5 + 3 * i, s.m_20189_(), 1e-9);
            assertSame(w.player, s.getOwner());
        }

        w.serverTicks(93); // 99 ticks since the first use
        assertTrue(spikes(w).isEmpty());
        // At 99 ticks the spikes are gone and a second use fails with the cooldown message. One
        // tick later, at 100, the use succeeds.
        assertEquals(InteractionResult.FAIL, use(w, w.player, stack));
        assertEquals(List.of("§cThe Bone Scepter is on cooldown!"), w.player.getActionBar());
        w.serverTicks(1);
        assertTrue(spikes(w).isEmpty());
        // The use refused during the cooldown cost no durability.
        assertEquals(8, stack.m_41773_());
        assertEquals(InteractionResult.CONSUME, use(w, w.player, stack));
        assertEquals(16, stack.m_41773_());
        w.serverTicks(1);
        assertEquals(1, spikes(w).size());
    }

    @Test
    void spikeLineRefusedOverPitOrWornStackAndEndsAtHighWall() {
        TestWorld w = new TestWorld();
        // Clearing y 61 to 63 in the column under the first spike at z 3.5 makes the use fail with
        // an invalid position, and no durability is taken.
        for (int y = 61; y <= 63; y++) w.level.setBlock(new BlockPos(0, y, 3), Blocks.AIR.m_49966_());
        ItemStack stack = scepter(true);
        assertEquals(InteractionResult.FAIL, use(w, w.player, stack));
        assertEquals(List.of("§cInvalid summon position!"), w.player.getActionBar());
        assertEquals(0, stack.m_41773_());
        ServerPlayer negative = w.addPlayer(-9.5, 64, -9.5); // first spike at -9.5, -6.5: block -10, -7
        // The column is found by rounding down, so -9.5 gives block -10 and -6.5 gives block -7.
        for (int y = 61; y <= 63; y++) w.level.setBlock(new BlockPos(-10, y, -7), Blocks.AIR.m_49966_());
        assertEquals(InteractionResult.FAIL, use(w, negative, scepter(true)));
        assertEquals(List.of("§cInvalid summon position!"), negative.getActionBar());

        ServerPlayer worn = w.addPlayer(10.5, 64, 0.5);
        ItemStack wornStack = scepter(true);
        // A stack at damage 249 is refused and its damage is left unchanged.
        wornStack.setDamageValue(249);
        assertEquals(InteractionResult.FAIL, use(w, worn, wornStack));
        assertEquals(List.of("§cNot enough durability!"), worn.getActionBar());
        assertEquals(249, wornStack.m_41773_());

        ServerPlayer walled = w.addPlayer(20.5, 64, 0.5);
        // Stone at y 64 to 66 in block (20, 6) fills the spot of the second spike at z 6.5. After
        // 8 ticks, enough for a full line of four, only the spike at z 3.5 exists.
        for (int y = 64; y <= 66; y++) w.level.setBlock(new BlockPos(20, y, 6), Blocks.STONE.m_49966_());
        assertEquals(InteractionResult.CONSUME, use(w, walled, scepter(true)));
        w.serverTicks(8);
        List<CorruptedSpike> line = spikes(w);
        assertEquals(1, line.size());
        assertEquals(3.5, line.get(0).m_20189_(), 1e-9);
    }

    @Test
    void awakenedHitsWeakenAboutHalfTheTime() {
        TestWorld w = new TestWorld();
        Villager target = EntityType.VILLAGER.m_20615_(w.level);
        target.m_6034_(0.5, 64, 1.5);
        w.level.m_7967_(target);
        // Slot 0 counts weakness from the plain scepter and slot 1 from the awakened one.
        int[] weakened = new int[2];
        for (int awake = 0; awake < 2; awake++) {
            w.player.m_21008_(InteractionHand.MAIN_HAND, scepter(awake == 1));
            for (int i = 0; i < 100; i++) {
                // Health and f_19802_ are reset before each attack, and every one of the 100
                // attacks must return true.
                target.m_21153_(20);
                target.f_19802_ = 0;
                assertTrue(w.player.attack(target));
                MobEffectInstance weakness = target.m_21124_(MobEffects.f_19613_);
                if (weakness == null) continue;
                weakened[awake]++;
                // The duration is 40 ticks, the 2 seconds in USAGE. The effect is then removed so
                // the next round starts without it.
                assertEquals(40, weakness.getDuration());
                target.m_21195_(MobEffects.f_19613_);
            }
        }
        assertEquals(0, weakened[0]);
        // The plain scepter never weakens. The awakened one must do so between 26 and 74 times in
        // 100, a loose band around its 50% chance.
        assertTrue(weakened[1] > 25 && weakened[1] < 75, "weakened " + weakened[1] + " of 100");
    }

    @Test
    void repairedByWraithclothOrIron() {
        ModLoader.load();
        ItemStack stack = scepter(true);
        BoneScepterItem item = (BoneScepterItem) ModItems.BONE_SCEPTER.get();
        // Wraithcloth and iron ingots repair the scepter. A reaper soul and Items.f_42590_ do not.
        assertTrue(item.m_6832_(stack, new ItemStack(ModItems.WRAITHCLOTH.get())));
        assertTrue(item.m_6832_(stack, new ItemStack(Items.IRON_INGOT)));
        assertFalse(item.m_6832_(stack, new ItemStack(ModItems.REAPER_SOUL.get())));
        assertFalse(item.m_6832_(stack, new ItemStack(Items.f_42590_)));
    }

    @Test
    void tooltipShowsUsageHintOrShiftLine() {
        TestWorld w = new TestWorld();
        // Under CREATIVE even an unawakened scepter lists its usage. Under NORMAL it shows the
        // awakening hint, and an awakened one shows the Shift hint.
        assertEquals(USAGE, lines(w, scepter(false), TooltipFlag.CREATIVE));
        assertEquals(List.of("§7Right click this scepter with a §bReaper Soul§7 in offhand to awaken its true power."),
                lines(w, scepter(false), TooltipFlag.NORMAL));
        assertEquals(List.of("§eHold §6[Shift] §eto see usage."), lines(w, scepter(true), TooltipFlag.NORMAL));
        // The Shift flag is static, so finally resets it even if the assertion fails, and later
        // tooltip checks do not see it held down.
        try {
            Screen.setShiftDown(true);
            assertEquals(USAGE, lines(w, scepter(true), TooltipFlag.NORMAL));
        } finally {
            Screen.setShiftDown(false);
        }
    }

    static List<String> lines(TestWorld w, ItemStack stack, TooltipFlag flag) {
        List<Component> all = stack.getTooltipLines(w.level, flag);
        // The first line is dropped so only the lines after it are compared.
        return all.subList(1, all.size()).stream().map(Component::getString).toList();
    }

    @Test
    void spikeSoundsStrikesSlowsThenVanishesSparingOwner() {
        TestWorld w = new TestWorld();
        w.player.m_6034_(0.5, 64, 3.5);
        Villager onSpike = EntityType.VILLAGER.m_20615_(w.level), atEdge = EntityType.VILLAGER.m_20615_(w.level);
        onSpike.m_6034_(0.5, 64, 3.5);
        // The owner stands on the spike's spot with onSpike. atEdge is 1.7 from the spike in x.
        atEdge.m_6034_(2.2, 64, 3.5); // inside the box grown by 0.75, outside the one grown by 0.5
        w.level.m_7967_(onSpike);
        w.level.m_7967_(atEdge);
        CorruptedSpike spike = EntityUtils.spawnEntityWithOwner(w.level, ModEntities.CORRUPTED_SPIKE.get(), 0.5, 64, 3.5, w.player).orElseThrow();
        // Motion is set on every axis, yet the spike is later found still at 0.5, 64, 3.5.
        spike.m_20334_(0.5, 0.5, 0.5);

        // The attack sound is absent for the first 4 ticks and plays once on the 5th, before any
        // damage.
        w.serverTicks(4);
        assertTrue(w.level.getSounds().stream().noneMatch(s -> s.sound().equals(ModSounds.CORRUPTED_SPIKE_ATTACK.get())));
        w.serverTicks(1);
        assertEquals(1, w.level.getSounds().stream().filter(s -> s.sound().equals(ModSounds.CORRUPTED_SPIKE_ATTACK.get())).count());
        assertEquals(20, onSpike.m_21223_());
        w.serverTicks(5);
        // By tick 10, 8 damage leaves 12 health, and f_19615_ is applied at amplifier 1 for 40
        // ticks. atEdge takes no damage and gets only f_19597_, and the owner is untouched.
        assertEquals(12, onSpike.m_21223_());
        MobEffectInstance wither = onSpike.m_21124_(MobEffects.f_19615_);
        assertEquals(1, wither.m_19564_());
        assertEquals(40, wither.getDuration());
        assertEquals(20, atEdge.m_21223_());
        assertNull(atEdge.m_21124_(MobEffects.f_19615_));
        assertTrue(atEdge.hasEffect(MobEffects.f_19597_));
        assertEquals(20, w.player.m_21223_());
        assertTrue(w.player.getActiveEffects().isEmpty());

        w.serverTicks(10);
        // At tick 20 the f_19597_ on onSpike has been renewed to 40. At tick 21 it counts down to
        // 39, so the spike stops renewing it after tick 20.
        assertEquals(40, onSpike.m_21124_(MobEffects.f_19597_).getDuration());
        w.serverTicks(1);
        assertEquals(39, onSpike.m_21124_(MobEffects.f_19597_).getDuration());
        // Both a player-attack damage source and the owner's attack fail against the spike.
        assertFalse(spike.m_6469_(w.level.m_269111_().playerAttack(w.player), 100));
        assertFalse(w.player.attack(spike));
        assertEquals(0.5, spike.m_20185_(), 1e-9);
        assertEquals(64, spike.m_20186_(), 1e-9);
        assertEquals(3.5, spike.m_20189_(), 1e-9);
        // The spike is still present at tick 24 and removed at tick 25.
        w.serverTicks(3);
        assertFalse(spike.isRemoved());
        w.serverTicks(1);
        assertTrue(spike.isRemoved());
        assertTrue(spikes(w).isEmpty());
    }
}
