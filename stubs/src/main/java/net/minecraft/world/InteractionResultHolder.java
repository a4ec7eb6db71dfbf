// Stand-in for Minecraft's net.minecraft.world.InteractionResultHolder so the mod runs here; not the real class.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;

    /**
     * Drops the held object, unlike Minecraft, which keeps it for getObject.
     */
    public InteractionResultHolder(InteractionResult result, T object) { this.result = result; }

    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean isClientSide) {
        return new InteractionResultHolder<>(isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME, object);
    }
    public static <T> InteractionResultHolder<T> m_19100_(T object) { return new InteractionResultHolder<>(InteractionResult.FAIL, object); }

    public InteractionResult getResult() { return result; }
}
