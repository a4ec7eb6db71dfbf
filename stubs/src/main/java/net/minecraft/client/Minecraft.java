// Stand-in for Minecraft's net.minecraft.client.Minecraft so the mod runs here; not the real class.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

/** The integrated client of the one server: it views the server's level and player. */
public class Minecraft {
    private static Minecraft instance;

    public final Options f_91066_ = new Options();
    public Level f_91073_;
    public Player f_91074_;
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final List<Rendered> rendered = new ArrayList<>();

    /** One entity rendered: by which renderer, with which packed light. */
    public record Rendered(Entity entity, EntityRenderer<?> renderer, int packedLight) {}

    public Minecraft(MinecraftServer server) {
        this.f_91073_ = server.overworld();
        findPlayer();
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    /** getMusicManager */
    public MusicManager m_91397_() { return musicManager; }

    /** getSoundManager */
    public SoundManager m_91106_() { return soundManager; }

    public void setPlayer(ServerPlayer player) { this.f_91074_ = player; }

    public List<MultiBufferSource.BufferSource.Vertex> getVertices() { return buffers.getVertices(); }

    public List<Rendered> getRendered() { return rendered; }

    /** Presses a key and posts the key input event, as the game does for a key press. */
    public void pressKey(KeyMapping key) {
        key.m_7249_(true);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }

    /**
     * One client tick: input, tickable sounds, then one render of every entity of the level, each with a pose
     * translated to the entity relative to the camera, which sits at the world origin.
     */
    public void tick() {
        if (f_91074_ == null || f_91074_.isRemoved()) findPlayer();
        if (f_91074_ != null) {
            boolean shift = f_91066_.f_92090_.m_90857_();
            f_91074_.m_20260_(shift);
            if (shift && f_91074_.m_20202_() != null) f_91074_.m_8127_();
        }
        soundManager.tick();
        if (f_91073_ != null) render();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void render() {
        for (Entity entity : f_91073_.getAllEntities()) {
            if (entity.isRemoved()) continue;
            EntityType<?> type = entity.getType();
            if (!renderers.containsKey(type)) renderers.put(type, EntityRenderers.create(type));
            EntityRenderer renderer = renderers.get(type);
            if (renderer != null) {
                int light = renderer.getPackedLightCoords(entity, 1.0F);
                PoseStack pose = new PoseStack();
                pose.m_85837_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                renderer.m_7392_(entity, entity.m_146908_(), 1.0F, pose, buffers, light);
                rendered.add(new Rendered(entity, renderer, light));
            }
        }
    }

    private void findPlayer() {
        List<? extends Player> players = f_91073_ == null ? List.of() : f_91073_.m_6907_();
        f_91074_ = players.isEmpty() ? null : players.get(0);
    }
}
