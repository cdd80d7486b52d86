/*
 * Bukkit task that, when run, passes its stored player to the plugin's menu handler to load the
 * startup menu.
 */
package com.bribetia.bungeemenu;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class JoinTask extends BukkitRunnable
{
	private BungeeMenu plugin;
	private Player player;
	
	public JoinTask(BungeeMenu plugin, Player player) 
	{
		this.plugin = plugin;
		this.player = player;
	}

	@Override
	public void run() 
	{
		if(this.player != null)
		{
			// handler is only created in onEnable, so this task must run after the plugin has been
			// enabled.
			plugin.handler.StartupMenuLoad(this.player);
		}
	}
}
