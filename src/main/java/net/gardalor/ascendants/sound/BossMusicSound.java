/*
 * Plays music that follows one ReaperBossEntity and fades using a ControlledAnimation set up with
 * 40 and started at timer 20. Each m_7788_ tick raises the timer while the boss is present, or
 * counts down timeUntilFade and then lowers it. The sound shares the static
 * BossMusicPlayer.bossMusic slot with m_7767_.
 */
package net.gardalor.ascendants.sound;

import net.gardalor.ascendants.config.AscendantsConfig;
import net.gardalor.ascendants.entity.ReaperBossEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class BossMusicSound extends AbstractTickableSoundInstance {
    private ReaperBossEntity boss;
    private int ticksExisted = 0;
    private int timeUntilFade;
    private final SoundEvent soundEvent;
    ControlledAnimation volumeControl;
    public BossMusicSound(SoundEvent soundEvent, ReaperBossEntity boss) {
        super(soundEvent, SoundSource.RECORDS, boss.m_217043_());
        this.boss = boss;
        this.soundEvent = soundEvent;
        this.f_119580_ = SoundInstance.Attenuation.NONE;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119575_ = boss.m_20185_();
        this.f_119576_ = boss.m_20186_();
        this.f_119577_ = boss.m_20189_();
        volumeControl = new ControlledAnimation(40);
        volumeControl.setTimer(20);
        this.f_119573_ = volumeControl.getAnimationFraction();
        this.timeUntilFade = 80;
    }

    @Override
    public boolean m_7767_()
    {
        return BossMusicPlayer.bossMusic == this;
    }

    @Override
    public void m_7788_() {
        // Fade out once the boss is gone, dead or silenced
        if(boss == null || !boss.m_6084_() || boss.m_20067_()) {
            // A boss that fails m_6084_ skips the countdown, so the fade starts this tick; only a
            // null or m_20067_ boss gets the grace delay.
            if(boss != null && !boss.m_6084_()) {
                timeUntilFade = 0;
            }
            // Dropping the reference keeps later ticks fading even if the boss recovers, unless
            // setBoss supplies it again.
            boss = null;
            if(timeUntilFade > 0) {
                timeUntilFade--;
            } else {
                volumeControl.decreaseTimer();
            }

        } else {
            volumeControl.increaseTimer();
            timeUntilFade = 15;
        }
        if(volumeControl.getAnimationFraction() < 0.025) {
            this.m_119609_();
            BossMusicPlayer.bossMusic = null;
        }
        // Worked example: fraction 1.0 with a config volume of 1.0 gives 0.4, and a config volume
        // of 0.5 gives 0.2.
        this.f_119573_ = (float) ((volumeControl.getAnimationFraction() * 0.4f) * (AscendantsConfig.COMMON.bossMusicVolume.get()));
        // Fires on tick 0 and then every 100 ticks, because ticksExisted is checked before it is
        // incremented.
        if(ticksExisted % 100 == 0) {
            Minecraft.m_91087_().m_91397_().m_120186_();
        }
        ticksExisted++;
    }

    public void setBoss(ReaperBossEntity entity) {
        boss = entity;
    }

    public ReaperBossEntity getBoss() {
        return boss;
    }

    public SoundEvent getSoundEvent() {
        return soundEvent;
    }
}
