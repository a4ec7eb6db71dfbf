// Stand-in for Minecraft's net.minecraft.client.sounds.MusicManager so the mod runs here; not the real class.
package net.minecraft.client.sounds;

public class MusicManager {
    private int stopCount;

    /** stopPlaying: no background music plays here; counts the stop */
    public void m_120186_() {
        stopCount++;
    }

    public int getStopCount() { return stopCount; }
}
