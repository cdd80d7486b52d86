/*
 * Holds one menu folder: its file name, display name, description lines, icon and whether it needs
 * a permission. The values are set once in the constructor and only read back. MenuHandler uses
 * the file name in the folder's permission node and as the directory key that server buttons name
 * as their parent.
 */
package com.bribetia.bungeemenu.menu;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class Catagory {

    private String filename;
    private String displayname;
    private List<String> desc;
    private ItemStack item;
    private boolean restricted;

    public Catagory(String filename, String displayname, List<String> desc, ItemStack item, boolean restricted) {
        this.filename = filename;
        this.displayname = displayname;
        this.desc = desc;
        this.item = item;
        this.restricted = restricted;
    }
    
    public String getFileName() {
        return this.filename;
    }
    
    public boolean isRestricted() {
    	return this.restricted;
    }
    
    public String getDisplayName() {
        return this.displayname;
    }
    
    public List<String> getDescription() {
        return this.desc;
    }
    
    /**
     * True only for a non-null list with at least one entry, so callers can skip the description
     * loop for both null and empty lists.
     */
    public boolean hasDescription() {
    	if (this.desc != null && this.desc.size() > 0) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public ItemStack getIcon() {
    	return this.item;
    }
}
