/*
 * Defines a sword-type item that gains its abilities once a flag is set in its stack tag, which
 * happens when it is used with a Reaper Soul in the offhand. Once awakened, hits may add an effect
 * to the target. Using it queues up to four spikes in a line ahead of the player, paid in
 * durability and gated by a 100-tick cooldown. findSurfaceY drops each line point to a surface,
 * and each spike goes into the static pendingSpikes queue with a tick delay. ForgeEvents calls
 * tickSpikes every server tick, which counts those delays down and spawns CORRUPTED_SPIKE entities
 * through EntityUtils.
 */
package net.gardalor.ascendants.item;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.gardalor.ascendants.entity.ModEntities;
import net.gardalor.ascendants.util.EntityUtils;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BoneScepterItem extends SwordItem {
    /**
     * Boolean key in the stack's tag that marks the scepter as awakened.
     */
    private static final String AWAKENED_TAG = "Awakened";
    /**
     * 40 ticks, used at amplifier 0 by the on-hit roll.
     */
    private static final int WEAKNESS_DURATION_TICKS = 2 * 20; // 2 seconds
    /**
     * 100 ticks, set on the player's cooldown tracker after a successful cast.
     */
    private static final int COOLDOWN_TICKS = 5 * 20; // 5 seconds
    /**
     * Number of line positions tried; fewer spikes spawn when positions are skipped or the loop
     * breaks.
     */
    private static final int SPIKE_COUNT = 4;
    /**
     * Horizontal blocks between line positions, so position i lands 3*i blocks ahead.
     */
    private static final double SPIKE_SPACING = 3.0;
    /**
     * Ticks added per position: position i is queued with delay 2*(i-1).
     */
    private static final int SPIKE_DELAY = 2;
    /**
     * Bounds each surface search. The search starts 3 above the previous surface, a rise of 3 or
     * more ends the line, and a surface 3 or more below the player's block is skipped.
     */
    private static final int SPIKE_MAX_HEIGHT_DIFF = 3;

    /**
     * Iron tier, with values 2 and -2.8f passed through to SwordItem and Rarity.EPIC on the
     * properties.
     */
    public BoneScepterItem() {
        super(Tiers.IRON, 2, -2.8f, new Item.Properties()
                .m_41487_(1)
                .m_41497_(Rarity.EPIC)
                .m_41503_(256));
    }

    /**
     * Checks m_41782_() before reading AWAKENED_TAG, so a stack failing that check reports false
     * without the tag being read.
     */
    public static boolean isAwakened(ItemStack stack) {
        return stack.m_41782_() && stack.m_41784_().m_128471_(AWAKENED_TAG);
    }

    /**
     * Writes the flag through m_41784_(). The use method calls it with true once a Reaper Soul is
     * accepted.
     */
    public static void setAwakened(ItemStack stack, boolean value) {
        stack.m_41784_().m_128379_(AWAKENED_TAG, value);
    }

    @Override
    public boolean m_6832_(@Nonnull ItemStack toRepair, @Nonnull ItemStack repair) {
        // Wraithcloth is accepted as repair material in addition to whatever SwordItem accepts.
        return repair.m_41720_() == ModItems.WRAITHCLOTH.get() || super.m_6832_(toRepair, repair);
    }

    @Override
    public void m_7373_(@Nonnull ItemStack stack, @Nullable Level world, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
        // When flag.m_257552_() is true, the usage lines show for every stack, awakened or not,
        // and the method returns before the other checks.
        if (flag.m_257552_()) {
            tooltip.add(Component.m_237113_("§6On Hit : §750% chance to inflict 2 second Weakness."));
            tooltip.add(Component.m_237113_("§6On Right Click : §7Summon a line of §5Abyssal Ruptures"));
            tooltip.add(Component.m_237113_("§7in front of you, consuming 3% durability."));
            return;
        }

        // Unawakened stacks only show how to awaken them.
        if (!isAwakened(stack)) {
            tooltip.add(Component.m_237113_("§7Right click this scepter with a §bReaper Soul§7 in offhand to awaken its true power."));
            return;
        }

        // Awakened stacks list their usage only while Screen.m_96638_() is true, matching the
        // Shift hint shown otherwise.
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_("§6On Hit : §750% chance to inflict 2 second Weakness."));
            tooltip.add(Component.m_237113_("§6On Right Click : §7Summon a line of §5Abyssal Ruptures"));
            tooltip.add(Component.m_237113_("§7in front of you, consuming 3% durability."));
        } else {
            tooltip.add(Component.m_237113_("§eHold §6[Shift] §eto see usage."));
        }
    }

    /**
     * Unawakened stacks go straight to SwordItem's handling. Awakened ones first roll the effect
     * and then call the same super method, so its result is kept either way.
     */
    @Override
    public boolean m_7579_(@Nonnull ItemStack stack, @Nonnull LivingEntity target, @Nonnull LivingEntity attacker) {
        if (!isAwakened(stack)) {
            return super.m_7579_(stack, target, attacker);
        }

        // 50% chance to apply weakness
        if (attacker.m_217043_().m_188501_() < 0.5f) {
            // The effect goes on the target, not the attacker, for WEAKNESS_DURATION_TICKS at
            // amplifier 0.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, WEAKNESS_DURATION_TICKS, 0));
        }

        return super.m_7579_(stack, target, attacker);
    }

    /**
     * Runs in stages that can each stop the use: awakening for unawakened stacks, then cooldown,
     * then durability, then the first-spike check. Only past all of them are spikes queued,
     * durability charged and the cooldown set.
     */
    @Nonnull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@Nonnull Level level, @Nonnull Player player, @Nonnull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!isAwakened(stack)) {
            // Try to awaken with Reaper Soul in offhand
            if (!level.f_46443_ && hand == InteractionHand.MAIN_HAND) {
                // Awakening happens only when level.f_46443_ is false and the scepter is in the
                // main hand; every other unawakened case ends in m_19100_ below.
                ItemStack offhand = player.m_21206_();
                if (offhand.m_41720_() == ModItems.REAPER_SOUL.get()) {
                    setAwakened(stack, true);
                    // The soul is consumed unless player.m_7500_() is true.
                    if (!player.m_7500_())
                        offhand.m_41774_(1);
                    player.m_5661_(Component.m_237113_("§5The Bone Scepter awakens its true power!"), true);
                    // Returns right after awakening, so the same click does not also cast.
                    return InteractionResultHolder.m_19092_(stack, level.f_46443_);
                }
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        // Cooldown is tested before durability, so a stack on cooldown gets the cooldown message
        // even if it is also too worn.
        if (player.m_36335_().m_41519_(this)) {
            player.m_5661_(Component.m_237113_("§cThe Bone Scepter is on cooldown!"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Consume durability
        int maxDurability = stack.m_41776_();
        int currentDamage = stack.m_41773_();
        // This is integer division: with 256 maximum durability, each cast costs 256/30 = 8
        // points.
        int durabilityToConsume = maxDurability / 30;
        // Refuses when the cost would push damage past the maximum. At damage 250, 250 + 8 = 258 >
        // 256 fails, while 248 + 8 = 256 is still allowed.
        if (currentDamage + durabilityToConsume > maxDurability) {
            player.m_5661_(Component.m_237113_("§cNot enough durability!"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Spawning, charging durability and setting the cooldown happen only where level.f_46443_
        // is false; both sides return m_19092_ with that flag.
        if (!level.f_46443_) {
            // canSpawnFirstSpike runs first, so a blocked cast returns without queuing spikes,
            // charging durability or starting the cooldown.
            ServerLevel server = (ServerLevel) level;
            // Check if first spike can spawn
            if (!canSpawnFirstSpike(server, player)) {
                player.m_5661_(Component.m_237113_("§cInvalid summon position!"), true);
                return InteractionResultHolder.m_19100_(stack);
            }
            // Spawn the line of spikes
            spawnCorruptedSpikesForward(level, player);
            // Durability is charged only after the spikes are queued; the callback passes this
            // hand to m_21190_.
            stack.m_41622_(durabilityToConsume, player, (p) -> p.m_21190_(hand));
            // The cooldown is keyed on this item type and lasts COOLDOWN_TICKS.
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Queues up to four spikes along the player's horizontal facing. Each position is searched
     * relative to the previous accepted surface, so the line can follow gentle slopes.
     */
    private void spawnCorruptedSpikesForward(Level level, Player player) {
        if (!(level instanceof ServerLevel server)) return;
        // The look vector is flattened to XZ and renormalised below, so pitch does not shorten the
        // spacing.
        Vec3 forward = player.m_20154_().m_82541_();
        // Project forward vector onto XZ plane for horizontal spacing
        forward = new Vec3(forward.f_82479_, 0, forward.f_82481_).m_82541_();
        BlockPos playerPos = player.m_20183_();
        // Starts at the player's block height; only accepted spikes move it.
        int prevSurfaceY = playerPos.m_123342_();
        for (int i = 1; i <= SPIKE_COUNT; i++) {
            // Positions are block centres plus 3*i along the facing. Facing +X from x = 10 gives x
            // = 13.5, 16.5, 19.5 and 22.5.
            double spawnX = playerPos.m_123341_() + 0.5 + forward.f_82479_ * SPIKE_SPACING * i;
            double spawnZ = playerPos.m_123343_() + 0.5 + forward.f_82481_ * SPIKE_SPACING * i;
            // Find surface at this position
            double yStart = prevSurfaceY + SPIKE_MAX_HEIGHT_DIFF;
            // The search starts 3 above the last accepted surface, so the result is at most 4
            // above it. The next check ends the whole line when the rise is 3 or more, for example
            // previous 64 and found 67.
            int surfaceY = findSurfaceY(server, spawnX, yStart, spawnZ);
            // Stop if height difference exceeds allowed max
            if (surfaceY > prevSurfaceY + SPIKE_MAX_HEIGHT_DIFF - 1) break;
            // A surface 3 or more below the player's block is skipped without ending the line.
            // With the player at y = 64, surface 61 is skipped, prevSurfaceY stays put, and the
            // next position is still tried.
            if (surfaceY > playerPos.m_123342_() - SPIKE_MAX_HEIGHT_DIFF) {
                // Delay depends on i, not on how many spikes were accepted: 0, 2, 4 and 6 ticks
                // for positions 1 to 4.
                int delay = SPIKE_DELAY * (i - 1);
                scheduleSpike(server, spawnX, surfaceY, spawnZ, delay, player);
                prevSurfaceY = surfaceY;
            }
        }
    }

    // Helper to find the surface Y at a given XZ, starting from yStart and moving downward
    private int findSurfaceY(ServerLevel server, double x, double yStart, double z) {
        // Walks down one block at a time from floor(yStart) and returns the height just above the
        // first block where both m_60795_() and m_247087_() are false. Starting from 67 with such
        // a block at 63, it returns 64.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos((int) Math.floor(x), (int) Math.floor(yStart), (int) Math.floor(z));
        while (pos.m_123342_() > server.m_141937_()) {
            BlockState state = server.m_8055_(pos);
            if (!state.m_60795_() && !state.m_247087_()) {
                return pos.m_123342_() + 1;
            }
            pos.m_122184_(0, -1, 0);
        }
        // When nothing qualifies before reaching server.m_141937_(), the method returns that value
        // plus one instead of failing.
        return server.m_141937_() + 1;
    }

    // Only check the first spike
    private boolean canSpawnFirstSpike(ServerLevel server, Player player) {
        // Repeats the first iteration of spawnCorruptedSpikesForward with i = 1 and the player's
        // height as the previous surface. It applies only the lower-bound test, not the rise
        // limit.
        Vec3 forward = player.m_20154_().m_82541_();
        forward = new Vec3(forward.f_82479_, 0, forward.f_82481_).m_82541_();
        BlockPos playerPos = player.m_20183_();
        double firstX = playerPos.m_123341_() + 0.5 + forward.f_82479_ * SPIKE_SPACING;
        double firstZ = playerPos.m_123343_() + 0.5 + forward.f_82481_ * SPIKE_SPACING;
        double firstYStart = playerPos.m_123342_() + SPIKE_MAX_HEIGHT_DIFF;
        int firstSurfaceY = findSurfaceY(server, firstX, firstYStart, firstZ);
        return firstSurfaceY > playerPos.m_123342_() - SPIKE_MAX_HEIGHT_DIFF;
    }

    // Helper to schedule and spawn spikes after delay
    private static class ScheduledSpike {
        /**
         * One queued spawn. The level, position and owner are fixed when it is scheduled; only
         * ticksRemaining changes as tickSpikes counts it down.
         */
        final ServerLevel server;
        final double x, y, z;
        final Player player;
        int ticksRemaining;
        ScheduledSpike(ServerLevel server, double x, double y, double z, int delay, Player player) {
            this.server = server;
            this.x = x;
            this.y = y;
            this.z = z;
            this.ticksRemaining = delay;
            this.player = player;
        }
    }

    /**
     * Static, so it is shared by every scepter and every level. Entries leave only when tickSpikes
     * spawns them.
     */
    private static final List<ScheduledSpike> pendingSpikes = new ArrayList<>();

    private void scheduleSpike(ServerLevel server, double x, double y, double z, int delayTicks, Player player) {
        pendingSpikes.add(new ScheduledSpike(server, x, y, z, delayTicks, player));
    }

    // Call this in a server tick event
    public static void tickSpikes() {
        // The counter is decremented before the test, so delays 0 and 1 both spawn on the first
        // call; a 0, 2, 4, 6 line spawns on calls 1, 2, 4 and 6. Returning true removes the
        // spawned entry.
        pendingSpikes.removeIf(spike -> {
            if (--spike.ticksRemaining <= 0) {
                EntityUtils.spawnEntityWithOwner(spike.server, ModEntities.CORRUPTED_SPIKE.get(), spike.x, spike.y, spike.z, spike.player);
                return true;
            }
            return false;
        });
    }
}
