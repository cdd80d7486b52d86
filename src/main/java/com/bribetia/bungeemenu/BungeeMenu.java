package com.bribetia.bungeemenu;

import com.bribetia.bungeemenu.listeners.PlayerListener;
import com.bribetia.bungeemenu.menu.Catagory;
import com.bribetia.bungeemenu.menu.MenuHandler;
import com.bribetia.bungeemenu.menu.ServerButton;
import com.bribetia.bungeemenu.util.ServerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class. It keeps the folder and server lists built from config.yml, and offers the
 * shared logging, messaging and permission helpers.
 */
public class BungeeMenu extends JavaPlugin
{
	private final static Logger log = Logger.getLogger("Minecraft"); // LoggerType
	public MenuHandler handler; // Menu Handler Instance
	public ServerUtil serverutil;
	
	public ArrayList<Catagory> catagories; // Folder Catagories
	public ArrayList<ServerButton> buttons; // Server Buttons
	public HashMap<Player, String> view;

	public void info(String text) // Log a INFO Message
	{
		log.info("[" + getDescription().getName() + "] " + text);
	}

	public void severe(String text) // Log a SEVERE message
	{
		log.severe("[" + getDescription().getName() + "] " + text);
	}
	
	public void warning(String text) // Log a WARNING Message
	{
		log.warning("[" + getDescription().getName() + "] " + text);
	}
	
	/**
	 * Logs only when "logtoconsole" is true. Type 1 logs as info, 2 as severe and 3 as warning;
	 * any other type falls back to info.
	 */
	public void debug(String text, int type) // Debug Log
	{
		if(getConfig().getBoolean("logtoconsole", false) == true) // Check if we should log this stuff to the server console
		{
			if(type == 1) // Info
			{
				log.info("[" + getDescription().getName() + "] " + text);
			}
			else if(type == 2) // Severe
			{
				log.severe("[" + getDescription().getName() + "] " + text);
			}
			else if(type == 3) // Warning
			{
				log.warning("[" + getDescription().getName() + "] " + text);
			}
			else
			{
				log.info("[" + getDescription().getName() + "] " + text);
			}
		}
	}

	@Override
	public void onEnable() // Called on plugin enable
	{
		info("- Activating");
		serverutil = new ServerUtil(this);
		// The channel must be registered before any player can be sent to another server through
		// it.
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord"); // This is how we will connect the players to a new server
		// Runs before updateConfig so that a fresh file exists to add missing keys to.
		saveDefaultConfig(); // Save/Create config.yml
		updateConfig(); // Add any settings missing from an older config
		PluginManager pm = getServer().getPluginManager(); // Used to register events
		// Created before the handler and listeners are built, so they never see it as null.
		view = new HashMap<Player, String>(); // Hashmap to know what the player is looking at
		handler = new MenuHandler(this); // Create menu handler
		CommandListener cmd = new CommandListener(this); // Command listener
		// Commands and listeners are registered before the config loads. If loading fails, the
		// plugin is disabled anyway.
		getCommand("bm").setExecutor(cmd);
		getCommand("servers").setExecutor(cmd);
		pm.registerEvents(new PlayerListener(this), this);
		if(loadConfiguration()) // Check if we successfully loaded the config
		{
			info("Version " + getDescription().getVersion() + " enabled"); // Finish the plugin loading
		}
		else
		{
			warning("A error has occured while loading 'config.yml'; Disabling.");
			pm.disablePlugin(this);
		}
		
	}

	@Override
	public void onDisable() // Called on plugin disable
	{
		info("- Disabled");
	}

	/**
	 * Rereads config.yml and rebuilds both lists. The player may be null, in which case only the
	 * log receives the messages.
	 */
	public void onReload(Player player) // Called on reload command
	{
		info("Reloading");
		sendMessage(player, "Reloading...", ChatColor.GRAY);
		reloadConfig(); // Reload from file
		if(loadConfiguration()) // Load the config
		{
			info("Successfully reloaded!");
			sendMessage(player, "Reloaded!", ChatColor.GREEN);
		}
		else
		{
			info("Failed to reload!");
			sendMessage(player, "Reload failed!", ChatColor.RED);
		}
	}

	/**
	 * Only sets values in memory. Nothing here writes them back to config.yml.
	 */
	public void updateConfig() // Sets default values for any settings that are missing
	{
		FileConfiguration config = getConfig();
		// Logging
		if(!config.contains("logtoconsole"))
		{
			config.set("logtoconsole", false);
		}
		
		// Open on login
		if(!config.contains("openonlogin"))
		{
			config.set("openonlogin", false);
		}
		
		// Pinging
		if(!config.contains("ping.enabled"))
		{
			config.set("ping.enabled", true);
		}
		if(!config.contains("ping.timeout"))
		{
			config.set("ping.timeout", 5);
		}
	}
	
