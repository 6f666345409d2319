// Stand-in for the Bukkit API: a task that the stand-in server's scheduler runs on its ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	
	private boolean cancelled;
	
	public void runTaskTimer(Plugin plugin, long delay, long period) {
		// Bukkit refuses a second scheduling; this does not.
		plugin.getServer().schedule(this, delay, period);
	}
	
	public void cancel() {
		cancelled = true;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
}
