// Stand-in for a Minecraft server, the host that loads Bukkit plug-ins; written for BungeeMenu, not Minecraft's code.
package standin;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads server.properties from its folder, loads plug-ins, answers the old (1.6) server-list ping
 * and runs console lines. Every call into a plug-in happens on the thread that ticks and reads
 * the console; the ping is answered on a thread of its own.
 */
public class StandInServer extends Server {

    private static final int PROTOCOL = 5;
    private final File folder;
    private ServerSocket ping;
    private long resumeAt;
    private boolean running = true;

    public StandInServer(File folder, PrintStream out) throws IOException {
        super(out);
        this.folder = folder;
        Properties props = new Properties();
        File file = new File(folder, "server.properties");
        if (file.exists()) {
            try (Reader in = new FileReader(file)) {
                props.load(in);
            }
        }
        ip = props.getProperty("server-ip", "").trim();
        port = Integer.parseInt(props.getProperty("server-port", "25565").trim());
        motd = props.getProperty("motd", "A Minecraft Server");
        maxPlayers = Integer.parseInt(props.getProperty("max-players", "20").trim());
        Bukkit.setServer(this);
        startPing();
    }

    /**
     * Loads the plug-in whose plugin.yml the class loader holds, gives it the data folder
     * plugins/NAME/ and its commands, and enables it.
     */
    public Plugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("No plugin.yml found");
            }
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), loader);
        for (Map.Entry<String, Map<String, Object>> c : description.getCommands().entrySet()) {
            Object usage = c.getValue() == null ? null : c.getValue().get("usage");
            // Only the usage entry is read, so aliases, permission and description from plugin.yml
            // are ignored and a command answers to its own name alone, unlike Bukkit, which also
            // registers the aliases.
            commands.put(c.getKey().toLowerCase(), new PluginCommand(c.getKey(), usage == null ? null : usage.toString(), plugin));
        }
        getPluginManager().enablePlugin(plugin);
        return plugin;
    }

    /**
     * Runs one console line: join NAME, op NAME, perm NAME NODE, NAME /COMMAND ARGS, click NAME
     * SLOT, close NAME, wait TICKS, stop, or else a command from the console.
     */
    public void console(String line) {
        String[] w = line.trim().split("\\s+");
        String verb = w[0];
        int words = Arrays.asList("perm", "click").contains(verb) ? 3 : Arrays.asList("op", "close", "join", "wait").contains(verb) ? 2 : 0;
        try {
            switch (words == 0 || w.length == words ? verb : "usage") {
                case "":
                    break;
                case "stop":
                    stop();
                    break;
                case "wait":
                    resumeAt = currentTick + Long.parseLong(w[1]);
                    break;
                case "join":
                    join(w[1]);
                    break;
                case "usage":
                    getConsoleSender().sendMessage("Usage: join NAME | op NAME | perm NAME NODE | NAME /COMMAND ARGS"
                            + " | click NAME SLOT | close NAME | wait TICKS | stop | a console command");
                    break;
                // Op, like the other player lines, needs the player online here, whereas the op
                // command of a real server's console also takes the name of a player who is
                // offline.
                case "op":
                case "perm":
                case "click":
                case "close":
                    Player named = find(w[1]);
                    if (named != null) {
                        playerLine(named, verb, w);
                    }
                    break;
                default:
                    if (w.length > 1 && w[1].startsWith("/")) {
                        Player player = find(verb);
                        if (player != null) {
                            dispatch(player, w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
                        }
                    } else {
                        dispatch(getConsoleSender(), verb, Arrays.copyOfRange(w, 1, w.length));
                    }
            }
        } catch (NumberFormatException e) {
            getConsoleSender().sendMessage("Not a number: " + line);
        }
    }

    private void playerLine(Player player, String verb, String[] w) {
        if (verb.equals("op")) {
            player.setOp(true);
            getConsoleSender().sendMessage("Made " + player.getName() + " a server operator");
        } else if (verb.equals("perm")) {
            player.grant(w[2]);
            getConsoleSender().sendMessage("Granted " + w[2] + " to " + player.getName());
        } else if (verb.equals("close")) {
            player.closeInventory();
        } else {
            InventoryView view = player.getOpenInventory();
            int slot = Integer.parseInt(w[2]);
            if (view == null) {
                getConsoleSender().sendMessage(player.getName() + " has no inventory open");
            } else if (slot < 0 || slot >= view.getTopInventory().getSize()) {
                getConsoleSender().sendMessage("No slot " + slot + " in " + view.getTopInventory().getTitle());
            } else {
                getPluginManager().callEvent(new InventoryClickEvent(view, slot));
            }
        }
    }

    private void join(String name) {
        // A second join under a name already online is refused here, unlike a real server, which
        // drops the first connection and lets the new one in.
        if (find(name, false) != null) {
            getConsoleSender().sendMessage(name + " is online already");
            return;
        }
        Player player = new Player(name);
        players.add(player);
        getConsoleSender().sendMessage(name + " joined the game");
        getPluginManager().callEvent(new PlayerJoinEvent(player));
    }

    private Player find(String name) {
        return find(name, true);
    }

    private Player find(String name, boolean say) {
        for (Player p : players) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        if (say) {
            getConsoleSender().sendMessage("No player named " + name);
        }
        return null;
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        PluginCommand command = getPluginCommand(label);
        if (command == null || !getPluginManager().isPluginEnabled(command.getPlugin())) {
            sender.sendMessage("Unknown command: " + label);
            return;
        }
        command.execute(sender, label, args);
    }

    /**
     * Disables the plug-ins and stops answering the ping.
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        getConsoleSender().sendMessage("Stopping the server");
        getPluginManager().disablePlugins();
        try {
            if (ping != null) {
                ping.close();
            }
        } catch (IOException e) {
            getConsoleSender().sendMessage("Could not close the ping port: " + e);
        }
    }

    private void startPing() {
        try {
            ping = new ServerSocket();
            ping.bind(ip.isEmpty() ? new InetSocketAddress(port) : new InetSocketAddress(ip, port));
            port = ping.getLocalPort();
        } catch (IOException e) {
            // The server goes on without the ping when the port cannot be bound, unlike a real
            // server, which gives up starting.
            getConsoleSender().sendMessage("Port " + port + " is taken (" + e.getMessage() + "); the server-list ping is not answered");
            ping = null;
            return;
        }
        Thread thread = new Thread(() -> {
            while (!ping.isClosed()) {
                answerPing();
            }
        }, "ping");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * To a connection that starts with 0xFE: 0xFF, the length in characters, then
     * "§1\0protocol\0version\0motd\0online\0max" in UTF-16BE.
     */
    private void answerPing() {
        try (Socket socket = ping.accept()) {
            socket.setSoTimeout(2000);
            InputStream in = socket.getInputStream();
            if (in.read() != 0xFE) {
                return;
            }
            String text = "\u00a71\0" + PROTOCOL + "\0" + getVersion() + "\0" + getMotd() + "\0"
                    + getOnlinePlayers().length + "\0" + getMaxPlayers();
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.write(0xFF);
            out.writeShort(text.length());
            out.writeChars(text);
            out.flush();
            socket.shutdownOutput();
            // Reads what the client sent after 0xFE, so that closing does not reset the connection.
            while (in.read() != -1) {
                continue;
            }
        } catch (IOException e) {
            // The client went away or sent nothing in time: there is nobody to answer.
        }
    }

    /**
     * java -jar bukkit-standin.jar [PLUGIN.jar ...], in the folder that serves as the server's.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        StandInServer server = new StandInServer(new File("."), System.out);
        server.getConsoleSender().sendMessage("Starting " + server.getVersion() + " on port " + server.getPort());
        for (String jar : args) {
            server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                server.getConsoleSender().sendMessage("Console closed: " + e);
            }
            lines.add("stop");
        }, "console");
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            // A fixed 50 ms sleep before each tick lets time spent inside the tick slow the tick
            // count, unlike a real server, which shortens its waits to catch up towards 20 ticks a
            // second.
            Thread.sleep(50);
            try {
                server.tick();
                String line;
                while (server.running && server.currentTick >= server.resumeAt && (line = lines.poll()) != null) {
                    server.console(line);
                }
            } catch (RuntimeException e) {
                Logger.getLogger("Minecraft").log(Level.SEVERE, "Unhandled exception in a plug-in", e);
            }
        }
    }
}
