// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap so the mod runs here; not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    /**
     * Makes an instance for every supplied attribute up front; Minecraft makes each one on first
     * lookup.
     */
    public AttributeMap(AttributeSupplier supplier) {
        supplier.getBaseValues().forEach((a, v) -> instances.put(a, new AttributeInstance(a, v)));
    }

    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) { return instances.get(attribute); }

    public boolean m_22171_(Attribute attribute) { return instances.containsKey(attribute); }
}
