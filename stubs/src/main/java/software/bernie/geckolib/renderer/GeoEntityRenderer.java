// Stand-in for GeckoLib's software.bernie.geckolib.renderer.GeoEntityRenderer so the mod runs here; not the real class.
package software.bernie.geckolib.renderer;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/** Animates the entity once per render and places its bones in the world; draws nothing. */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() { return model; }

    public ResourceLocation getTextureLocation(T animatable) {
        return model.getTextureResource(animatable);
    }

    @Override
    public ResourceLocation m_5478_(T animatable) {
        return getTextureLocation(animatable);
    }

    /**
     * Unlike GeckoLib's renderer, which draws the model's geometry into the buffers, this stub
     * only runs the animations, sets each bone's world matrix and defers to the vanilla renderer.
     */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        LivingEntity living = entity instanceof LivingEntity l ? l : null;
        float bodyYaw = living != null ? living.f_20883_ : entity.m_146908_();
        float headYaw = living != null ? living.f_20885_ : entity.m_146908_();
        // limb swing as vanilla derives it: 4 x the horizontal distance per tick (capped at 1), moving from 0.15
        float limbSwingAmount = living != null ? (float) Math.min(entity.m_20184_().horizontalDistance() * 4.0, 1.0) : 0.0F;
        // The limb swing position is fixed at 0 here, whereas GeckoLib passes the entity's walk
        // animation position.
        AnimationState<T> state = new AnimationState<>(entity, 0.0F, limbSwingAmount, partialTick, limbSwingAmount >= 0.15F);
        float netHeadYaw = headYaw - bodyYaw;
        netHeadYaw = ((netHeadYaw % 360.0F) + 540.0F) % 360.0F - 180.0F;
        state.setData(DataTickets.ENTITY_MODEL_DATA,
                new EntityModelData(entity.m_20202_() != null, false, netHeadYaw, entity.m_146909_()));
        model.handleAnimations(entity, entity.m_19879_(), state);
        // bone world position = entity position + pivot / 16 turned by the body yaw
        for (CoreGeoBone core : model.getAnimationProcessor().getRegisteredBones()) {
            GeoBone bone = (GeoBone) core;
            // Bone rotations, scale and parent bones are ignored, unlike GeckoLib, which takes
            // this matrix from the full render pose.
            bone.setWorldSpaceMatrix(new Matrix4f()
                    .translate((float) entity.m_20185_(), (float) entity.m_20186_(), (float) entity.m_20189_())
                    .rotateY((float) Math.toRadians(180.0F - bodyYaw))
                    .translate(bone.getPivotX() / 16.0F, bone.getPivotY() / 16.0F, bone.getPivotZ() / 16.0F));
        }
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
    }
}
