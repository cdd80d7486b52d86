// Stand-in for the Bukkit 1.7.9 API, written from BungeeMenu's calls; not Bukkit's code.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;

/**
 * A permission node, its default and its children (child name to value).
 */
public class Permission {

    private final String name;
    private final Map<String, Boolean> children = new LinkedHashMap<String, Boolean>();
    private PermissionDefault defaultValue = PermissionDefault.OP;

    public Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PermissionDefault getDefault() {
        return defaultValue;
    }

    public void setDefault(PermissionDefault value) {
        defaultValue = value;
    }

    public Map<String, Boolean> getChildren() {
        return children;
    }

    /**
     * Makes this a child of the named permission, registering that one first when it is not yet.
     */
    public Permission addParent(String name, boolean value) {
        PluginManager pm = Bukkit.getPluginManager();
        Permission perm = pm.getPermission(name);
        if (perm == null) {
            perm = new Permission(name);
            pm.addPermission(perm);
        }
        perm.getChildren().put(getName().toLowerCase(), value);
        perm.recalculatePermissibles();
        return perm;
    }

    /**
     * Nothing to do: Player.hasPermission works the children out each time it is asked.
     */
    public void recalculatePermissibles() {
    }
}
