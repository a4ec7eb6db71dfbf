// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectCategory so the mod runs here; not the real class.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
