// Stand-in for GeckoLib's software.bernie.geckolib.core.keyframe.event.data.CustomInstructionKeyframeData so the mod runs here; not the real class.
package software.bernie.geckolib.core.keyframe.event.data;

public class CustomInstructionKeyframeData {
    private final double startTick;
    private final String instructions;

    public CustomInstructionKeyframeData(double startTick, String instructions) {
        this.startTick = startTick;
        this.instructions = instructions;
    }

    public double getStartTick() { return startTick; }

    public String getInstructions() { return instructions; }
}
