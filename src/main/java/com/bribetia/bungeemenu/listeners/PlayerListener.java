package com.bribetia.bungeemenu.listeners;

import com.bribetia.bungeemenu.BungeeMenu;
import com.bribetia.bungeemenu.JoinTask;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Clears a player's entry in plugin.view on close and on join. LoadScreen refuses to open a menu
 * while an entry exists, so a stale entry would block the menu.
 */
public class PlayerListener implements Listener {

    private BungeeMenu plugin;

    public PlayerListener(BungeeMenu plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerCloseInventory(InventoryCloseEvent event) {
        Player player = (Player) event.getPlayer();
        if (plugin.view.containsKey(player)) { //Remove them from the list
            plugin.view.remove(player);
        }
    }

    /*
     * This checks to see if the user is viewing a server menu, if so, they are removed from the list.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // An entry left from an earlier session would make the login menu fail with "already have
        // a server menu open".
        if (plugin.view.containsKey(player)) {
            plugin.view.remove(player);
        }
        // If the key is missing, the menu does not open on login.
        if (plugin.getConfig().getBoolean("openonlogin", false)) {
            try {
                /*
                 * Create a player join task to schedule the menu to open after 10 ticks
                 */
                // Opens the menu 10 ticks (half a second at 20 ticks per second) after the join.
                // Scheduling failures are logged, not rethrown, so the join still completes.
                new JoinTask(plugin, player).runTaskLater(plugin, 10);
            } catch (Exception e) {
                plugin.warning("Failed to open the menu for " + player.getDisplayName() + " when he joined");
            }
        }
    }
}
