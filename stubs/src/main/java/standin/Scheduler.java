// Stand-in host: the stand-in server's scheduler; time moves only when the console or a test advances it (20 ticks a second).
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Scheduler implements BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int lastId;

    private final class Task implements BukkitTask {

        private final int id = ++lastId;
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long due;

        private Task(Plugin plugin, Runnable runnable, long delay, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = tick + Math.max(0, delay);
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }
    }

    private BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, delay, period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Unlike Bukkit, which runs asynchronous tasks on a separate worker thread, this stub
        // queues them like runTask, so they run on whatever thread calls advance or runDue.
        return schedule(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // This repeating task also runs on the caller's thread during advance, not on a Bukkit
        // worker thread.
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.removeIf(task -> task.id == taskId);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /** Advances time by that many ticks, running what falls due on each. */
    public void advance(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            runDue();
        }
    }

    /** Runs the tasks due now, and those they schedule for now. */
    public void runDue() {
        boolean ran = true;
        while (ran) {
            ran = false;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due > tick || !tasks.contains(task)) {
                    continue;
                }
                if (task.period < 0) {
                    tasks.remove(task);
                } else {
                    task.due += task.period;
                }
                ran = true;
                try {
                    task.runnable.run();
                } catch (Throwable e) {
                    Bukkit.getServer().report(e);
                }
            }
        }
    }
}