	/**
	 * Returns the last category whose file name matches, or null when none matches.
	 */
	public Catagory getCatagorybyName(String name) // Get a catagory by it's filename
	{
		Catagory c = null;
		if(catagories.size() > 0) // Check if we actually have any catagories
		{
			for(int i = 0; i < catagories.size(); i++) // Loop through all catagories to find the correct one
			{
				Catagory ct = catagories.get(i);
				if(ct != null)
				{
					if(ct.getFileName().equals(name))
					{
						c = ct;
					}
				}
			}
			return c; // Return catagory
		}
		else
		{
			return c; // No catagories found!
		}
	}
	
	/**
	 * Returns the last server whose file name matches, or null when none matches.
	 */
	public ServerButton getServerbyName(String name) // Get a button by it's filename
	{
		ServerButton b = null;
		if(buttons.size() > 0) // Check if we actually have servers
		{
			for(int i = 0; i < buttons.size(); i++) // Loop through all servers to find the correct one
			{
				ServerButton bt = buttons.get(i);
				if(bt.getFileName().equals(name))
				{
					b = bt;
				}
			}
			return b; // Return server
		}
		else
		{
			return b; // No servers found!
		}
	}
	
	/**
	 * A null colour becomes white. A null player gets nothing.
	 */
	public void sendMessage(Player player, String message, ChatColor color) // Used to send a message
	{
		if(color == null)
		{
			color = ChatColor.WHITE;
		}
		if(player != null)
		{
			player.sendMessage(ChatColor.BLACK + "[" + ChatColor.YELLOW + "BungeeMenu" + ChatColor.BLACK + "] " + color + message);
		}
	}
	
