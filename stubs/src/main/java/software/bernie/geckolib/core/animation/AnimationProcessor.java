// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.AnimationProcessor so the mod runs here; not the real class.
package software.bernie.geckolib.core.animation;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.model.GeoModel;

/** Holds the bones of a model's active geometry and runs an animatable's controllers once per animation tick. */
public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, CoreGeoBone> bones = new LinkedHashMap<>();

    public void setActiveModel(Collection<? extends CoreGeoBone> modelBones) {
        bones.clear();
        for (CoreGeoBone bone : modelBones) bones.put(bone.getName(), bone);
    }

    /** the bone of that name, or null */
    public CoreGeoBone getBone(String boneName) {
        return bones.get(boneName);
    }

    public Collection<CoreGeoBone> getRegisteredBones() {
        return Collections.unmodifiableCollection(bones.values());
    }

    public void tickAnimation(T animatable, GeoModel<T> model, AnimatableManager<T> manager, AnimationState<T> state) {
        state.animationTick = manager.animatedTicks;
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(model, state);
        }
        manager.animatedTicks++;
    }
}
