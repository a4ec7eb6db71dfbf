// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance so the mod runs here; not the real class.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
    default boolean m_7767_() { return true; }

    float getVolume();

    enum Attenuation { NONE, LINEAR }
}
