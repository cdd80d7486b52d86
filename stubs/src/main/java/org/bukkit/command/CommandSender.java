// Stand-in for the Bukkit 1.7.9 API, written from BungeeMenu's calls; not Bukkit's code.
package org.bukkit.command;

/**
 * Whoever runs a command: a player or the console.
 */
public interface CommandSender {

    void sendMessage(String message);
}
