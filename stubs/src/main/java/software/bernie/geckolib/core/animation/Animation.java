// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.Animation so the mod runs here; not the real class.
package software.bernie.geckolib.core.animation;

import java.util.List;

import software.bernie.geckolib.core.keyframe.event.data.CustomInstructionKeyframeData;

/** A baked animation: its length in ticks and its custom instructions sorted by start tick. */
public record Animation(String name, double length, List<CustomInstructionKeyframeData> instructions) {
    public enum LoopType {
        PLAY_ONCE,
        HOLD_ON_LAST_FRAME,
        LOOP
    }
}
