/*
 * Renders the reaper through GeckoLib with ReaperModel, then adds two steps on each render call.
 * When entity.m_20363_(entity.m_146895_()) holds, it sends the "Hand" bone's world position,
 * lowered by one, back to the entity. It always draws a death light through CustomDeathHandler
 * from four RGB colours, a fixed offset and the entity's death tick count. If the "Hand" bone is
 * missing, it prints the bone tree under "Body" to standard output instead. bonePositionDivisor is
 * one static value read and changed through its accessors.
 */
package net.gardalor.ascendants.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;

import net.gardalor.ascendants.util.CustomDeathHandler;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.slf4j.Logger;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ReaperRenderer extends GeoEntityRenderer<ReaperBossEntity> {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * RGB triples with components from 0 to 255, passed in this order to renderDeathLight.
     */
    int[] rgbColorOne = {139, 69, 19};
    int[] rgbColorTwo = {128, 0, 128};
    int[] rgbColorThree = {75, 0, 130};
    int[] rgbColorFour = {0, 0, 0};
    /**
     * Passed to renderDeathLight as the light's offset, 3 units along Y.
     */
    double[] translation = {0.0, 3.0, 0.0}; // X, Y, Z translation

    /**
     * Private static, so every ReaperRenderer instance shares one value, changed only through
     * setBonePositionDivisor.
     */
    private static float bonePositionDivisor = 60f; // Default value
    public ReaperRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ReaperModel());
    }

    @Override
    public ResourceLocation m_5478_(ReaperBossEntity animatable) {
        return new ResourceLocation("ascendants", "textures/entity/reaper.png");
    }

    @Override
    public void m_7392_(ReaperBossEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The base render runs first, so the hand position is read and the death light is drawn
        // after the model for this frame has been processed.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        if(entity.m_20363_(entity.m_146895_())){
            updatePassengerPosition(entity,poseStack,partialTick);
        }
        CustomDeathHandler.renderDeathLight(entity, entityYaw, partialTick, poseStack, translation, bufferSource, packedLight, entity.getDeathTicks(),
                rgbColorOne, rgbColorTwo, rgbColorThree, rgbColorFour);
    }

    /**
     * orElse(null) followed by a dereference means a missing "Hand" bone throws
     * NullPointerException, so callers must check the bone first, as updatePassengerPosition does.
     */
    private Vec3 getHandBoneWorldPosition() {
        GeoBone handBone = model.getBone("Hand").orElse(null);
        Vector3d worldPose = handBone.getWorldPosition();

        return new Vec3(worldPose.x(), worldPose.y(), worldPose.z());
    }

    private Vec3 getPassengerPosition(){
        Vec3 handPosition = getHandBoneWorldPosition();

        // Only the second (y) component changes: a hand at (2.0, 5.5, -1.0) yields (2.0, 4.5,
        // -1.0).
        double adjustedY = handPosition.f_82480_ - 1 ;

        return new Vec3(handPosition.f_82479_, adjustedY, handPosition.f_82481_);

    }

    private void updatePassengerPosition(ReaperBossEntity entity, PoseStack poseStack, float partialTick) {
        GeoBone handBone = model.getBone("Hand").orElse(null);

        // This lookup only guards the call; getHandBoneWorldPosition fetches the bone again
        // itself.
        if(handBone != null) {
           entity.updateHandPosition(getPassengerPosition());
        }
        else{
            // If the "Hand" bone is not found, print the current bone hierarchy
            model.getBone("Body").ifPresent(bone -> printBoneHierarchy(bone, 0));
        }
    }

    /**
     * Depth-first, each bone before its children, indented two spaces per level: Body with a child
     * Arm prints "- Body", then "  - Arm".
     */
    private void printBoneHierarchy(GeoBone bone, int indent) {
        // Create a string of spaces for indentation
        String indentStr = "  ".repeat(indent);

        // Print the current bone name with indentation
        System.out.println(indentStr + "- " + bone.getName());

        // Recursively print child bones
        for (GeoBone child : bone.getChildBones()) {
            printBoneHierarchy(child, indent + 1);
        }
    }

    public static float getBonePositionDivisor() {
        return bonePositionDivisor;
    }

    // Setter to allow changing the divisor dynamically
    public static void setBonePositionDivisor(float value) {
        bonePositionDivisor = value;
    }
}
