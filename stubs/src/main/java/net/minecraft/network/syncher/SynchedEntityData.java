// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData so the mod runs here; not the real class.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

/** Typed values of one entity by accessor id; ids are numbered per class hierarchy. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID_BY_CLASS = new HashMap<>();
    private static final int MAX_ID = 254;

    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_ID_BY_CLASS.containsKey(clazz)) {
            id = LAST_ID_BY_CLASS.get(clazz) + 1;
        } else {
            int parentLast = -1;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID_BY_CLASS.containsKey(c)) { parentLast = LAST_ID_BY_CLASS.get(c); break; }
            }
            id = parentLast + 1;
        }
        if (id > MAX_ID) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is " + MAX_ID + ")");
        LAST_ID_BY_CLASS.put(clazz, id);
        return serializer.createAccessor(id);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (key.getId() > MAX_ID) throw new IllegalArgumentException("Data value id is too big with " + key.getId() + "! (Max is " + MAX_ID + ")");
        if (values.containsKey(key.getId())) throw new IllegalArgumentException("Duplicate id value for " + key.getId() + "!");
        values.put(key.getId(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.getId())) throw new NullPointerException("Unknown data id " + key.getId() + " for " + entity);
        return (T) values.get(key.getId());
    }

    /**
     * Stores the value without comparing it to the old one. It marks nothing dirty and does not
     * call the entity's onSyncedDataUpdated, both of which Minecraft does on a change.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.getId())) throw new NullPointerException("Unknown data id " + key.getId() + " for " + entity);
        values.put(key.getId(), value);
    }
}
