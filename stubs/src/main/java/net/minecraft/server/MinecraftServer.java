// Stand-in for Minecraft's MinecraftServer: the overworld, players, commands and the task queue.
package net.minecraft.server;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5455;

import java.util.ArrayDeque;
import java.util.Queue;

public class MinecraftServer {
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final class_3218 overworld = new class_3218(this);
    private final class_3324 playerManager = new class_3324(this);
    private final class_2170 commandManager = new class_2170();

    public class_3324 method_3760() { return playerManager; }

    public class_3218 method_30002() { return overworld; }

    public class_2170 getCommandManager() { return commandManager; }

    public class_5455 getRegistryManager() { return class_5455.INSTANCE; }

    /** The server console's command source (no player, level 4). */
    public class_2168 getCommandSource() { return new class_2168(this, null, 4); }

    /** Queues the task for the next tick. */
    public synchronized void execute(Runnable task) { tasks.add(task); }

    /** Runs the tasks queued before this call (tasks they queue wait for the next call). */
    public void runTasks() {
        int n;
        synchronized (this) { n = tasks.size(); }
        for (int i = 0; i < n; i++) {
            Runnable task;
            synchronized (this) { task = tasks.poll(); }
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
