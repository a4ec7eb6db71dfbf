package net.gardalor.ascendants.effect;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SpectralTouchEffect extends MobEffect {

    /**
     * The same id is used when adding and when removing, which is how the remove call finds this
     * modifier.
     */
    private static final UUID ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("ed8a914d-9a9d-48ae-98f8-c1e566ce9f77");

    public SpectralTouchEffect() {
        super(MobEffectCategory.HARMFUL, 0x7F00FF);
    }

    /**
     * Apply the attack speed debuff.
     */
    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        // Calculate the reduction as a percentage of the base attack speed.
        double modifierValue = -0.02 * (amplifier + 1);

        // Create the modifier for the attack speed reduction.
        AttributeModifier attackModifier = new AttributeModifier(
                ATTACK_SPEED_MODIFIER_UUID,
                "Spectral Touch Attack Speed Penalty",
                modifierValue,
                AttributeModifier.Operation.MULTIPLY_BASE
        );

        // Get and modify the entity's attack speed.
        if (attributeMap.m_22171_(Attributes.f_22283_)) {
            // The value is -0.02 per level times the base: amplifier 0 gives -0.02, amplifier 4
            // gives -0.10.
            attributeMap.m_22146_(Attributes.f_22283_).m_22118_(attackModifier);
        }

        // Runs after the custom modifier. The constructor registers no modifiers of its own.
        super.m_6385_(entity, attributeMap, amplifier);
    }

    /**
     * Remove the attack speed debuff when the effect ends.
     */
    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        // As on the add path, entities without the attribute are left untouched.
        if (attributeMap.m_22171_(Attributes.f_22283_)) {
            attributeMap.m_22146_(Attributes.f_22283_).m_22120_(ATTACK_SPEED_MODIFIER_UUID);
        }

        super.m_6386_(entity, attributeMap, amplifier);
    }
}
