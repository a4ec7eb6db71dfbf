package net.gardalor.ascendants.sound;

/**
 * A timer running between 0 and its duration; its fraction drives a fade.
 */
public class ControlledAnimation {
    private final int duration;
    private int timer;

    public ControlledAnimation(int duration) {
        this.duration = duration;
    }

    public void setTimer(int timer) {
        this.timer = Math.max(0, Math.min(duration, timer));
    }

    public void increaseTimer() {
        setTimer(timer + 1);
    }

    public void decreaseTimer() {
        setTimer(timer - 1);
    }

    public float getAnimationFraction() {
        return (float) timer / duration;
    }
}
