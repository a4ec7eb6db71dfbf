/*
 * Points GeckoLib at the reaper's geometry, texture and animation files, all in the "ascendants"
 * namespace, and hooks into custom animation. Each getter returns the same path whatever entity is
 * passed in. setCustomAnimations looks up the "Whole Head" and "Body" bones, reads model data when
 * the head exists, and then hands over to the default logic.
 */
package net.gardalor.ascendants.entity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class ReaperModel extends GeoModel<ReaperBossEntity> {

    @Override
    public ResourceLocation getModelResource(ReaperBossEntity reaperBossEntity) {
        return new ResourceLocation("ascendants", "geo/reaper.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ReaperBossEntity reaperBossEntity) {
        return new ResourceLocation("ascendants", "textures/entity/reaper.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ReaperBossEntity reaperBossEntity) {
        return new ResourceLocation("ascendants", "animations/reaper.animation.json");
    }


    /**
     * Bones are fetched by exact name, so renaming them in geo/reaper.geo.json makes getBone
     * return null here.
     */
    @Override
    public void setCustomAnimations(ReaperBossEntity animatable, long instanceId, AnimationState<ReaperBossEntity> animationState) {
        // Get the Head bone
        CoreGeoBone headBone = this.getAnimationProcessor().getBone("Whole Head");
        // Get the Body bone
        CoreGeoBone bodyBone = this.getAnimationProcessor().getBone("Body");

        // Entity model data is read from the animation state only when the head bone exists.
        if (headBone != null) {
            // get the data ticket from the animation state
            EntityModelData entityData = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        }

        // Call super to handle any other default animation logic
        super.setCustomAnimations(animatable, instanceId, animationState);
    }
}
