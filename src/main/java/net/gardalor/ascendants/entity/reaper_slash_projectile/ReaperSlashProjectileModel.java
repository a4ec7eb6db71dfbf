/*
 * Points GeckoLib at the slash's geometry, texture and animation files, and on each
 * custom-animation pass sets the Whole bone's Y and X rotation from the entity's yaw and pitch,
 * the values ReaperSlashProjectileEntity.setCustomRotation writes. The bone is looked up by that
 * exact name every pass.
 */
package net.gardalor.ascendants.entity.reaper_slash_projectile;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ReaperSlashProjectileModel extends GeoModel<ReaperSlashProjectileEntity> {
    // Logger for debugging
    private static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public ResourceLocation getModelResource(ReaperSlashProjectileEntity projectile) {
        return new ResourceLocation("ascendants", "geo/reaper_slash_projectile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ReaperSlashProjectileEntity projectile) {
        return new ResourceLocation("ascendants", "textures/entity/reaper_slash_projectile.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ReaperSlashProjectileEntity projectile) {
        return new ResourceLocation("ascendants", "animations/reaper_slash_projectile.animation.json");
    }

    @Override
    public void setCustomAnimations(ReaperSlashProjectileEntity entity, long instanceId, AnimationState<ReaperSlashProjectileEntity> animationState) {
        super.setCustomAnimations(entity, instanceId, animationState);

        // Get the "whole" bone
        CoreGeoBone wholeBone = this.getAnimationProcessor().getBone("Whole");

        // If the geometry has no bone named Whole, the lookup gives null and no rotation is
        // applied.
        if (wholeBone != null) {
            // Read the entity rotation in degrees
            float yaw = entity.m_146908_();  // Horizontal rotation
            float pitch = entity.m_146909_(); // Vertical rotation

            // Directly set the bone's rotation (absolute, not incremental)
            wholeBone.setRotY((float) Math.toRadians(yaw));  // Yaw on Y-axis
            // Degrees become radians for the bone: a yaw of 90 gives a Y rotation of about 1.571,
            // and a pitch of -45 gives an X rotation of about -0.785.
            wholeBone.setRotX((float) Math.toRadians(pitch)); // Pitch on X-axis
        }
    }
}
