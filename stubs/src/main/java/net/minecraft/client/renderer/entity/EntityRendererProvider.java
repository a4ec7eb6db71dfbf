// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider so the mod runs here; not the real class.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        public Context() {
        }
    }
}
