// Stand-in for Minecraft's net.minecraft.core.Registry so the mod runs here; not the real class.
package net.minecraft.core;

/** Only used as the type of registry keys (ResourceKey<Registry<T>>); entries are held by Forge's registries here. */
public interface Registry<T> {
}
