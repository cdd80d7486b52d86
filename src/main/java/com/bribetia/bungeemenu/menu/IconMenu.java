package com.bribetia.bungeemenu.menu;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * A chest menu of icons. Each option keeps the file name and type of the folder or server it
 * stands for, and a click on it is handed to the handler.
 */
public class IconMenu implements Listener {

    private String name;
    private int size;
    private OptionClickEventHandler handler;
    private ItemStack[] icons;
    private String[] fileNames;
    private Type[] types;
    private Inventory inventory;

    public IconMenu(String name, int size, OptionClickEventHandler handler, Plugin plugin) {
        this.name = name;
        this.size = size;
        this.handler = handler;
        this.icons = new ItemStack[size];
        this.fileNames = new String[size];
        this.types = new Type[size];
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Puts the icon in the slot, with its display name and lore.
     */
    public void setOption(int slot, ItemStack icon, String name, String fileName, Type type, List<String> lore) {
        ItemMeta meta = icon.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        icon.setItemMeta(meta);
        icons[slot] = icon;
        fileNames[slot] = fileName;
        types[slot] = type;
    }

    public void open(Player player) {
        inventory = Bukkit.createInventory(player, size, name);
        for (int i = 0; i < size; i++) {
            if (icons[i] != null) {
                inventory.setItem(i, icons[i]);
            }
        }
        player.openInventory(inventory);
    }

    /**
     * Every root menu has the same title, so a click is matched by this menu's inventory. Nothing
     * can be taken out of it.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (inventory != null && inventory.equals(event.getInventory())) {
            event.setCancelled(true);
            int slot = event.getRawSlot();
            if (slot >= 0 && slot < size && icons[slot] != null) {
                handler.onOptionClick(new OptionClickEvent((Player) event.getWhoClicked(), types[slot], fileNames[slot]));
            }
        }
    }

    public interface OptionClickEventHandler {
        void onOptionClick(OptionClickEvent event);
    }

    public static class OptionClickEvent {

        private Player player;
        private Type type;
        private String fileName;

        public OptionClickEvent(Player player, Type type, String fileName) {
            this.player = player;
            this.type = type;
            this.fileName = fileName;
        }

        public Player getPlayer() {
            return this.player;
        }

        public Type getType() {
            return this.type;
        }

        public String getFileName() {
            return this.fileName;
        }
    }

    public enum Type {
        SERVER, FOLDER
    }
}
