// Stand-in for the Bukkit 1.7.9 API, written from BungeeMenu's calls; not Bukkit's code.
package org.bukkit.event;

/**
 * Something that happened on the server, handed to the listeners' handlers.
 */
public abstract class Event {
}
