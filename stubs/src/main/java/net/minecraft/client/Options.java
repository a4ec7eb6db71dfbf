// Stand-in for Minecraft's net.minecraft.client.Options so the mod runs here; not the real class.
package net.minecraft.client;

public class Options {
    /** keyShift (left shift, GLFW key 340) */
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", 340, "key.categories.movement");
}
