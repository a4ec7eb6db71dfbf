// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource so the mod runs here; not the real class.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    @Nullable private final Entity directEntity;
    @Nullable private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type; this.directEntity = directEntity; this.causingEntity = causingEntity;
    }

    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(type); }
    public boolean m_276093_(ResourceKey<DamageType> key) { return type == key; }
    @Nullable public Entity m_7639_() { return causingEntity; }
    @Nullable public Entity m_7640_() { return directEntity; }

    /**
     * Shows the type's registry path, where Minecraft shows its message id, which can differ
     * (player_attack has the id player).
     */
    @Override public String toString() { return "DamageSource (" + type.location().getPath() + ")"; }
}
