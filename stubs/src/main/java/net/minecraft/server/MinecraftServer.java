// Stand-in for Minecraft's net.minecraft.server.MinecraftServer so the mod runs here; not the real class.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;

    public MinecraftServer(int floorTopY) {
        this.overworld = new ServerLevel(this, floorTopY);
    }

    public ServerLevel overworld() { return overworld; }

    public CommandDispatcher<CommandSourceStack> getCommands() { return commands; }

    public int m_129921_() { return tickCount; }

    /** Queues a task; it runs before the level ticks in the first tick whose count has reached the task's tick. */
    public void m_6937_(TickTask task) { tasks.add(task); }

    /** Host: one server tick. As vanilla, the count goes up first (m_129921_ is the current tick), and queued tasks run
     *  between ticks, i.e. before the level ticks. */
    public void tick() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (int i = 0; i < tasks.size(); ) {
            TickTask task = tasks.get(i);
            if (task.getTick() <= tickCount) {
                tasks.remove(i);
                task.run();
            } else {
                i++;
            }
        }
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
