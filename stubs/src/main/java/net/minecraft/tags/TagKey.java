// Stand-in for Minecraft's net.minecraft.tags.TagKey so the mod runs here; not the real class.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A named tag of a registry; here it also holds its members (the data-pack contents vanilla would load). */
public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private final Set<ResourceKey<T>> members;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location, Set<ResourceKey<T>> members) {
        this.registry = registry; this.location = location; this.members = Set.copyOf(members);
    }

    @SafeVarargs
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location, ResourceKey<T>... members) {
        return new TagKey<>(registry, location, Set.of(members));
    }

    public boolean contains(ResourceKey<T> key) { return members.contains(key); }

    @Override public boolean equals(Object o) { return o instanceof TagKey<?> t && t.registry == registry && t.location.equals(location); }
    @Override public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }
    @Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
