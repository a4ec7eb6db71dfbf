// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents so the mod runs here; not the real class.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11736_ = register("block.beacon.activate"); // BEACON_ACTIVATE
    public static final SoundEvent f_11862_ = register("entity.evoker.cast_spell"); // EVOKER_CAST_SPELL
    public static final SoundEvent f_11894_ = register("entity.ender_dragon.growl"); // ENDER_DRAGON_GROWL
    public static final SoundEvent f_11908_ = register("entity.generic.big_fall"); // GENERIC_BIG_FALL
    public static final SoundEvent f_11913_ = register("entity.generic.explode"); // GENERIC_EXPLODE
    public static final SoundEvent f_11937_ = register("block.fire.extinguish"); // FIRE_EXTINGUISH
    public static final SoundEvent f_12018_ = register("entity.item.break"); // ITEM_BREAK
    public static final SoundEvent f_12089_ = register("entity.lightning_bolt.impact"); // LIGHTNING_BOLT_IMPACT
    public static final SoundEvent f_12090_ = register("entity.lightning_bolt.thunder"); // LIGHTNING_BOLT_THUNDER
    public static final SoundEvent f_12317_ = register("entity.player.attack.sweep"); // PLAYER_ATTACK_SWEEP
    public static final SoundEvent f_12516_ = register("item.trident.return"); // TRIDENT_RETURN
    public static final SoundEvent f_12554_ = register("entity.wither.ambient"); // WITHER_AMBIENT
    public static final SoundEvent f_12556_ = register("entity.wither.death"); // WITHER_DEATH
    public static final SoundEvent f_12557_ = register("entity.wither.hurt"); // WITHER_HURT
    public static final SoundEvent f_12563_ = register("entity.wither.spawn"); // WITHER_SPAWN
    public static final SoundEvent f_215750_ = register("block.sculk_shrieker.shriek"); // SCULK_SHRIEKER_SHRIEK

    private SoundEvents() {}

    /**
     * Only builds the event; Minecraft also registers it in the sound event registry.
     */
    private static SoundEvent register(String path) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", path)); }
}
