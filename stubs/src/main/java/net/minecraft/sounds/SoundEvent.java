// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent so the mod runs here; not the real class.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) { this.location = location; }

    /** A sound event heard within 16 x volume blocks (the range is not modelled here). */
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location); }

    public ResourceLocation m_11660_() { return location; }

    @Override public boolean equals(Object o) { return o instanceof SoundEvent s && s.location.equals(location); }
    @Override public int hashCode() { return location.hashCode(); }
    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
