// Stand-in for the Bukkit 1.7.9 API, written from BungeeMenu's calls; not Bukkit's code.
package org.bukkit.command;

/**
 * A command by name, with its usage text.
 */
public abstract class Command {

    private final String name;
    private final String usage;

    protected Command(String name, String usage) {
        this.name = name;
        this.usage = usage == null ? "/" + name : usage;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }
}
