// Stand-in for the Bukkit 1.7.9 API, written from BungeeMenu's calls; not Bukkit's code.
package org.bukkit.scheduler;

/**
 * A task waiting on the server's ticks.
 */
public interface BukkitTask {
}
