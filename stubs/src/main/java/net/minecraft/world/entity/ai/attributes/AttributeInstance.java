// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance so the mod runs here; not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) { this.attribute = attribute; this.baseValue = baseValue; }

    @Override public String toString() { return attribute + "=" + getValue(); }
    public void setBaseValue(double value) { baseValue = value; }
    public List<AttributeModifier> getModifiers() { return new ArrayList<>(modifiers.values()); }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.getId())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.getId(), modifier);
    }

    public void m_22120_(UUID id) { modifiers.remove(id); }

    /** Base, then every ADDITION, then MULTIPLY_BASE (sum x that value), then each MULTIPLY_TOTAL. */
    public double getValue() {
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.ADDITION) v += m.getAmount();
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) r += v * m.getAmount();
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) r *= 1.0 + m.getAmount();
        // Vanilla passes this result through the attribute's sanitizeValue, which clamps ranged
        // attributes to their bounds, but this stub returns it unclamped.
        return r;
    }
}
