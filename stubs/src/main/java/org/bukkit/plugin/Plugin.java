// Stand-in for the Bukkit 1.7.9 API, written from BungeeMenu's calls; not Bukkit's code.
package org.bukkit.plugin;

/**
 * A plug-in as the server sees it.
 */
public interface Plugin {

    PluginDescriptionFile getDescription();

    void onEnable();

    void onDisable();
}
