/*
 * Builds the mod's common config spec once, in a static initializer, and exposes both the finished
 * spec and the typed value holders. Common's constructor defines two keys under the "Ascendants
 * Settings" section: a boolean toggle defaulting to true and a Double volume defaulting to 1.0.
 */
package net.gardalor.ascendants.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class AscendantsConfig {
    public static final ForgeConfigSpec COMMON_CONFIG;
    public static final Common COMMON;

    static {

        // configure runs Common's constructor against a fresh builder and returns the filled
        // Common on the left and the built spec on the right. Both finals come from this one pair,
        // so they always match.
        final Pair<Common, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(Common::new);

        COMMON_CONFIG = specPair.getRight();
        COMMON = specPair.getLeft();
    }

    public static class Common {
        public final ForgeConfigSpec.BooleanValue enableBossMusic;
        public final ForgeConfigSpec.ConfigValue<Double> bossMusicVolume;

        public Common(ForgeConfigSpec.Builder builder) {
            builder.push("Ascendants Settings");


            enableBossMusic = builder.comment("Should the Reaper boss play its music theme upon spawning?")
                    .define("enableBossMusic", true);

            bossMusicVolume = builder.comment("Sets the volume of the boss music.")
                    .comment("Default is 1.0 | Change value between 0.0 -> 2.0, the higher the value, the louder the music.")
                    .define("bossMusicVolume", 1.0D);

        }
    }
}
