// Stand-in for Forge's net.minecraftforge.event.entity.EntityAttributeCreationEvent so the mod runs here; not the real class.
package net.minecraftforge.event.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoader;

/** Posted on the mod bus once; put() gives a living entity type the attributes each new entity of it starts with. */
public class EntityAttributeCreationEvent extends Event {
    private final Set<EntityType<?>> put = new HashSet<>();

    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        if (!put.add(entity)) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
        DefaultAttributes.put(entity, map);
        ModLoader.record("attributes", ModLoader.nameOf(entity));
    }
}