	@SuppressWarnings("deprecation")
	public boolean loadConfiguration() // Load the config file
	{
		if(getConfig() != null) // Check if we actually have a config
		{
			ArrayList<String> invalid = new ArrayList<String>(); // Invalid server/folder list
			catagories = new ArrayList<Catagory>();
			buttons = new ArrayList<ServerButton>();
			Permission fp = new Permission("bungeemenu.folders.*"); // Folder star permission
			Permission sp = new Permission("bungeemenu.servers.*"); // Server star permission
			Set<String> tc; // Folder filenames
			Set<String> tb; // Server filenames
			// Load Folders
			try
			{
				// A missing "folders" section makes getConfigurationSection return null. The NPE
				// is treated as a failed load, and the lists stay empty.
				tc = getConfig().getConfigurationSection("folders").getKeys(false);
			}
			catch(NullPointerException e) // Null pointer thrown when the folder does not exist in the config, not good!
			{
				severe("Returned null while attempting to get server folders from the config!"); // Print the error
				if(getConfig().getBoolean("logtoconsole", false) == true)
				{
					severe("=== Printing Stack Trace ===");
					e.printStackTrace();
				}
				return false;
			}
			// Load servers
			try
			{
				tb = getConfig().getConfigurationSection("servers").getKeys(false);
			}
			catch(NullPointerException e) // Null pointer thrown when the server folder does not exist in the config, not good!
			{
				severe("Returned null while attempting to get the servers from the config!"); // Print the error
				if(getConfig().getBoolean("logtoconsole", false) == true)
				{
					severe("=== Printing Stack Trace ===");
					e.printStackTrace();
				}
				return false;
			}
			for(int i = 0; i < tc.size(); i++) // Loop through all folders
			{
				
				String c = (String) tc.toArray()[i];
				if(c != null)
				{
					String display = getConfig().getString("folders." + c + ".displayname", "Folder"); // Folder display name
					List<String> desc = getConfig().getStringList("folders." + c + ".desc"); // Folder description
					Material mat = Material.getMaterial(getConfig().getString("folders." + c + ".icon", "STONE").toUpperCase());
					ItemStack icon = mat != null ? new ItemStack(mat) : null; // Folder icon, null when no material has that name
					boolean restrict = getConfig().getBoolean("folders." + c + ".restricted", false); // Restricted folder?
					if(display != null && icon != null)
					{
						// Restricted folders get "bungeemenu.folders.<key>", granted to ops by
						// default and inherited through the star permission. Bukkit throws
						// IllegalArgumentException if the name is already registered, for example
						// on a reload.
						if(restrict == true) // Register a permission for the restricted folder
						{
							try
							{
								final Permission p = new Permission("bungeemenu.folders." + c);
								p.setDefault(PermissionDefault.OP); // In case we are not using permissions and just Ops
								p.addParent("bungeemenu.folders.*", true);
								getServer().getPluginManager().addPermission(p);							
							}
							catch(IllegalArgumentException e) {} // Permission already exists!
						}
						Catagory t = new Catagory(c, display, desc, icon, restrict);
						if(t != null)
						{
							catagories.add(t); // add to catagory list
						}
					}
					else
					{
						invalid.add("Folder<" + c + ", " + i + ">");
					}
				}
			}
			for(int j = 0; j < tb.size(); j++) // Loop through all servers
			{
				String b = (String) tb.toArray()[j];
				if(b != null)
				{
					// Server Variables
					String display = getConfig().getString("servers." + b + ".displayname", "Server");
					List<String> desc = getConfig().getStringList("servers." + b + ".desc");
					// "root" means the server is not in any folder.
					String parent = getConfig().getString("servers." + b + ".parent", "root");
					boolean restrict = getConfig().getBoolean("servers." + b + ".restricted", false);
					String address = getConfig().getString("servers." + b + ".address", "localhost");
					// The port stays a string, exactly as read from the config.
					String port = getConfig().getString("servers." + b + ".port", "25565");
					Material mat = Material.getMaterial(getConfig().getString("servers." + b + ".icon", "STONE").toUpperCase());
					ItemStack icon = mat != null ? new ItemStack(mat) : null;
					if(display != null && parent != null && icon != null && address != null && port != null) // Make sure the server is real and visable!
					{
						ServerButton btn = new ServerButton(b, display, parent, icon, address, port, desc, restrict);
						boolean check = false;
						// A parent that names no loaded folder makes the server invalid, and it is
						// skipped.
						if(!parent.equals("root")) // If the server is apart of a folder
						{
							for(int c = 0; c < catagories.size(); c++) // Search for the correct catagory
							{
								Catagory ct = catagories.get(c);
								if(ct != null)
								{
								if(ct.getFileName().equals(parent)) // Found it
								{
									check = true;
								}
								}
							}
						}
						else
						{
							check = true;
						}
						if(btn != null && check == true) // If we the server existed and was apart of no catagory or a existing catagory, we should add it
						{
							if(restrict == true) // Register a permission for the restricted server
							{
								try
								{
									// Restricted servers get "bungeemenu.servers.<key>", which
									// works the same way as the folder permission above.
									final Permission p = new Permission("bungeemenu.servers." + btn.getFileName());
									p.setDefault(PermissionDefault.OP); // In case we are not using permissions and just Ops
									p.addParent("bungeemenu.servers.*", true);
									getServer().getPluginManager().addPermission(p);							
								}
								catch(IllegalArgumentException e) {} // Permission already exists!
							}
							buttons.add(btn); // Add it to the list
						}
						else
						{
							// Entries record the key and its position in iteration order, for
							// example "Server<lobby, 2>".
							invalid.add("Server<" + b + ", " + j + ">");
						}
					}
					else
					{
						invalid.add("Server<" + b + ", " + j + ">");
					}
				}
			}
			
			if(buttons.size() == 0) // No servers found, warn the owner
			{
				warning("No servers are registered in the config.yml!");
			}
			
			if(invalid.size() > 0) // We found invalid servers/folders, warn the owner
			{
				warning("Failed to load " + invalid.size() + " Servers/Folders because of a invalid configuration!");
				// These detail lines appear only when "logtoconsole" is enabled. The summary
				// warning above always appears.
				debug("=== Output Log ===", 2);
				for(int k = 0; k < invalid.size(); k++)
				{
					String msg = invalid.get(k);
					if(msg != null)
					{
						debug(msg, 2);
					}
				}
			}
			// The star permissions are registered after their children. On a reload they already
			// exist, so the exception is ignored.
			try
			{
				fp.recalculatePermissibles();
				sp.recalculatePermissibles();
				getServer().getPluginManager().addPermission(fp);
				getServer().getPluginManager().addPermission(sp);
			}
			catch(IllegalArgumentException e) {}
			debug("Successfully loaded " + catagories.size() + " Folders!", 1);
			debug("Sucessfully loaded " + buttons.size() + " Servers!", 1);
			return true; // Success
		}
		else
		{
			return false; // No config found
		}
	}
	
	/**
	 * With op set to true, an operator passes even without the node. Otherwise only the node
	 * itself counts.
	 */
	public boolean hasPermission(Player player, String perm, boolean op)
	{
		if(op) // Also allow OPs when requested
		{
			if(player.hasPermission(perm) || player.isOp())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return player.hasPermission(perm);
		}
	}
	
}
