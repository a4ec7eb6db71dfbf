/*
 * Turns a held item into a summoning trigger. When it is used on a block matching requiredBlock on
 * the server, it removes that block, takes one item, hands back a glass bottle, plays a sound and
 * effect, strikes lightning, and spawns a ReaperBossEntity turned toward the player. Any other use
 * returns PASS, so the interaction falls through to other handlers.
 */
package net.gardalor.ascendants.item;

import java.util.List;

import javax.annotation.Nullable;

import net.gardalor.ascendants.entity.ModEntities;
import net.gardalor.ascendants.entity.ReaperBossEntity;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class SoulBottleItem extends Item {

    public SoulBottleItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Checked against the clicked block's state and also used as the block whose state is passed
     * to m_46796_, so changing it changes both the trigger and the effect.
     */
    public Block requiredBlock = Blocks.f_50083_;

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level world = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();

        // Check if the block is fire and the world is server-side
        if (!world.m_5776_() && world.m_8055_(pos).m_60713_(requiredBlock)) {
            // Remove the block
            world.m_7471_(pos, false);

            // Consume the item in hand
            ItemStack stack = player.m_21120_(context.m_43724_());
            // One item is taken only when f_35937_ is false. With the flag set, the stack keeps
            // its size and the bottle takes the inventory branch below.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);  // Remove the item from the hand

            }

            // Give the player back an empty glass bottle
            ItemStack glass_bottle = new ItemStack(Items.f_42590_);
            // A stack still above zero keeps the hand occupied, so the bottle goes to the
            // inventory, or to m_36176_ when m_36054_ returns false. An emptied stack is replaced
            // by the bottle in the same hand.
            if (stack.m_41613_() > 0){
                if (!player.m_150109_().m_36054_(glass_bottle)){
                    player.m_36176_(glass_bottle, false);
                }
            } else {
                player.m_21008_(context.m_43724_(), glass_bottle);
            }


            world.m_5594_(null, pos, SoundEvents.f_215750_, SoundSource.BLOCKS, 1f, 1f);

            world.m_46796_(2001, pos, Block.m_49956_(requiredBlock.m_49966_()));
            // Strike lightning
            LightningBolt lightning = EntityType.f_20465_.m_20615_(world);
            if (lightning != null) {
                lightning.m_20874_(true);
                lightning.m_6027_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                world.m_7967_(lightning);
            }

            // Summon the Reaper entity
            ReaperBossEntity reaper = ModEntities.REAPER.get().m_20615_(world);

            reaper.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0F, 0F);

            // Make the Reaper face the player
            double dx = player.m_20185_() - reaper.m_20185_();
            double dz = player.m_20189_() - reaper.m_20189_();
            float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
            reaper.m_146922_(yaw);
            reaper.f_20883_ = yaw;  // also set body rotation
            reaper.f_20885_ = yaw;  // also set head rotation
            world.m_7967_(reaper);

            return InteractionResult.SUCCESS;
        }


        return InteractionResult.PASS;
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // The usage line is added only while m_96638_ is true, and the § codes in each string
        // carry its formatting.
        if (Screen.m_96638_()) {
                pTooltipComponents.add(Component.m_237113_("§7Right click on fire and it will answer the call...."));
        } else {
            pTooltipComponents.add(Component.m_237113_("§eHold §6[Shift] §eto see usage."));
        }
    }

}
