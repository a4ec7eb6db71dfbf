/*
 * Keeps one shared client-side boss theme: the first play request creates and starts it, and later
 * ones only retarget it to the given boss.
 */
package net.gardalor.ascendants.sound;

import net.gardalor.ascendants.config.AscendantsConfig;
import net.gardalor.ascendants.entity.ReaperBossEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;

/**
 * Client side: at most one boss theme plays at a time, held in bossMusic.
 */
public class BossMusicPlayer {
    public static BossMusicSound bossMusic;

    public static void playBossMusic(ReaperBossEntity boss) {
        SoundEvent soundEvent = boss.getBossMusic();
        // A boss without music, or music turned off in the config, leaves any theme already
        // playing untouched.
        if (soundEvent == null || !AscendantsConfig.COMMON.enableBossMusic.get()) return;
        if (bossMusic == null) {
            bossMusic = new BossMusicSound(soundEvent, boss);
            Minecraft.m_91087_().m_91106_().m_120367_(bossMusic);
        } else {
            bossMusic.setBoss(boss);
        }
    }

    public static void stopBossMusic(ReaperBossEntity boss) {
        // This is an identity check, so a stop from a boss other than the current one does
        // nothing; the field itself stays set.
        if (bossMusic != null && bossMusic.getBoss() == boss) {
            bossMusic.setBoss(null);
        }
    }
}
