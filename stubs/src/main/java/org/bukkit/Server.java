// Stand-in for the Bukkit 1.7.9 API, written from BungeeMenu's calls; not Bukkit's code.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitTask;

/**
 * The state that the API and the stand-in server (standin.StandInServer) share: settings, online
 * players, commands, plug-ins and the tasks that wait for a tick.
 */
public class Server {

    protected String ip;
    protected int port;
    protected String motd;
    protected int maxPlayers;
    protected long currentTick;
    protected final List<Player> players = new CopyOnWriteArrayList<Player>();
    protected final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final List<Task> tasks = new ArrayList<Task>();
    private final PluginManager pluginManager = new PluginManager();
    private final Messenger messenger = new Messenger();
    private final ConsoleCommandSender console;

    public Server(PrintStream out) {
        console = new ConsoleCommandSender(out);
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getMotd() {
        return motd;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public String getVersion() {
        return "1.7.9 stand-in server (not Minecraft)";
    }

    public Player[] getOnlinePlayers() {
        return players.toArray(new Player[0]);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /**
     * Runs the task once, when that many ticks have passed (what BukkitScheduler does on a server).
     */
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task t = new Task(plugin, task, currentTick + Math.max(1, delay));
        tasks.add(t);
        return t;
    }

    /**
     * One server tick: runs the tasks that fall due, for plug-ins still enabled.
     */
    public void tick() {
        currentTick++;
        for (Task t : new ArrayList<Task>(tasks)) {
            if (t.due <= currentTick) {
                tasks.remove(t);
                if (pluginManager.isPluginEnabled(t.plugin)) {
                    t.task.run();
                }
            }
        }
    }

    private static class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable task;
        final long due;

        Task(Plugin plugin, Runnable task, long due) {
            this.plugin = plugin;
            this.task = task;
            this.due = due;
        }
    }
}
