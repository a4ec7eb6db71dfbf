/*
 * Handles Forge bus events for two mechanics. At the END phase of each server tick, it advances
 * BoneScepterItem's queued spike countdown. On each living-hurt event, it runs a Doom step and
 * then a Spectral Touch step. Spectral Touch, once present, climbs one amplifier per hit up to 4.
 * A ReaperBossEntity hit on a target already at 4 swaps it for Doom, and while Doom is present
 * each hurt rolls one of six short effects. Both hurt helpers read the same SPECTRAL_TOUCH
 * instance on the entity, so their call order decides the outcome.
 */
package net.gardalor.ascendants.event;

import java.util.Random;

import net.gardalor.ascendants.effect.ModEffects;
import net.gardalor.ascendants.entity.ReaperBossEntity;
import net.gardalor.ascendants.item.BoneScepterItem;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ascendants", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeEvents {

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase runs, so the spike queue advances once per server tick rather than
        // twice.
        if (event.phase == TickEvent.Phase.END) {
            BoneScepterItem.tickSpikes();
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        // Doom runs first and reads the amplifier as it stood before this hit. A target at
        // amplifier 3 is raised to 4 by handleSpectralTouchEffect, and only a later Reaper hit
        // converts it. When Doom does convert, SPECTRAL_TOUCH is already gone, so the next call
        // finds nothing to raise.
        handleDoomEffect(entity, event);
        handleSpectralTouchEffect(entity);
    }

    private static void handleSpectralTouchEffect(LivingEntity entity) {
        // Only an effect already on the entity is raised; nothing in this method applies Spectral
        // Touch from zero.
        MobEffectInstance spectralTouchEffect = entity.m_21124_(ModEffects.SPECTRAL_TOUCH.get());
        if (spectralTouchEffect != null) {
            int currentAmplifier = spectralTouchEffect.m_19564_();
            int maxAmplifier = 4; // V is the maximum
            // At amplifier 4 the branch is skipped, so the duration is not refreshed either. For
            // example, amplifier 2 becomes 3 with a fresh 600 ticks.
            if (currentAmplifier < maxAmplifier) {
                // The three boolean flags are copied from the old instance, so only the amplifier
                // and duration change.
                entity.m_7292_(new MobEffectInstance(
                    ModEffects.SPECTRAL_TOUCH.get(),
                    600, // Duration: 30 seconds
                    currentAmplifier + 1,
                    spectralTouchEffect.m_19571_(),
                    spectralTouchEffect.m_19572_(),
                    spectralTouchEffect.m_19575_()
                ));
            }
        }
    }

    private static void handleDoomEffect(LivingEntity entity, LivingHurtEvent event) {
        if(event.getSource().m_7639_() instanceof ReaperBossEntity reaper){
            MobEffectInstance spectralTouchEffect = entity.m_21124_(ModEffects.SPECTRAL_TOUCH.get());
            // Threshold 4 matches the cap in handleSpectralTouchEffect, so only a fully stacked
            // target is converted.
            if (spectralTouchEffect != null && spectralTouchEffect.m_19564_() >= 4) {
                // It is removed before Doom is added, so the Spectral Touch step later in
                // onLivingHurt skips this entity.
                entity.m_21195_(ModEffects.SPECTRAL_TOUCH.get());
                entity.m_7292_(new MobEffectInstance(
                    ModEffects.DOOM.get(),
                    600, // Duration: 30 seconds
                    0,
                    false,
                    false,
                    true
                ));
            }
        }
        MobEffectInstance doomEffect = entity.m_21124_(ModEffects.DOOM.get());
        // This check applies for any damage source, not only the Reaper, but hurt events whose
        // source is DamageTypes.f_268493_ roll nothing.
        if (doomEffect != null && !event.getSource().m_276093_(DamageTypes.f_268493_)) {
            // Proc random debuffs for 3 second
            Random random = new Random();
            // nextInt(6) returns 0 to 5 with equal odds, one case each. Every case applies its
            // effect for 60 ticks at amplifier 0 with the same flags as DOOM. Case 5 uses the
            // effect that the Bone Scepter applies on hit.
            int rollNumber = random.nextInt(6);
            switch (rollNumber) {
                case 0:
                    entity.m_7292_(new MobEffectInstance(
                        MobEffects.f_19597_,
                        60, // Duration: 3 second
                        0,
                        false,
                        false,
                        true
                    ));
                    break;
                case 1:
                    entity.m_7292_(new MobEffectInstance(
                        MobEffects.f_19590_,
                        60, // Duration: 3 second
                        0,
                        false,
                        false,
                        true
                    ));
                    break;
                case 2:
                    entity.m_7292_(new MobEffectInstance(
                        MobEffects.f_19599_,
                        60, // Duration: 3 second
                        0,
                        false,
                        false,
                        true
                    ));
                    break;
                case 3:
                    entity.m_7292_(new MobEffectInstance(
                        MobEffects.f_19615_,
                        60, // Duration: 3 second
                        0,
                        false,
                        false,
                        true
                    ));
                    break;
                case 4:
                    entity.m_7292_(new MobEffectInstance(
                        MobEffects.f_19612_,
                        60, // Duration: 3 second
                        0,
                        false,
                        false,
                        true
                    ));
                    break;
                case 5:
                    entity.m_7292_(new MobEffectInstance(
                        MobEffects.f_19613_,
                        60, // Duration: 3 second
                        0,
                        false,
                        false,
                        true
                    ));
                    break;
            }
        }
    }
}
