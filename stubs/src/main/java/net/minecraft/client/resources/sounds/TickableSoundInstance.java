// Stand-in for Minecraft's net.minecraft.client.resources.sounds.TickableSoundInstance so the mod runs here; not the real class.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    /** isStopped */
    boolean m_7801_();

    /** tick, called by the sound manager each client tick while the sound plays */
    void m_7788_();
}
