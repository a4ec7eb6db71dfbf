// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes so the mod runs here; not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

/** Default attributes per living entity type; Forge's EntityAttributeCreationEvent.put adds the mod's. */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        put(EntityType.PLAYER, Player.createAttributes().m_22265_());
        // Vanilla villagers also get a follow range of 48, not 16.
        put(EntityType.VILLAGER, Mob.createMobAttributes().m_22268_(Attributes.f_22279_, 0.5).m_22265_());
        // Vanilla zombies also get a follow range of 35 and armor 2.
        put(EntityType.ZOMBIE, Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 3.0).m_22265_());
    }

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s == null) throw new IllegalStateException("No default attributes for " + type.toShortString());
        return s;
    }
}
