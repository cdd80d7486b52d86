/*
 * Holds one server entry of the menu: file name, display name, parent folder key, icon, address,
 * port text, description lines and restricted flag. MenuHandler sends the file name to BungeeCord
 * as the target server and builds the server's permission node from it. The values are set once in
 * the constructor and only read back.
 */
package com.bribetia.bungeemenu.menu;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class ServerButton {

    private String filename; //Name of the file if any
    private String displayname; //Name displayed in the inventory
    /**
     * MenuHandler shows the button only on the page whose directory equals this value, "root" for
     * the main page. The comparison is made with equals, so the value must not be null.
     */
    private String parent; //Parent folder, if any - if none leave "root"
    private ItemStack icon; //Icon for the button
    /**
     * The port is kept as text; MenuHandler parses it with Integer.parseInt each time it renders a
     * description line.
     */
    private String address, port; //The server address and port
    private boolean restricted;
    private List<String> desc; //Description

    public ServerButton(String filename, String displayname, String parent, ItemStack icon, String address, String port, List<String> desc, boolean restricted) {
        this.filename = filename;
        this.displayname = displayname;
        this.parent = parent;
        this.icon = icon;
        this.desc = desc;
        this.address = address;
        this.port = port;
        this.restricted = restricted;
    }

    public String getFileName() {
        return this.filename;
    }

    public String getDisplayName() {
        return this.displayname;
    }

    public boolean isRestricted() {
        return this.restricted;
    }

    public List<String> getDescription() {
        return this.desc;
    }

    /**
     * True only for a non-null, non-empty list.
     */
    public boolean hasDescription() {
        if (this.desc != null) {
            if (this.desc.size() > 0) {
                return true;

            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String getParentFolderName() {
        return this.parent;
    }

    public ItemStack getIcon() {
        return this.icon;
    }

    public String getPort() {
        return this.port;
    }

    public String getAddress() {
        return this.address;
    }
}
