// Stand-in for GeckoLib's software.bernie.geckolib.core.keyframe.event.CustomInstructionKeyframeEvent so the mod runs here; not the real class.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.event.data.CustomInstructionKeyframeData;

public class CustomInstructionKeyframeEvent<T extends GeoAnimatable> {
    private final CustomInstructionKeyframeData keyframeData;

    public CustomInstructionKeyframeEvent(CustomInstructionKeyframeData keyframeData) {
        this.keyframeData = keyframeData;
    }

    public CustomInstructionKeyframeData getKeyframeData() { return keyframeData; }
}
