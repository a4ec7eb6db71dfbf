// Stand-in for Minecraft's net.minecraft.world.item.Rarity so the mod runs here; not the real class.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
