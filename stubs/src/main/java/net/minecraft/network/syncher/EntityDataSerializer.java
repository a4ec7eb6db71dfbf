// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer so the mod runs here; not the real class.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id, this); }
}
