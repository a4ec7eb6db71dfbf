// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier so the mod runs here; not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The base value of each attribute an entity type starts with. */
public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;

    private AttributeSupplier(Map<Attribute, Double> baseValues) { this.baseValues = Collections.unmodifiableMap(new LinkedHashMap<>(baseValues)); }

    Map<Attribute, Double> getBaseValues() { return baseValues; }

    public static class Builder {
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();

        public Builder add(Attribute attribute) { return m_22268_(attribute, attribute.getDefaultValue()); }
        public Builder m_22268_(Attribute attribute, double value) { baseValues.put(attribute, value); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(baseValues); }
    }
}
