/*
 * A harmful effect, colour 0x7F00FF, that registers a -0.3 MULTIPLY_BASE modifier on attribute
 * f_22284_. When its m_6385_ hook fires on a Player and the level's f_46443_ flag is false, it
 * also sends the player a message and plays a sound at the player's block position.
 */
package net.gardalor.ascendants.effect;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class DoomEffect extends MobEffect {

    private static final UUID DOOM_ARMOR_PENALTY = UUID.fromString("c27fcc74-0bf8-480d-8708-4e646b73e701");

    public DoomEffect() {
        super(MobEffectCategory.HARMFUL,0x7F00FF);
        // MULTIPLY_BASE adds amount × base value, so -0.3 removes 30% of the base; a base of 10
        // loses 3. The fixed UUID string is the modifier's key.
        this.m_19472_(Attributes.f_22284_, DOOM_ARMOR_PENALTY.toString(), -0.3F, AttributeModifier.Operation.MULTIPLY_BASE);
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        // super runs first, so the attribute modifiers apply to every entity and not just players.
        super.m_6385_(entity, attributeMap, amplifier);
        if(entity instanceof Player player){
            if(!entity.m_9236_().f_46443_){
                // The §5 prefix is a formatting code that colours the text; the message goes
                // through m_5661_ with true as its second argument.
                player.m_5661_(Component.m_237113_("§5You are doomed!"), true);
                entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F ,2.0F);
            }
        }
    }
}
