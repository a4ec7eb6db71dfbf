// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer so the mod runs here; not the real class.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** render: the base draws nothing here (no name tags) */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    }

    /** The packed light the entity is rendered with: block light from m_6086_ and sky light 15 (the stand-in world has no
     *  light engine and lies open to the sky), packed as LightTexture.pack does. */
    public final int getPackedLightCoords(T entity, float partialTick) {
        BlockPos pos = entity.m_20183_();
        return m_6086_(entity, pos) << 4 | 15 << 20;
    }

    /** getBlockLightLevel: the stand-in world has no block light sources */
    protected int m_6086_(T entity, BlockPos pos) {
        return 0;
    }
}
