// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.AnimationController so the mod runs here; not the real class.
package software.bernie.geckolib.core.animation;

import java.util.List;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.event.CustomInstructionKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.data.CustomInstructionKeyframeData;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Plays the RawAnimation its handler sets, one tick x speed per animation tick, and hands every custom
 * instruction whose start tick is reached to the instruction handler. No bone poses (nothing is drawn).
 */
public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected double transitionLength;
    protected double animationSpeed = 1.0;
    protected CustomKeyframeHandler<CustomInstructionKeyframeEvent<T>> customInstructionHandler;
    protected RawAnimation currentRawAnimation;

    private RawAnimation playing;
    private int stageIndex;
    private Animation currentAnimation;
    private double animationTime;
    private int nextInstruction;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public String getName() { return name; }

    public AnimationController<T> setAnimationSpeed(double speed) {
        this.animationSpeed = speed;
        return this;
    }

    /** kept only: the stand-in blends no poses, so a transition does not delay the animation */
    public AnimationController<T> transitionLength(int ticks) {
        this.transitionLength = ticks;
        return this;
    }

    public AnimationController<T> setCustomInstructionKeyframeHandler(CustomKeyframeHandler<CustomInstructionKeyframeEvent<T>> handler) {
        this.customInstructionHandler = handler;
        return this;
    }

    public void setAnimation(RawAnimation animation) {
        this.currentRawAnimation = animation;
    }

    /** the animation playing now, or null when stopped, finished or not found */
    public Animation getCurrentAnimation() { return currentAnimation; }

    public void stop() {
        playing = null;
        currentAnimation = null;
    }

    /** One animation tick: asks the handler, (re)starts a changed animation, advances and fires instructions. */
    public void process(GeoModel<T> model, AnimationState<T> state) {
        state.withController(this);
        if (stateHandler.handle(state) == PlayState.STOP || currentRawAnimation == null) {
            stop();
            return;
        }
        if (!currentRawAnimation.equals(playing)) {
            playing = currentRawAnimation;
            // A RawAnimation with no stages throws IndexOutOfBoundsException here, where GeckoLib
            // stops the controller instead.
            startStage(model, 0);
        }
        // Time advances by animationSpeed per process call, not by game time plus partial tick as
        // in GeckoLib: at speed 2, an instruction at tick 10 fires on the fifth call.
        double to = animationTime + animationSpeed;
        while (currentAnimation != null) {
            List<CustomInstructionKeyframeData> keys = currentAnimation.instructions();
            double length = currentAnimation.length();
            while (nextInstruction < keys.size() && keys.get(nextInstruction).getStartTick() <= Math.min(to, length)) {
                fire(keys.get(nextInstruction++));
            }
            if (to < length) {
                animationTime = to;
                return;
            }
            Animation.LoopType loop = playing.getAnimationStages().get(stageIndex).loopType();
            if (loop == Animation.LoopType.LOOP && length > 0) {
                to -= length;
                animationTime = 0;
                nextInstruction = 0;
            } else if (stageIndex + 1 < playing.getAnimationStages().size()) {
                to -= length;
                startStage(model, stageIndex + 1);
            } else if (loop == Animation.LoopType.PLAY_ONCE) {
                currentAnimation = null;
            } else {
                animationTime = length;
                return;
            }
        }
    }

    private void startStage(GeoModel<T> model, int index) {
        stageIndex = index;
        currentAnimation = model.getAnimation(animatable, playing.getAnimationStages().get(index).animationName());
        animationTime = 0;
        nextInstruction = 0;
    }

    private void fire(CustomInstructionKeyframeData data) {
        if (customInstructionHandler != null) {
            // The event carries only the keyframe data; GeckoLib's event also gives the
            // animatable, the animation tick and this controller.
            customInstructionHandler.handle(new CustomInstructionKeyframeEvent<>(data));
        }
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    @FunctionalInterface
    public interface CustomKeyframeHandler<E> {
        void handle(E event);
    }
}
