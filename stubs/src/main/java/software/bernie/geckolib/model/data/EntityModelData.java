// Stand-in for GeckoLib's software.bernie.geckolib.model.data.EntityModelData so the mod runs here; not the real class.
package software.bernie.geckolib.model.data;

public record EntityModelData(boolean isSitting, boolean isChild, float netHeadYaw, float headPitch) {
}
