// Stand-in for Minecraft's net.minecraft.world.InteractionHand so the mod runs here; not the real class.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
