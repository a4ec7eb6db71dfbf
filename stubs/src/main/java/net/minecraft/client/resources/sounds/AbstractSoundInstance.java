// Stand-in for Minecraft's net.minecraft.client.resources.sounds.AbstractSoundInstance so the mod runs here; not the real class.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final SoundEvent sound;
    protected final SoundSource source;
    protected final RandomSource random;
    protected float f_119573_ = 1.0F;
    protected double f_119575_;
    protected double f_119576_;
    protected double f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
        this.source = source;
        this.random = random;
    }

    /**
     * Here getVolume returns f_119573_ as stored, without the game's scaling by the sound's
     * sampled volume.
     */
    @Override
    public float getVolume() { return f_119573_; }

    public SoundSource getSource() { return source; }

    public SoundInstance.Attenuation getAttenuation() { return f_119580_; }

    public boolean isLooping() { return f_119578_; }
}
