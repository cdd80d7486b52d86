package com.bribetia.bungeemenu;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Runs /servers and /bm reload. Returning false makes the server show the usage from plugin.yml.
 */
public class CommandListener implements CommandExecutor
{
	private BungeeMenu plugin;
	
	public CommandListener(BungeeMenu plugin)
	{
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) // Called on /servers and /bm
	{
		Player player = null;
		if(sender instanceof Player)
		{
			player = (Player) sender;
		}
		if(cmd.getName().equalsIgnoreCase("servers")) // Open the server menu
		{
			if(player != null)
			{
				plugin.handler.StartupMenuLoad(player);
			}
			else
			{
				sender.sendMessage("Only players can open the server menu!");
			}
			return true;
		}
		if(args.length == 1 && args[0].equalsIgnoreCase("reload")) // Reload config.yml
		{
			// The console may always reload; a player needs the permission, which ops have.
			if(player == null || plugin.hasPermission(player, "bungeemenu.reload", true))
			{
				plugin.onReload(player);
			}
			else
			{
				plugin.sendMessage(player, "You don't have permission to reload BungeeMenu!", ChatColor.RED);
			}
			return true;
		}
		return false;
	}
}
