// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects so the mod runs here; not the real class.
package net.minecraft.world.effect;

import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Only eleven effects exist here, out of Minecraft's full set.
 */
public class MobEffects {
    public static final MobEffect f_19596_ = new Named("speed", MobEffectCategory.BENEFICIAL, 0x7CAFC6)
            .m_19472_(Attributes.f_22279_, "6c1e7f4e-56a3-4a52-9b8c-2d0e6a9f0b11", 0.2, Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19597_ = new Named("slowness", MobEffectCategory.HARMFUL, 0x5A6C81)
            .m_19472_(Attributes.f_22279_, "2b6f3c1d-8e4a-4f7b-a5c9-0d3e1f2a4b22", -0.15, Operation.MULTIPLY_TOTAL);
    /**
     * Mining fatigue carries no modifier here. In Minecraft it lowers attack speed.
     */
    public static final MobEffect f_19599_ = new Named("mining_fatigue", MobEffectCategory.HARMFUL, 0x4A4217);
    public static final MobEffect f_19600_ = new Named("strength", MobEffectCategory.BENEFICIAL, 0x932423)
            .m_19472_(Attributes.f_22281_, "9d4e2a7b-1c3f-4e8a-b6d0-5f2c7a1e3d33", 3.0, Operation.ADDITION);
    public static final MobEffect f_19604_ = new Named("nausea", MobEffectCategory.HARMFUL, 0x551D4A);
    public static final MobEffect f_19606_ = new Named("resistance", MobEffectCategory.BENEFICIAL, 0x99453A);
    public static final MobEffect f_19612_ = new Named("hunger", MobEffectCategory.HARMFUL, 0x587653);
    public static final MobEffect f_19613_ = new Named("weakness", MobEffectCategory.HARMFUL, 0x484D48)
            .m_19472_(Attributes.f_22281_, "4e7a1b3c-2d5f-4a6e-8c9b-1a0d3e5f7c44", -4.0, Operation.ADDITION);
    public static final MobEffect f_19615_ = new Named("wither", MobEffectCategory.HARMFUL, 0x352A27);
    /**
     * Unluck carries no modifier here. In Minecraft it lowers luck by one.
     */
    public static final MobEffect f_19590_ = new Named("unluck", MobEffectCategory.HARMFUL, 0xC0A44D);
    public static final MobEffect f_216964_ = new Named("darkness", MobEffectCategory.HARMFUL, 0x292721);

    private static final class Named extends MobEffect {
        private final String name;
        Named(String name, MobEffectCategory category, int color) { super(category, color); this.name = name; }
        @Override public String toString() { return "minecraft:" + name; }
    }
}
