/*
 * Loads the mod into a fresh test world and checks the loader's record of what was registered, in
 * order, under each registry. It also checks the config list, the network channel, the attribute
 * sets and the renderers, then looks at the live objects behind some of those names.
 */
package net.gardalor.ascendants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.gardalor.ascendants.entity.ModEntities;
import net.gardalor.ascendants.entity.ReaperRenderer;
import net.gardalor.ascendants.entity.corrupted_spike.client.CorruptedSpikeRenderer;
import net.gardalor.ascendants.entity.reaper_slash_projectile.ReaperSlashProjectileRenderer;
import net.gardalor.ascendants.item.SoulBottleItem;
import net.gardalor.ascendants.item.ModItems;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.fml.ModLoader;

class AscendantsTest {

    @Test
    void loadingTheModRegistersEveryPart() {
        TestWorld world = new TestWorld();
        // The map is keyed by registry name or by a category such as configs, attributes,
        // renderers or a channel name.
        Map<String, List<String>> registered = ModLoader.registered();

        // List equality also fixes registration order, so adding or reordering an item changes the
        // expected list.
        assertEquals(List.of("ascendants:reaper_spawn_egg", "ascendants:soul_bottle", "ascendants:sacrificial_dagger",
                "ascendants:bone_scepter", "ascendants:reaper_soul", "ascendants:wraithcloth"), registered.get("minecraft:item"));
        assertEquals(List.of("ascendants:reaper", "ascendants:corrupted_spike", "ascendants:reaper_slash_projectile"),
                registered.get("minecraft:entity_type"));
        assertEquals(List.of("ascendants:doom", "ascendants:spectral_touch"), registered.get("minecraft:mob_effect"));
        // Sounds are checked by count only.
        assertEquals(12, registered.get("minecraft:sound_event").size());
        assertEquals(List.of("ascendants:ascendants_tab"), registered.get("minecraft:creative_mode_tab"));
        List<String> configs = registered.get("configs");
        assertEquals(1, configs.size());
        // The entry starts with the config type and ends with the file name the loader derives
        // from the mod id.
        assertTrue(configs.get(0).startsWith("COMMON") && configs.get(0).endsWith("ascendants-common.toml"), configs.get(0));
        assertEquals(List.of("AnimationEventPacket", "PlaySoundPacket", "BossMusicPacket", "GeoBoneParticlePacket"),
                registered.get("channel ascendants:main"));
        // The slash projectile has a renderer but no attribute set, so only two entities appear
        // here.
        assertEquals(List.of("ascendants:reaper", "ascendants:corrupted_spike"), registered.get("attributes"));
        assertEquals(3, registered.get("renderers").size());

        assertInstanceOf(SoulBottleItem.class, ModItems.SOUL_BOTTLE.get());
        assertEquals(300.0F, ModEntities.REAPER.get().m_20615_(world.level).m_21233_());
        // The mod's commands hang under one root literal named ascendants.
        assertTrue(world.server.getCommands().getRoot().getChildren().stream().anyMatch(node -> node.getName().equals("ascendants")));
        assertInstanceOf(ReaperRenderer.class, EntityRenderers.create(ModEntities.REAPER.get()));
        assertInstanceOf(CorruptedSpikeRenderer.class, EntityRenderers.create(ModEntities.CORRUPTED_SPIKE.get()));
        assertInstanceOf(ReaperSlashProjectileRenderer.class, EntityRenderers.create(ModEntities.REAPER_SLASH_PROJECTILE.get()));
    }
}
