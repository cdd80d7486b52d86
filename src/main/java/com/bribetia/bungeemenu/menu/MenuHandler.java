/*
 * Builds and opens the server-selector inventory for a player, and handles clicks in it.
 * LoadScreen makes two passes over the plugin's folder and button lists with identical visibility
 * rules: first it counts the visible entries to size the inventory, then it fills the slots. It
 * records the open page in the plugin's shared view map. The click handler either sends a
 * BungeeCord Connect request or calls LoadScreen again for the chosen folder, so moving between
 * pages reuses the same method.
 */
package com.bribetia.bungeemenu.menu;

import com.bribetia.bungeemenu.BungeeMenu;
import com.bribetia.bungeemenu.util.MessageUtil;
import com.bribetia.bungeemenu.util.ServerUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Handles everything related to creating the BungeeCord menus
 */

public class MenuHandler {

    /**
     * Shared plugin state read here: the folder and button lists, the player-to-directory view
     * map, permission checks and logging.
     */
    private BungeeMenu plugin;
    private ServerUtil server;
    /**
     * Used to translate colour codes in titles and names, and to translate tags in server
     * descriptions.
     */
    private MessageUtil msg;

    public MenuHandler(BungeeMenu plugin) {
        this.plugin = plugin;
        this.server = plugin.serverutil;
        this.msg = new MessageUtil(plugin);

    }

    /**
     * Loads the main screen menu (root menu)
     */
    public boolean StartupMenuLoad(Player player) {
        // "root" is the reserved key for the top page. Folders are listed only there, together
        // with buttons whose parent is "root".
        return LoadScreen(player, "root");
    }

