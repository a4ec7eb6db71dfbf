/*
 * Renders the spike through GeckoLib with a CorruptedSpikeModel, and makes the entity-renderer
 * texture lookup and the Geo texture lookup give the same path.
 */
package net.gardalor.ascendants.entity.corrupted_spike.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.gardalor.ascendants.entity.corrupted_spike.CorruptedSpike;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CorruptedSpikeRenderer extends GeoEntityRenderer<CorruptedSpike> {
    public CorruptedSpikeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new CorruptedSpikeModel());
    }

    // Texture used for the spike
    @Override
    public ResourceLocation m_5478_(CorruptedSpike animatable) {
        return new ResourceLocation("ascendants", "textures/entity/corrupted_spike.png");
    }

    @Override
    public void m_7392_(CorruptedSpike entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // Passes every argument straight to the GeckoLib superclass, so drawing is unchanged by
        // this override.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    // Geo rendering uses the same texture as the entity renderer
    @Override
    public ResourceLocation getTextureLocation(CorruptedSpike animatable) {
        // Routing through m_5478_ keeps one texture path for both lookups here, though
        // CorruptedSpikeModel repeats the same path and must be kept in step.
        return m_5478_(animatable);
    }
}
