// Stand-in for the Bukkit server API (org.bukkit.scheduler.BukkitScheduler): tasks that run on the server's ticks,
// which the host advances.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int nextId = 1;

	private static class Task {
		final int id;
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long nextRun;

		Task(int id, Plugin plugin, Runnable runnable, long nextRun, long period) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}
	}

	private int add(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task(nextId++, plugin, runnable, currentTick + Math.max(0, delay), period);
		tasks.add(task);
		return task.id;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, -1);
	}

	/** A period below one tick runs every tick. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, Math.max(1, period));
	}

	public void cancelTask(int taskId) {
		for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
			if (it.next().id == taskId) it.remove();
		}
	}

	public void cancelTasks(Plugin plugin) {
		for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
			if (it.next().plugin == plugin) it.remove();
		}
	}

	public long getCurrentTick() {
		return currentTick;
	}

	/** Moves on to the next tick and runs the tasks due in it; a delay of one runs on the next tick. */
	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.nextRun > currentTick || !tasks.contains(task)) continue;
			if (task.period > 0) task.nextRun = currentTick + task.period;
			else tasks.remove(task);
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				Bukkit.getServer().getLogger().log(Level.WARNING, "Task #" + task.id + " for " + task.plugin.getName() + " threw an exception", e);
			}
		}
	}
}
