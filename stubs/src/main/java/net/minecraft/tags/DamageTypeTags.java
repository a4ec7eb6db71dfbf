// Stand-in for Minecraft's net.minecraft.tags.DamageTypeTags so the mod runs here; not the real class.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class DamageTypeTags {
    /** #minecraft:is_projectile with vanilla's members. */
    public static final TagKey<DamageType> f_268524_ = TagKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("minecraft", "is_projectile"),
            DamageTypes.ARROW, DamageTypes.TRIDENT, DamageTypes.FIREBALL, DamageTypes.WITHER_SKULL, DamageTypes.THROWN, DamageTypes.MOB_PROJECTILE);

    private DamageTypeTags() {}
}
