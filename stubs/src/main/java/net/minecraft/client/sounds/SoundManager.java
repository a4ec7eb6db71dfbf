// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager so the mod runs here; not the real class.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/** Plays nothing: records each started sound, keeps tickable ones active and records their volume each tick. */
public class SoundManager {
    private final List<SoundInstance> started = new ArrayList<>();
    private final List<TickableSoundInstance> playing = new ArrayList<>();
    private final List<Float> volumes = new ArrayList<>();

    /** play */
    public void m_120367_(SoundInstance sound) {
        if (!sound.m_7767_()) return;
        started.add(sound);
        // without audio a plain sound ends at once; tickable ones play until stopped
        if (sound instanceof TickableSoundInstance t && !t.m_7801_() && !playing.contains(t)) playing.add(t);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void tick() {
        for (TickableSoundInstance sound : new ArrayList<>(playing)) {
            if (!sound.m_7767_()) {
                playing.remove(sound);
                continue;
            }
            sound.m_7788_();
            volumes.add(sound.getVolume());
            if (sound.m_7801_()) playing.remove(sound);
        }
    }

    public List<SoundInstance> getStarted() { return started; }

    public List<Float> getVolumes() { return volumes; }
}
