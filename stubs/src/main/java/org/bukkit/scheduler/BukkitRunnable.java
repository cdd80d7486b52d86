// Stand-in for the Bukkit 1.7.9 API, written from BungeeMenu's calls; not Bukkit's code.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * A task a plug-in schedules on the server's ticks.
 */
public abstract class BukkitRunnable implements Runnable {

    /**
     * Runs run() once, when that many ticks have passed.
     */
    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return Bukkit.getServer().runTaskLater(plugin, this, delay);
    }
}
