// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect so the mod runs here; not the real class.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Nothing here acts on each tick. In Minecraft, some effects, such as wither and hunger, also act
 * while they last, not only through attribute modifiers.
 */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

    @Override public String toString() { return "MobEffect[" + category + ", #" + Integer.toHexString(color) + "]"; }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), toString(), amount, operation));
        return this;
    }

    /** Applies each registered modifier with its amount x (amplifier + 1), replacing an older copy. */
    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance instance = attributes.m_22146_(attribute);
            if (instance == null) return;
            instance.m_22120_(m.getId());
            instance.m_22118_(new AttributeModifier(m.getId(), m.getName() + " " + amplifier, m.getAmount() * (amplifier + 1), m.getOperation()));
        });
    }

    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance instance = attributes.m_22146_(attribute);
            if (instance != null) instance.m_22120_(m.getId());
        });
    }
}
