// Stand-in for GeckoLib's software.bernie.geckolib.core.keyframe.event.CustomInstructionKeyframeEvent so the mod runs here; not the real class.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.keyframe.event.data.CustomInstructionKeyframeData;

public class CustomInstructionKeyframeEvent<T extends GeoAnimatable> {
    private final double animationTick;
    private final AnimationController<T> controller;
    private final CustomInstructionKeyframeData keyframeData;

    public CustomInstructionKeyframeEvent(T animatable, double animationTick, AnimationController<T> controller,
                                          CustomInstructionKeyframeData keyframeData) {
        this.animationTick = animationTick;
        this.controller = controller;
        this.keyframeData = keyframeData;
    }

    public double getAnimationTick() { return animationTick; }

    public AnimationController<T> getController() { return controller; }

    public CustomInstructionKeyframeData getKeyframeData() { return keyframeData; }
}
