// Stand-in for the Bukkit 1.7.9 API, written from BungeeMenu's calls; not Bukkit's code.
package org.bukkit.inventory;

/**
 * Whatever owns an inventory.
 */
public interface InventoryHolder {
}
