/* Stand-in for the Bukkit 1.8 API (org.bukkit.scheduler.BukkitScheduler): runs tasks as ticks pass. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    void runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
