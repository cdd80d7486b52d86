package com.bribetia.bungeemenu.util;

import com.bribetia.bungeemenu.BungeeMenu;
import com.bribetia.bungeemenu.GameServer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class MessageUtil {
	private BungeeMenu plugin;
	
	public MessageUtil(BungeeMenu plugin){
		this.plugin = plugin;
	}
	/**
	 * The plugin must be loaded under the name "BungeeMenu" before this is called.
	 */
	public MessageUtil(){
		this((BungeeMenu)Bukkit.getPluginManager().getPlugin("BungeeMenu"));
	}
	/**
	 * Rips tags out of msg and replaces them with its respective value
	 * @param msg the message to scan for tags
	 * @param motd the value for the %motd tag
	 * @param pc the value for the %playercount tag
	 * @param pm the value for the %playermax tag
	 * @return the msg with all tags replaced
	 */
	@SuppressWarnings("deprecation")
	public String translateTags(String msg, String motd, int pc, int pm){
		String finished = msg;
		// A null msg returns null, and a null motd returns msg with no tags replaced.
		if(msg == null || motd == null)
			return finished;
		if(msg.contains("%motd")){
			if(plugin.getConfig().getBoolean("ping.enabled", true))
				finished = finished.replace("%motd", motd);
			else
				finished = finished.replaceAll("%motd", "Unavailble");
		}
		if(msg.contains("%smartplayer")){
			if(plugin.getConfig().getBoolean("ping.enabled", true)){
				String text = null;
				if(pm >1){
					// A full server is red. With pm of 20 the threshold is 6, so a pc of 7 to 19
					// is yellow and 0 to 6 is green.
					if(pc == pm)
						text = ChatColor.RED + "";
					else if(pc > pm / 3)
						text = ChatColor.YELLOW + "";
					else
						text = ChatColor.GREEN + "";
				}
				else{
					// Covers pm of 1 or less, including the -1/-1 given for an unreachable server,
					// which matches and turns red.
					if(pc == pm)
						text = ChatColor.RED + "";
					else
						text = ChatColor.GREEN + "";
				}
				text += pc + "/" + pm + ChatColor.RESET;
				finished = finished.replaceAll("%smartplayer", text);
			}
			else
				finished = finished.replaceAll("%smartplayer", "-1/-1");
		}
		if(msg.contains("%status")){
			if(plugin.getConfig().getBoolean("ping.enabled", true)){
				// A pm of 0 or less, including the -1 fallback, counts as offline.
				if(pm > 0)
					finished = finished.replaceAll("%status", translateColors(plugin.getConfig().getString("messages.online", ChatColor.GREEN + "online" + ChatColor.RESET)));
				else
					finished = finished.replaceAll("%status", translateColors(plugin.getConfig().getString("messages.offline", ChatColor.RED + "offline" + ChatColor.RESET)));
			}
			else
				finished = finished.replaceAll("%status", ChatColor.YELLOW + "Unknown" + ChatColor.RESET);
		}
		if(msg.contains("%playercount")){
			if(plugin.getConfig().getBoolean("ping.enabled", true))
				finished = finished.replaceAll("%playercount", pc+"");
			else
				finished = finished.replaceAll("%playercount", "-1");
		}
		if(msg.contains("%playermax")){
			if(plugin.getConfig().getBoolean("ping.enabled", true))
				finished = finished.replaceAll("%playermax", pm+"");
			else
				finished = finished.replaceAll("%playermax", "-1");
		}
		return finished;
	}
	/**
	 * When pinging is disabled or the server gives no reply, the tags get "Unavailable" and -1 for
	 * both counts.
	 */
	public String translateTags(String msg, String address, int port){
		String motd;
		int pc, pm;
		GameServer server = null;
		if(plugin.getConfig().getBoolean("ping.enabled", true))
			server = plugin.serverutil.getGameServer(address, port);
		if(server != null){
			motd = server.getMOTD();
			pc = server.getPlayerCount();
			pm = server.getPlayerMax();
		}else{
			motd = "Unavailable";
			pc = -1;
			pm = -1;
		}
		return translateTags(msg, motd, pc, pm);
	}
	/**
	 * It translates all color codes that start with "&" into the coded which is intended.
	 * @param msg string to look through for colors.
	 * @return string with all color codes translated
	 */
	public String translateColors(String msg){
		return ChatColor.translateAlternateColorCodes('&', msg);
	}
}
