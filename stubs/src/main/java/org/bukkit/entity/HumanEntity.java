// Stand-in for the Bukkit 1.7.9 API, written from BungeeMenu's calls; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A human with a name and at most one open inventory. What happens to it is printed on the console.
 */
public abstract class HumanEntity implements CommandSender, InventoryHolder {

    private final String name;
    private InventoryView view;

    protected HumanEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The inventory open now, or null.
     */
    public InventoryView getOpenInventory() {
        return view;
    }

    /**
     * Closes the inventory already open first, as a server does, then prints each filled slot.
     */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(this, inventory);
        StringBuilder text = new StringBuilder(name + " opens " + inventory.getTitle() + " (" + inventory.getSize() + " slots)");
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                text.append("\n  ").append(i).append(": ").append(item.getType()).append(' ').append(meta.getDisplayName());
                for (String line : meta.getLore()) {
                    text.append(" | ").append(line);
                }
            }
        }
        print(text.toString());
        return view;
    }

    public void closeInventory() {
        if (view != null) {
            InventoryView closed = view;
            view = null;
            print(name + " closes " + closed.getTopInventory().getTitle());
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));
        }
    }

    protected void print(String text) {
        Bukkit.getServer().getConsoleSender().sendMessage(text);
    }
}