    /**
     * Loads a menu screen for a user
     */
    public boolean LoadScreen(final Player player, String dir) {
        // With a null player or directory the whole build is skipped and control drops to the
        // failure messages at the end.
        if (player != null && dir != null) {
            int size = 0;
            int ic = 0;
            /*
             * If the player is already viewing a menu, remove them
			 */
            if (plugin.view.containsKey(player)) {
                // Clearing any earlier entry first lets a player switch pages from an open menu (a
                // folder click) without being stopped by the "already open" check below.
                plugin.view.remove(player);
            }

            /*
             * Fetch folder count
			 */

            if (dir.equals("root")) {
                // Folders are counted only for root because only the root page shows them. This
                // count must match the filling pass below, or slots would exceed the inventory
                // size.
                if (plugin.catagories.size() > 0) {
                    for (int i = 0; i < plugin.catagories.size(); i++) {
                        Catagory c = plugin.catagories.get(i);
                        if (c != null) {
                            if (c.isRestricted()) { //Check folder to see if its restricted
                                // A restricted folder counts if the player has its own node, for
                                // example "bungeemenu.folders.games" for file name "games", or the
                                // "bungeemenu.viewall" node.
                                if (plugin.hasPermission(player, "bungeemenu.folders." + c.getFileName(), true) || plugin.hasPermission(player, "bungeemenu.viewall", true)) {
                                    ic++;
                                }
                            } else { //Not restricted, increment normally
                                ic++;
                            }
                        }
                    }
                }
            }

            /*
             * Fetch server button total
			 */

            if (plugin.buttons.size() > 0) {
                for (int i = 0; i < plugin.buttons.size(); i++) {
                    ServerButton btn = plugin.buttons.get(i);
                    if (btn != null) {
                        // Only buttons whose parent folder equals the requested directory are
                        // counted. The parent is compared with equals, so it is never matched
                        // against null.
                        if (btn.getParentFolderName().equals(dir)) {
                            if (btn.isRestricted()) {
                                if (plugin.hasPermission(player, "bungeemenu.servers." + btn.getFileName(), true) || plugin.hasPermission(player, "bungeemenu.viewall", true)) {
                                    ic++;
                                }
                            } else {
                                ic++;
                            }
                        }
                    }
                }
            }

			/*
             * Generate the size of the menu
			 */

            if (ic < 9) {
                // Any count below 9, zero included, gets a single row, so size is never 0.
                size = 9;
            } else {
                if (ic >= 9) {
                    // ic / 9 is already integer division, so this gives the full rows. For
                    // example, ic = 10 gives 9.
                    size = (int) Math.floor(ic / 9) * 9;
                    // Adds one more row for a partial row. With ic = 10, 1.11 > 1 gives 18; with
                    // ic = 9, 1.0 is not greater than 1, so the size stays 9.
                    if (ic / 9.0 > Math.floor(ic / 9)) {
                        size += 9;
                    }
                }
            }

			/*
             * Double checking to make sure we have a menu size.
			 */

            if (size > 0 && ic > 0) {
                if (!plugin.view.containsKey(player)) { //Player is not viewing a menu

					/*
                     * Add the player to the view list, so he can't open anymore menus
					 */

                    plugin.view.put(player, dir);
                    // The title is red: the folder's translated display name, or "Servers" on
                    // root.
                    String mn = ChatColor.RED + "";

                    if (!dir.equals("root")) {
                        mn = mn + msg.translateColors(plugin.getCatagorybyName(dir).getDisplayName());
                    } else {
                        mn = mn + "Servers";
                    }
                    /* 
                     * Generate the menu
					 */

                    IconMenu menu = new IconMenu(mn, size, new IconMenu.OptionClickEventHandler() {

                        // Runs when the player clicks an option. The option's type, set by
                        // setOption below, decides between connecting to a server and opening a
                        // folder.
                        public void onOptionClick(IconMenu.OptionClickEvent event) {

                            Player player = event.getPlayer();

                            IconMenu.Type type = event.getType();

                            if (type.equals(IconMenu.Type.SERVER)) {
                                // The button is looked up again by file name, and its permission
                                // is checked again at click time rather than relying on the menu
                                // having hidden it.
                                ServerButton btn = plugin.getServerbyName(event.getFileName());
                                if (btn != null) {
                                    boolean pc = false;
                                    if (btn.isRestricted()) {
                                        if (plugin.hasPermission(player, "bungeemenu.servers." + btn.getFileName(), true) || plugin.hasPermission(player, "bungeemenu.viewall", true)) {
                                            pc = true;
                                        }
                                    } else {
                                        pc = true;
                                    }
                                    if (pc) {
                                        ByteArrayOutputStream b = new ByteArrayOutputStream();
                                        DataOutputStream out = new DataOutputStream(b);

                                        try {
                                            // This is the BungeeCord plugin-messaging Connect
                                            // request: the subchannel name followed by the target
                                            // server name. A button's file name must therefore
                                            // match a server name known to the proxy.
                                            out.writeUTF("Connect");
                                            out.writeUTF(event.getFileName());
                                            player.sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
                                            //Remove the player from the view stack
                                            plugin.view.remove(player);
                                            // The view entry is removed before the inventory
                                            // closes, so the player can open a menu again straight
                                            // away.
                                            player.closeInventory();

                                        } catch (IOException e) {
                                            // On failure the player is told and the inventory is
                                            // closed. Closing fires InventoryCloseEvent, and the
                                            // close listener then drops the view entry.
                                            plugin.severe("Failed to create DataOutputStream");
                                            player.sendMessage(ChatColor.RED + "Failed to connect to server");
                                            player.closeInventory();

                                        }
                                    }
                                }
                            } else if (type.equals(IconMenu.Type.FOLDER)) {
                                // A folder uses the same rule as in the listing, its node or
                                // viewall. A permitted click calls LoadScreen with the folder's
                                // file name, which builds and opens that folder's page in place of
                                // this one.
                                Catagory c = plugin.getCatagorybyName(event.getFileName());
												/*
                                                 * Check folder against restriction settings
												 */

                                if (c.isRestricted()) {
                                    if (!plugin.hasPermission(player, "bungeemenu.folders." + c.getFileName(), true) && !plugin.hasPermission(player, "bungeemenu.viewall", true)) {
                                        player.sendMessage(ChatColor.RED + "You don't have permission to view that folder!");
                                    } else {
                                        LoadScreen(player, c.getFileName());
                                    }
                                } else {
                                    LoadScreen(player, c.getFileName());
                                }
                            }
                        }
                    }, plugin
                    );

                    // The next free slot. Because each entry placed here passes the same checks as
                    // in the counting pass, cp ends equal to ic and stays below size.
                    int cp = 0; //Current position

                    if (dir.equals("root")) { //Only load folders on the index page
                        if (plugin.catagories.size() > 0) { //Check to make sure we have folders!

                            for (int i = 0; i < plugin.catagories.size(); i++) {
                                Catagory c = plugin.catagories.get(i);
                                if (c != null) {
                                    List<String> desc = new ArrayList<String>();

                                    // A folder without a description gets an empty lore list. Null
                                    // lines are skipped, and the rest are colour-translated and
                                    // prefixed with white.
                                    if (c.hasDescription()) { //Check decription, if not, leave it empty
                                        /*
                                         * Translate the color tags
                                         */

                                        List<String> bd = c.getDescription();
                                        for (int d = 0; d < c.getDescription().size(); d++) {
                                            String text = bd.get(d);
                                            if (text != null) {
                                                text = ChatColor.WHITE + msg.translateColors(text);
                                                desc.add(text);
                                            }
                                        }
                                    }

                                    if (c.isRestricted()) {
                                        boolean hp = plugin.hasPermission(player, "bungeemenu.folders." + c.getFileName(), true);
                                        // Logs both permission results to the console each time a
                                        // restricted folder is considered for this player.
                                        plugin.info("HP:" + hp);
                                        plugin.info("Viewal/OP: " + plugin.hasPermission(player, "bungeemenu.viewall", true));
                                        if (plugin.hasPermission(player, "bungeemenu.viewall", true) || hp) {
                                            // Only restricted folders get a trailing empty lore
                                            // line; unrestricted folders are placed without one.
                                            desc.add("");
                                            //Set the current option
                                            menu.setOption(cp, c.getIcon(), msg.translateColors(c.getDisplayName()), c.getFileName(), IconMenu.Type.FOLDER, desc);
                                            cp++; //Increment cp
                                        }
                                    } else { //Not restricted, set normally
                                        menu.setOption(cp, c.getIcon(), msg.translateColors(c.getDisplayName()), c.getFileName(), IconMenu.Type.FOLDER, desc);
                                        cp++;
                                    }
                                }
                            }

                        }
                    }
                    // Buttons are placed after the folders, so on root the folders take the first
                    // slots and the servers follow.
                    if (plugin.buttons.size() > 0) {

                        for (int i = 0; i < plugin.buttons.size(); i++) {
                            ServerButton b = plugin.buttons.get(i);
                            if (b != null) {
                                if (b.getParentFolderName().equals(dir)) { //Check if button belongs here

                                    if (b.isRestricted()) {
                                        boolean hp = plugin.hasPermission(player, "bungeemenu.servers." + b.getFileName(), true);
                                        if (plugin.hasPermission(player, "bungeemenu.viewall", true) || hp) {
                                            List<String> desc = new ArrayList<String>();
                                            if (b.hasDescription()) {
                                                //Translate the color tags
                                                List<String> bd = b.getDescription();
                                                // Each line first has its tags filled in from the
                                                // button's address and its port, parsed from text
                                                // with Integer.parseInt, and is then
                                                // colour-translated. A NullPointerException from
                                                // either step drops only that line.
                                                for (int d = 0; d < bd.size(); d++) {
                                                    String text = bd.get(d);
                                                    if (text != null) {
                                                        try { //Skip lines that fail to translate
                                                            text = msg.translateTags(text, b.getAddress(), Integer.parseInt(b.getPort()));
                                                            text = ChatColor.WHITE + msg.translateColors(text);
                                                            desc.add(text);

                                                        } catch (NullPointerException e) {

                                                        }
                                                    }
                                                }
                                            } //End translation
                                            // Every server button's lore ends with an empty line.
                                            desc.add("");

                                            //Set the option on the menu
                                            menu.setOption(cp, b.getIcon(), msg.translateColors(b.getDisplayName()), b.getFileName(), IconMenu.Type.SERVER, desc);
                                            cp++; //Increment cp
                                        }
                                    } else {
                                        // Unrestricted buttons build the same description and are
                                        // placed without a permission check.
                                        List<String> desc = new ArrayList<String>();
                                        if (b.hasDescription()) {
                                            //Translate the color tags
                                            List<String> bd = b.getDescription();
                                            for (int d = 0; d < bd.size(); d++) {
                                                String text = bd.get(d);
                                                if (text != null) {
                                                    try { //Skip lines that fail to translate
                                                        text = msg.translateTags(text, b.getAddress(), Integer.parseInt(b.getPort()));
                                                        text = ChatColor.WHITE + msg.translateColors(text);
                                                        desc.add(text);

                                                    } catch (NullPointerException e) {

                                                    }
                                                }
                                            }
                                        } //End translation

                                        desc.add("");
                                        menu.setOption(cp, b.getIcon(), msg.translateColors(b.getDisplayName()), b.getFileName(), IconMenu.Type.SERVER, desc);
                                        cp++; //Increment cp
                                    }
                                }

                            }
                        }
                    }
                    /*
                     * Menu generation is done, open the inventory to the player
                     */
                    menu.open(player);
                    // Recorded again after opening. Opening replaces any inventory the player had
                    // open, which fires InventoryCloseEvent, and the close listener removes the
                    // entry made above.
                    plugin.view.put(player, dir);
                    return true;
                } else { //Player is already viewing a menu
                    // Reached only if the view map still holds the player after the removal at the
                    // top.
                    player.sendMessage(ChatColor.RED + "You already have a server menu open!");

                }

            } else { //Size/Icon count did not validate
                // Because size is at least 9, this branch means ic was 0: nothing in this
                // directory is visible to this player.
                player.sendMessage(ChatColor.RED + "A Error has occured while opening the server menu");
                plugin.severe("No servers or folders found to load!");

            }

        }

        // Reached after the failure branches above, so the player gets this general message as
        // well as the specific one. The return value is false.
        if (dir.equals("root")) {
            player.sendMessage(ChatColor.RED + "Failed to open the servers menu");

        } else {
            player.sendMessage(ChatColor.RED + "Failed to open directory '" + dir + "'");

        }
        return false;
    }
}
