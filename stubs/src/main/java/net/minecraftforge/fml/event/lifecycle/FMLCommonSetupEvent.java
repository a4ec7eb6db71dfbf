// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent so the mod runs here; not the real class.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus after registration; enqueued work runs at once (one thread here). */
public class FMLCommonSetupEvent extends Event {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
