package com.bribetia.bungeemenu.util;

import com.bribetia.bungeemenu.BungeeMenu;
import com.bribetia.bungeemenu.GameServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ServerUtil {
	private BungeeMenu plugin;
	
	public ServerUtil(BungeeMenu plugin){
		this.plugin = plugin;
	}
	public ServerUtil(){
		this((BungeeMenu)Bukkit.getPluginManager().getPlugin("BungeeMenu"));
	}
	/**
	 * Grabs the server list from Bungee through the Plugin messaging system
	 * @return Whether or not the refresh happened successfully
	 */
	@SuppressWarnings("deprecation")
	public boolean refreshServerList(){
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		try{
			out.writeUTF("GetServers");
			Player p = Bukkit.getOnlinePlayers()[0];
			if(p == null){
				return false;
			}
			p.sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
			return true;
		}catch(IOException e){
			plugin.warning("A error has occured while trying to refresh the server list");
			return false;
		}catch(NullPointerException e){
			plugin.warning("No active players online to channel the BungeeCord message through");
			return false;
		}catch(ArrayIndexOutOfBoundsException e){
			plugin.warning("No active players online to channel the BungeeCord message through");
			return false;
		}
	}
	/**
	 * Contacts the gameserver specified by address and port and returns a object containing information
	 * @param address the server address of the game server
	 * @param port the port of the game server
	 * @return a GameServer object containing the various info, or null if some other issue happened.
	 */
	public GameServer getGameServer(String address, int port){
		GameServer server = null;
		if(address != null && port > 0 && plugin.getConfig().getBoolean("ping.enabled", true)){
			if("_self_".equals(address)){
				server = new GameServer(address, port, Bukkit.getVersion(), Bukkit.getMotd(), Bukkit.getOnlinePlayers().length, Bukkit.getMaxPlayers());
				return server;
			}
			Socket socket = new Socket();
			try{
				socket.connect(new InetSocketAddress(address, port), plugin.getConfig().getInt("ping.timeout", 5));
				socket.setSoTimeout(plugin.getConfig().getInt("ping.timeout", 5)); // Also bounds the wait for the answer
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				DataInputStream in = new DataInputStream(socket.getInputStream());
				out.write(0xFE);
				out.write(0x01);
				out.write(0xFA);
				out.writeShort(11);
				out.writeChars("MC|PingHost");
				out.writeShort(7 + (2 * address.length()));
				out.writeByte(0x49);
				out.writeShort(address.length());
				out.writeChars(address);
				out.writeInt(port);
				out.flush();
				if(in.read() != 0xFF){
					plugin.severe("Server '"+address+":"+port+"' Returned a invalid packet!");
					socket.close();
					return null;
				}
				short b = in.readShort();
				StringBuilder sb = new StringBuilder();
				for(int m = 0; m < b; m++){
					sb.append(in.readChar());
				}
				out.close();
				String[] info = sb.toString().split("\u0000");
				if(info.length < 6){
					plugin.warning("A Incorrect amount of info was received from '"+address+":"+port+"'");
					return null;
				}
				server = new GameServer(address, port, info[2], info[3], Integer.parseInt(info[4]), Integer.parseInt(info[5]));
				return server;
			}catch(Exception e){
				plugin.debug("Could not ping '"+address+":"+port+"': "+e, 3);
			}finally{
				try{ socket.close(); }catch(IOException e){}
			}
		}
		return server;
	}
	public GameServer getGameServer(String address, String port){
		return getGameServer(address, Integer.parseInt(port));
	}
	/**
	 * 
	 * @param address the server address of the game server
	 * @param port the port of the game server
	 * @return the MOTD, or null if error
	 */
	public String getMOTD(String address, int port){
		if(address != null && port > 0){
			GameServer server = getGameServer(address, port);
			if(server != null)
				return server.getMOTD();
		}
		return null;
	}
	public String getMOTD(String address, String port){
		return getMOTD(address, Integer.parseInt(port));
	}
	/**
	 * 
	 * @param address the server address of the game server
	 * @param port the port of the game server
	 * @return the player count, or -1 if error
	 */
	public int getPlayerCount(String address, int port){
		if(address != null && port > 0){
			GameServer server = getGameServer(address, port);
			if(server != null)
				return server.getPlayerCount();
		}
		return -1;
	}
	public int getPlayerCount(String address, String port){
		return getPlayerCount(address, Integer.parseInt(port));
	}
	/**
	 * 
	 * @param address the server address of the game server
	 * @param port the port of the game server
	 * @return the player max, or -1 if error
	 */
	public int getPlayerMax(String address, int port){
		if(address != null && port > 0){
			GameServer server = getGameServer(address, port);
			if(server != null)
				return server.getPlayerMax();
		}
		return -1;
	}
	public int getPlayerMax(String address, String port){
		return getPlayerMax(address, Integer.parseInt(port));
	}
	/**
	 * 
	 * @param address the server address of the game server
	 * @param port the port of the game server
	 * @return whether or not the address is "self"
	 */
	@SuppressWarnings("deprecation")
	public boolean isAddressSelf(String address, int port){
		if(address == null  || port <= 0)
			return false;
		if(address.equals(Bukkit.getServer().getIp()) && port == Bukkit.getServer().getPort())
			return true;
		return false;
	}
	public boolean isAddressSelf(String address, String port){
		return isAddressSelf(address, Integer.parseInt(port));
	}
}
