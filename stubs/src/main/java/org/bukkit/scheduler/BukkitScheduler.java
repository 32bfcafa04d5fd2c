// Stand-in for the game server's API: runs tasks on the server's thread after a number of ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private record Task(long due, Runnable run) {
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;
	private int lastId;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(tick + delay, task));
		return ++lastId;
	}

	/** Starts the next tick and runs the tasks due by then. */
	public void heartbeat() {
		tick++;
		List<Task> due = tasks.stream().filter(task -> task.due() <= tick).toList();
		tasks.removeAll(due);
		due.forEach(task -> task.run().run());
	}
}
