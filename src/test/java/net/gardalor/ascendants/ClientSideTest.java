/*
 * Drives a test world with client and server halves through the mod's client-facing behaviour. It
 * covers the boss theme rising, holding and fading, the config file's defaults and their effect on
 * the theme, riding the Reaper, packets on each side of the channel, and what the three renderers
 * produce. Most assertions read recorded lists (started sounds, volumes, particles, vertices,
 * renders), so they count and index entries in the order they were recorded.
 */
package net.gardalor.ascendants;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.gardalor.ascendants.config.AscendantsConfig;
import net.gardalor.ascendants.entity.ModEntities;
import net.gardalor.ascendants.entity.ReaperBossEntity;
import net.gardalor.ascendants.entity.ReaperModel;
import net.gardalor.ascendants.entity.ReaperRenderer;
import net.gardalor.ascendants.entity.corrupted_spike.CorruptedSpike;
import net.gardalor.ascendants.entity.corrupted_spike.client.CorruptedSpikeRenderer;
import net.gardalor.ascendants.entity.reaper_slash_projectile.ReaperSlashProjectileEntity;
import net.gardalor.ascendants.network.AnimationEventPacket;
import net.gardalor.ascendants.network.GeoBoneParticlePacket;
import net.gardalor.ascendants.network.ModNetworking;
import net.gardalor.ascendants.network.PlaySoundPacket;
import net.gardalor.ascendants.sound.BossMusicPlayer;
import net.gardalor.ascendants.sound.BossMusicSound;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;
import software.bernie.geckolib.cache.object.GeoBone;

class ClientSideTest {

