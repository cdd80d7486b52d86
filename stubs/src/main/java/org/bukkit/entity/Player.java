// Stand-in for the Bukkit 1.7.9 API, written from BungeeMenu's calls; not Bukkit's code.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.Plugin;

/**
 * An online player, with the permission nodes granted to it and whether it is an operator.
 */
public class Player extends HumanEntity {

    private final Set<String> granted = new HashSet<String>();
    private boolean op;

    public Player(String name) {
        super(name);
    }

    public String getDisplayName() {
        return getName();
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    /**
     * Grants the node to this player (what a permissions plug-in's attachment does).
     */
    public void grant(String node) {
        granted.add(node.toLowerCase());
    }

    /**
     * A granted node, or a child of one through any depth, gives its value; otherwise the
     * registered default applies, and an unregistered node counts as OP.
     */
    public boolean hasPermission(String name) {
        Map<String, Boolean> set = new HashMap<String, Boolean>();
        for (String node : granted) {
            collect(node, true, set);
        }
        Boolean value = set.get(name.toLowerCase());
        if (value != null) {
            return value;
        }
        Permission perm = Bukkit.getPluginManager().getPermission(name);
        return (perm == null ? PermissionDefault.OP : perm.getDefault()).getValue(op);
    }

    private void collect(String name, boolean value, Map<String, Boolean> set) {
        if (set.put(name, value) != null) {
            return;
        }
        Permission perm = Bukkit.getPluginManager().getPermission(name);
        if (perm != null) {
            for (Map.Entry<String, Boolean> child : perm.getChildren().entrySet()) {
                collect(child.getKey(), child.getValue() == value, set);
            }
        }
    }

    public void sendMessage(String message) {
        print(getName() + ": " + message);
    }

    /**
     * Plays the proxy's end: prints the channel and the UTF strings in the message. The plug-in
     * must have registered the channel for outgoing messages.
     */
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (!Bukkit.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Plugin " + source.getDescription().getName() + " has not registered channel " + channel);
        }
        StringBuilder text = new StringBuilder(getName() + " -> " + channel + ":");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        try {
            while (in.available() > 0) {
                text.append(' ').append(in.readUTF());
            }
        } catch (IOException e) {
            text.append(" (").append(message.length).append(" bytes, not UTF strings)");
        }
        print(text.toString());
    }
}
