// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute so the mod runs here; not the real class.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String id;
    private final double defaultValue;

    public Attribute(String id, double defaultValue) { this.id = id; this.defaultValue = defaultValue; }

    double getDefaultValue() { return defaultValue; }
    @Override public String toString() { return id; }
}
