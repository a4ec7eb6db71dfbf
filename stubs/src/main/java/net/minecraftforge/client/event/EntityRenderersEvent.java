// Stand-in for Forge's net.minecraftforge.client.event.EntityRenderersEvent so the mod runs here; not the real class.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoader;

public abstract class EntityRenderersEvent extends Event {
    /** Posted on the mod bus while loading; the client renders each type with the renderer given here. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            EntityRenderers.register(entityType, provider);
            ModLoader.record("renderers", ModLoader.nameOf(entityType));
        }
    }
}
