// Stand-in for the Bukkit 1.7.9 API, written from BungeeMenu's calls; not Bukkit's code.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/**
 * A command from a plug-in's plugin.yml, run by the executor the plug-in sets.
 */
public class PluginCommand extends Command {

    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, Plugin owner) {
        super(name, usage);
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public Plugin getPlugin() {
        return owner;
    }

    /**
     * Sends the usage, with "<command>" replaced by the label, when the executor returns false.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor != null && executor.onCommand(sender, this, label, args)) {
            return true;
        }
        for (String line : getUsage().replace("<command>", label).split("\n")) {
            sender.sendMessage(line);
        }
        return false;
    }
}
