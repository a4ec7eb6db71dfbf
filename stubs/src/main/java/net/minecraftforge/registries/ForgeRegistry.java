// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry so the mod runs here; not the real class.
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

/** Names in registration order; vanilla entries (not registered here) come from an optional lookup. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceLocation, ForgeRegistry<?>> ALL = new LinkedHashMap<>();

    private final ResourceLocation name;
    private final Function<ResourceLocation, ? extends V> vanilla;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    ForgeRegistry(ResourceLocation name, Function<ResourceLocation, ? extends V> vanilla) {
        this.name = name;
        this.vanilla = vanilla;
    }

    /** The registry of that name (made empty on first use, e.g. for a DeferredRegister created from a registry key). */
    @SuppressWarnings("unchecked")
    static synchronized <V> ForgeRegistry<V> named(ResourceLocation name, Function<ResourceLocation, ? extends V> vanilla) {
        return (ForgeRegistry<V>) ALL.computeIfAbsent(name, n -> new ForgeRegistry<>(n, vanilla));
    }

    /** Every registry, in creation order (ForgeRegistries' own first once that class is loaded). */
    public static synchronized java.util.List<ForgeRegistry<?>> all() {
        return java.util.List.copyOf(ALL.values());
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (entries.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in registry " + name);
        if (keys.containsKey(value)) throw new IllegalStateException("Object " + value + " already registered as " + keys.get(value) + " in registry " + name);
        entries.put(key, value);
        keys.put(value, key);
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        V v = entries.get(key);
        return v != null || vanilla == null ? v : vanilla.apply(key);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    /** The keys registered here, in order (vanilla entries are not listed). */
    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(entries.keySet()));
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
