// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType so the mod runs here; not the real class.
package net.minecraft.world.damagesource;

/** A kind of damage; only its message id is modelled. Sources refer to it by ResourceKey (see DamageTypes). */
public record DamageType(String msgId) {
}
