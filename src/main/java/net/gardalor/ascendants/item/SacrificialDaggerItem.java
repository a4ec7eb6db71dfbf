/*
 * Defines a sword-type dagger that turns a Glass Bottle held in the offhand into a Soul Bottle, as
 * its tooltip describes. The swap happens when the dagger's hit leaves a villager with m_6084_()
 * false. It applies only to a Player attacker whose player.m_9236_().f_46443_ is false, and the
 * normal SwordItem hit handling runs afterward in every case.
 */
package net.gardalor.ascendants.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class SacrificialDaggerItem extends SwordItem {
    /**
     * Iron tier, with values 0 and -1.0F passed to SwordItem and 67 given to m_41503_.
     */
    public SacrificialDaggerItem() {
        super(Tiers.IRON, 0, -1.0F, new Item.Properties()
                .m_41487_(1)
                .m_41497_(Rarity.COMMON)
                .m_41503_(67));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        // Shows the full usage text only while Screen.m_96638_() is true; otherwise it shows the
        // Shift hint.
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_("§7Kill a villager while holding a Glass Bottle"));
            tooltip.add(Component.m_237113_("§7to obtain a Soul Bottle."));
        } else {
            tooltip.add(Component.m_237113_("§eHold §6[Shift] §eto see usage."));
        }
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        if (attacker instanceof Player player && !player.m_9236_().f_46443_) {
            // Only a villager left with m_6084_() false by this hit counts.
            if (target instanceof Villager && !target.m_6084_()) {
                ItemStack offhand = player.m_21120_(InteractionHand.OFF_HAND);
                // Only the offhand stack is checked; the bottle anywhere else does nothing.
                if (offhand.m_41720_() == Items.f_42590_) {
                    // Remove the bottle
                    if(!player.m_150110_().f_35937_)
                        offhand.m_41774_(1);

                    // Create a Soul Bottle
                    ItemStack soul = new ItemStack(ModItems.SOUL_BOTTLE.get());

                    // If there are still bottles in the stack, add soul bottle to inventory
                    if (offhand.m_41613_() > 0) {
                        // Uses the count left after the possible shrink. With 3 bottles, 2 remain,
                        // so the Soul Bottle goes to the inventory, falling back to m_36176_ when
                        // m_36054_ returns false. When player.m_150110_().f_35937_ skips the
                        // shrink, the count stays above 0 and this path is taken.
                        if (!player.m_150109_().m_36054_(soul))
                            player.m_36176_(soul, false);
                    } else {
                        // With 1 bottle the shrink leaves 0, so the Soul Bottle takes over the
                        // offhand slot.
                        player.m_21008_(InteractionHand.OFF_HAND, soul);
                    }
                }
            }
        }
        // Runs for every hit, so the dagger keeps its usual sword handling after any bottle swap.
        return super.m_7579_(stack, target, attacker);
    }
}