    /**
     * Walks the render log from the end, so it returns the newest render of that entity; fail
     * throws, and its generic return type lets it stand as the return value.
     */
    private static Minecraft.Rendered lastRender(TestWorld w, Entity entity) {
        List<Minecraft.Rendered> all = w.client.getRendered();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).entity() == entity) return all.get(i);
        return fail("not rendered: " + entity);
    }

    @Test
    void bossMusicRisesWhileTheReaperLivesAndFadesOutAfterItsDeath() {
        TestWorld w = new TestWorld();
        w.player.setGameMode(true);
        ReaperBossEntity reaper = w.reaper(0.5, 64, 8.5, 180);
        SoundManager sounds = w.client.m_91106_();
        // One server tick is enough for the spawned Reaper to start the theme as the first sound.
        w.server.tick();
        BossMusicSound music = assertInstanceOf(BossMusicSound.class, sounds.getStarted().get(0));
        assertSame(music, BossMusicPlayer.bossMusic);
        assertEquals(new ResourceLocation("ascendants", "reaper_boss_music"), music.getSoundEvent().m_11660_());
        assertEquals(SoundSource.RECORDS, music.getSource());
        assertEquals(SoundInstance.Attenuation.NONE, music.getAttenuation());
        assertTrue(music.isLooping());
        assertEquals(0.5F, music.getVolume(), 1e-6);
        w.client.tick();
        // After one client tick the expected volume is 21/40 of 0.4, that is 0.21; the level it
        // holds at is 0.4, checked after 100 more ticks.
        assertEquals(21 / 40F * 0.4F, music.getVolume(), 1e-6);
        assertEquals(1, w.client.m_91397_().getStopCount());

        w.tick(100);
        assertEquals(0.4F, music.getVolume(), 1e-6);
        // Repeated play requests during those ticks only retarget the one sound, through the else
        // branch of playBossMusic.
        assertEquals(1, sounds.getStarted().size(), "play packets while it plays start no second sound");
        assertEquals(2, w.client.m_91397_().getStopCount(), "the game's music is stopped every 100 ticks");

        // The call with 1.0E6 must return true, and from here the Reaper is dying and the theme
        // should fade.
        assertTrue(reaper.m_6469_(reaper.m_269291_().m_269264_(), 1.0E6F));
        int from = sounds.getVolumes().size();
        // Ticks at most 100 times and stops as soon as the shared field is cleared, so a theme
        // that never ends fails the null check below.
        for (int i = 0; i < 100 && BossMusicPlayer.bossMusic != null; i++) w.tick(1);
        assertNull(BossMusicPlayer.bossMusic);
        assertFalse(sounds.isActive(music));
        // Only volumes recorded after the kill are checked: they never rise and end at exactly 0.
        List<Float> fade = sounds.getVolumes().subList(from, sounds.getVolumes().size());
        for (int i = 1; i < fade.size(); i++) assertTrue(fade.get(i) <= fade.get(i - 1), "fading: " + fade);
        assertEquals(0.0F, fade.get(fade.size() - 1), 1e-6);
        // The step before 0 is expected at 0.025 × 0.4 = 0.01.
        assertEquals(0.025F * 0.4F, fade.get(fade.size() - 2), 1e-6, "plays on until its fraction is below 0.025");
        assertEquals(1, sounds.getStarted().size());
    }

    @Test
    void configFileIsWrittenWithDefaultsAndItsValuesSetTheMusic(@TempDir Path dir) throws Exception {
        // Building a world loads the mod, which must write the default config file at the
        // registered path.
        new TestWorld();
        Path registered = ModLoader.configDir().resolve("ascendants-common.toml");
        assertTrue(ModLoader.registered().get("configs").contains("COMMON " + registered));
        assertTrue(Files.exists(registered));
        Path file = dir.resolve("ascendants-common.toml");
        // The finally reloads the registered file, so later tests see the defaults again even when
        // an assertion fails.
        try {
            AscendantsConfig.COMMON_CONFIG.load(file);
            String text = Files.readString(file);
            assertTrue(text.contains("[\"Ascendants Settings\"]"), text);
            assertTrue(text.contains("enableBossMusic = true"), text);
            assertTrue(text.contains("bossMusicVolume = 1.0"), text);
            assertTrue(text.contains("# Should the Reaper boss play its music theme upon spawning?"), text);
            assertTrue(text.contains("# Sets the volume of the boss music."), text);

            // With bossMusicVolume 0.5 the expected level after 20 ticks is 0.2, half of the 0.4
            // reached with the default 1.0.
            Files.writeString(file, "[\"Ascendants Settings\"]\nenableBossMusic = true\nbossMusicVolume = 0.5\n");
            AscendantsConfig.COMMON_CONFIG.load(file);
            TestWorld w = new TestWorld();
            w.player.setGameMode(true);
            w.reaper(0.5, 64, 8.5, 180);
            w.tick(20);
            assertEquals(0.2F, BossMusicPlayer.bossMusic.getVolume(), 1e-6);

            // With the theme disabled, nothing is started and the shared field stays null.
            Files.writeString(file, "[\"Ascendants Settings\"]\nenableBossMusic = false\nbossMusicVolume = 1.0\n");
            AscendantsConfig.COMMON_CONFIG.load(file);
            w = new TestWorld();
            w.player.setGameMode(true);
            w.reaper(0.5, 64, 8.5, 180);
            w.tick(5);
            assertTrue(w.client.m_91106_().getStarted().isEmpty());
            assertNull(BossMusicPlayer.bossMusic);
        } finally {
            AscendantsConfig.COMMON_CONFIG.load(registered);
        }
    }

    @Test
    void shiftDoesNotDismountFromTheReaperButDoesFromAnythingElse() {
        TestWorld w = new TestWorld();
        ReaperBossEntity reaper = w.reaper(0.5, 64, 4.5, 180);
        KeyMapping shift = w.client.f_91066_.f_92090_;
        assertTrue(w.player.m_7998_(reaper, true));
        w.client.pressKey(shift);
        // While the player rides the Reaper the press is swallowed: the key doesn't read as down,
        // and after a tick the player is still mounted.
        assertFalse(shift.m_90857_());
        w.tick(1);
        assertSame(reaper, w.player.m_20202_());

        CorruptedSpike spike = ModEntities.CORRUPTED_SPIKE.get().m_20615_(w.level);
        spike.m_6034_(6.5, 64, 0.5);
        w.level.m_7967_(spike);
        assertTrue(w.player.m_7998_(spike, true));
        w.client.pressKey(shift);
        // On any other vehicle, here a spike, the press registers, and one tick later the player
        // has no vehicle.
        assertTrue(shift.m_90857_());
        w.tick(1);
        assertNull(w.player.m_20202_());
    }

    @Test
    void packetsGoThroughTheChannelToTheirSide() {
        TestWorld w = new TestWorld();
        // A packet sent to the player's client plays the named sound with its volume and pitch at
        // the player's x and z; the check reads the last sound the level recorded.
        ModNetworking.sendToClient(new PlaySoundPacket("ascendants:reaper_cue_target_haunt", 0.7F, 1.3F), w.player);
        Level.Sound sound = w.level.getSounds().get(w.level.getSounds().size() - 1);
        assertEquals(new ResourceLocation("ascendants", "reaper_cue_target_haunt"), sound.sound().m_11660_());
        assertEquals(0.7F, sound.volume(), 1e-6);
        assertEquals(1.3F, sound.pitch(), 1e-6);
        assertEquals(w.player.m_20185_(), sound.x(), 1e-9);
        assertEquals(w.player.m_20189_(), sound.z(), 1e-9);

        ReaperBossEntity reaper = w.reaper(0.5, 64, 3.5, 180);
        // The boss goal is armed by hand to wait for exactly this event string, so the packets
        // that follow can be accepted.
        reaper.bossGoal.waitingForAnimationEvent = true;
        reaper.bossGoal.expectedAnimationEvent = "slash_damage;";
        float health = w.player.m_21223_();
        // The same event with the player's own id must leave health unchanged. The Reaper's id
        // lets the armed slash land on the player at z 0.5, three blocks from the Reaper at z 3.5.
        ModNetworking.sendToServer(new AnimationEventPacket("slash_damage;", w.player.m_19879_()));
        assertEquals(health, w.player.m_21223_(), "an id that is no Reaper does nothing");
        ModNetworking.sendToServer(new AnimationEventPacket("slash_damage;", reaper.m_19879_()));
        assertTrue(w.player.m_21223_() < health, "the armed slash hits the player in front");

        w.level.getParticles().clear();
        ModNetworking.sendToServer(new GeoBoneParticlePacket("minecraft:soul_fire_flame", 1.5, 65.25, -2.5));
        // Count 1 with zero spread and speed, exactly as the packet handler passes them.
        assertEquals(List.of(new Level.Particle(ParticleTypes.f_123745_, 1.5, 65.25, -2.5, 1, 0, 0, 0, 0)), w.level.getParticles());
    }

    @Test
    void reaperRendererCarriesThePassengerAtItsHandAndDrawsTheDeathLight() {
        TestWorld w = new TestWorld();
        w.player.setGameMode(true);
        ReaperBossEntity reaper = w.reaper(0.5, 64, 4.5, 180);
        // The player rides the Reaper; a game tick and a server tick place the passenger and
        // render the Reaper again.
        assertTrue(w.player.m_7998_(reaper, true));
        w.tick(1);
        w.server.tick();
        ReaperRenderer renderer = assertInstanceOf(ReaperRenderer.class, lastRender(w, reaper).renderer());
        assertInstanceOf(ReaperModel.class, renderer.getGeoModel());
        Vector3d hand = renderer.getGeoModel().getBone("Hand").map(GeoBone::getWorldPosition).orElseThrow();
        assertEquals(hand.x, w.player.m_20185_(), 1e-4);
        // The passenger sits one block below the Hand bone's world position and matches it in x
        // and z.
        assertEquals(hand.y - 1, w.player.m_20186_(), 1e-4);
        assertEquals(hand.z, w.player.m_20189_(), 1e-4);
        // 48/16 = 3 blocks up to the hand pivot, minus 1, puts the player 2 blocks above the
        // Reaper's feet.
        assertEquals(reaper.m_20186_() + 48 / 16.0 - 1, w.player.m_20186_(), 1e-4, "Hand pivot of reaper.geo.json");

        ResourceLocation texture = new ResourceLocation("ascendants", "textures/entity/reaper.png");
        assertEquals(texture, renderer.m_5478_(reaper));
        assertEquals(texture, renderer.getGeoModel().getTextureResource(reaper));

        // After 80 living ticks deathTicks is still 0 and renderDeathLight returns before drawing,
        // so there are no vertices.
        w.tick(80);
        assertEquals(0, reaper.getDeathTicks());
        assertTrue(w.client.getVertices().isEmpty(), "no death light before death");
        assertTrue(reaper.m_6469_(reaper.m_269291_().m_269264_(), 1.0E6F));
        // Two ticks after the kill deathTicks is above 0, so rays are drawn.
        w.tick(2);
        assertTrue(reaper.getDeathTicks() > 0);
        Set<List<Integer>> colours = w.client.getVertices().stream()
                .map(v -> List.of(v.r(), v.g(), v.b())).collect(Collectors.toSet());
        // Exactly the four colours the renderer passes, taken from the vertices' r, g and b.
        assertEquals(Set.of(List.of(139, 69, 19), List.of(128, 0, 128), List.of(75, 0, 130), List.of(0, 0, 0)), colours);
        // Alpha 255 picks the first vertex of each ray triangle, its origin; the far corners have
        // alpha 0.
        var starts = w.client.getVertices().stream().filter(v -> v.a() == 255).toList();
        assertFalse(starts.isEmpty());
        for (var v : starts) { // each ray starts at the Reaper + (0, 3, 0), drawn through the pose
            assertEquals(reaper.m_20185_(), v.x(), 1e-4);
            assertEquals(reaper.m_20186_() + 3, v.y(), 1e-4);
            assertEquals(reaper.m_20189_(), v.z(), 1e-4);
        }
    }

    @Test
    void spikeAndSlashRenderersGiveTextureLightAndRotation() {
        TestWorld w = new TestWorld();
        CorruptedSpike spike = ModEntities.CORRUPTED_SPIKE.get().m_20615_(w.level);
        spike.m_6034_(4.5, 64, 0.5);
        w.level.m_7967_(spike);
        ReaperSlashProjectileEntity slash = ModEntities.REAPER_SLASH_PROJECTILE.get().m_20615_(w.level);
        slash.m_6034_(-4.5, 65, 0.5);
        // Yaw 30 and pitch -20 degrees are read back below as bone rotations in radians.
        slash.m_146922_(30F);
        slash.m_146926_(-20F);
        w.level.m_7967_(slash);
        w.client.tick();

        Minecraft.Rendered spikeRender = lastRender(w, spike);
        CorruptedSpikeRenderer spikeRenderer = assertInstanceOf(CorruptedSpikeRenderer.class, spikeRender.renderer());
        ResourceLocation texture = new ResourceLocation("ascendants", "textures/entity/corrupted_spike.png");
        assertEquals(texture, spikeRenderer.m_5478_(spike));
        assertEquals(texture, spikeRenderer.getTextureLocation(spike));
        // The low 16 bits of packed light hold block light shifted left by 4, so this extracts
        // block light: 0 for the spike and 15 for the slash.
        assertEquals(0, (spikeRender.packedLight() & 0xFFFF) >> 4);
        var attack = spike.getAnimatableInstanceCache().getManagerForId(spike.m_19879_())
                .getAnimationControllers().get("main").getCurrentAnimation();
        assertEquals("animation.corrupted_spike_attack", attack.name());

        Minecraft.Rendered slashRender = lastRender(w, slash);
        assertEquals(15, (slashRender.packedLight() & 0xFFFF) >> 4, "block light 15");
        GeoBone whole = ((software.bernie.geckolib.renderer.GeoEntityRenderer<?>) slashRender.renderer())
                .getGeoModel().getBone("Whole").orElseThrow();
        assertEquals(Math.toRadians(30), whole.getRotY(), 1e-5);
        assertEquals(Math.toRadians(-20), whole.getRotX(), 1e-5);
    }
}
