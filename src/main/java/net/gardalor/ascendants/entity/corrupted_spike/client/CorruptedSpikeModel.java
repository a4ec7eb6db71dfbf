package net.gardalor.ascendants.entity.corrupted_spike.client;

import net.gardalor.ascendants.entity.corrupted_spike.CorruptedSpike;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * All three paths use the "ascendants" namespace and must match asset files. The animation file
 * must define "animation.corrupted_spike_attack".
 */
public class CorruptedSpikeModel extends GeoModel<CorruptedSpike> {

    // Returns the geometry (model's shape/structure)
    @Override
    public ResourceLocation getModelResource(CorruptedSpike corruptedSpike) {
        return new ResourceLocation("ascendants", "geo/corrupted_spike.geo.json");
    }

    // Returns the texture (what the model looks like)
    @Override
    public ResourceLocation getTextureResource(CorruptedSpike corruptedSpike) {
        // Same path as the renderer's m_5478_. Change both together.
        return new ResourceLocation("ascendants", "textures/entity/corrupted_spike.png");
    }

    // Returns the animations (how the model moves)
    @Override
    public ResourceLocation getAnimationResource(CorruptedSpike corruptedSpike) {
        return new ResourceLocation("ascendants", "animations/corrupted_spike.animation.json");
    }
}
