package com.bribetia.bungeemenu;

/**
 * Holds status values for one server.
 */
public class GameServer 
{
	private String address;
	private int port;
	private String version;
	private String motd;
	private int playersonline;
	private int maxplayers;
	
	public GameServer(String address, int port, String version, String motd, int playersonline, int maxplayers) 
	{
		this.address = address;
		this.port = port;
		this.version = version;
		this.motd = motd;
		this.playersonline = playersonline;
		this.maxplayers = maxplayers;
	}
	
	/**
	 * Gets the server address
	 */
	public String getAddress()
	{
		return this.address;
	}
	
	/**
	 * The port the server belongs to
	 */
	public int getPort()
	{
		return this.port;
	}
	
	/**
	 * The version of the server
	 */
	public String getVersion()
	{
		return this.version;
	}
	
	/**
	 * The server's Message of the Day (MOTD)
	 */
	public String getMOTD()
	{
		return this.motd;
	}
	
	/**
	 * The number of players currently logged on the server
	 */
	public int getPlayerCount()
	{
		return this.playersonline;
	}
	
	/**
	 * The max players that can join the server
	 */
	public int getPlayerMax()
	{
		return this.maxplayers;
	}
	
	/**
	 * Returns true if the server is currently online, false otherwise
	 */
	public boolean isOnline()
	{
		if(this.port != -1 && this.maxplayers > -1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
