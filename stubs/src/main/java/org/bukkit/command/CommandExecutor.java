// Stand-in for the Bukkit 1.7.9 API, written from BungeeMenu's calls; not Bukkit's code.
package org.bukkit.command;

/**
 * Runs a command; false makes the server show the command's usage.
 */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
