// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory so the mod runs here; not the real class.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, AMBIENT, MISC }
