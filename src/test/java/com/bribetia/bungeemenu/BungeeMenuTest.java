/*
 * Tests that run BungeeMenu inside StandInServer instances made in temporary folders, drive them
 * with console lines and ticks, and check what the consoles printed. Every server writes to the
 * single buffer out, and each helper resets it first, so the text a helper returns covers only
 * that step. start must run before run, ticks or rewriteConfig, because they use folder and
 * server. The @After hook stops every server a test created.
 */
package com.bribetia.bungeemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Runs BungeeMenu in the stand-in server, loaded from its plugin.yml, and reads what the console shows.
 */
public class BungeeMenuTest {

    /**
     * Covers a folder with lore, a restricted folder, a root server with status tags, a server
     * inside a folder, a restricted server, and lost, whose parent folder is never declared.
     */
    private static final String CONFIG = "folders:\n"
            + "  games: {displayname: Games, desc: ['&7Short games'], icon: CHEST}\n"
            + "  staff: {displayname: Staff, icon: CHEST, restricted: true}\n"
            + "servers:\n"
            + "  lobby: {displayname: '&aLobby', desc: ['%motd %playercount/%playermax'], address: _self_, port: 1, icon: GRASS}\n"
            + "  pvp: {displayname: PvP, parent: games, address: _self_, port: 1}\n"
            + "  admin: {displayname: Admin, restricted: true, address: _self_, port: 1}\n"
            + "  lost: {displayname: Lost, parent: nowhere}\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Shared by every server's console, so output from a backend server in the ping test lands
     * here too.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Holds every server made through server(), including backend ones, so stop() reaches them
     * all.
     */
    private final List<StandInServer> servers = new ArrayList<StandInServer>();
    private File folder;
    private StandInServer server;
    private BungeeMenu plugin;

    @After
    public void stop() {
        for (StandInServer s : servers) {
            s.stop();
        }
    }

    private StandInServer server(File folder, String properties) throws IOException {
        // server-port=0 comes first; the ping test reads the backend's port through getPort()
        // instead of fixing one.
        write(new File(folder, "server.properties"), "server-port=0\n" + properties);
        StandInServer s = new StandInServer(folder, new PrintStream(out, true, "UTF-8"));
        servers.add(s);
        return s;
    }

    /** Starts a server with BungeeMenu; a null config leaves the plug-in to write its default. */
    private void start(String config) throws Exception {
        // A new folder for each start, so no config is left over from an earlier server.
        folder = tmp.newFolder();
        if (config != null) {
            write(new File(folder, "plugins/BungeeMenu/config.yml"), config);
        }
        server = server(folder, "");
        plugin = (BungeeMenu) server.load(getClass().getClassLoader());
    }

    private void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private void rewriteConfig(String config) throws IOException {
        // Reload runs from the console, which CommandListener lets through without a permission
        // check.
        write(new File(folder, "plugins/BungeeMenu/config.yml"), config);
        run("bm reload");
    }

    private String run(String... lines) throws IOException {
        // Reset so the returned text holds only what these lines printed.
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString("UTF-8");
    }

    private String ticks(int count) throws IOException {
        out.reset();
        for (int i = 0; i < count; i++) {
            server.tick();
        }
        return out.toString("UTF-8");
    }

    @Test
    public void enablingWritesTheDefaultConfigAndLoadsItsFoldersAndServers() throws Exception {
        start(null);
        assertTrue(new File(folder, "plugins/BungeeMenu/config.yml").isFile());
        assertEquals(1, plugin.catagories.size());
        assertEquals(3, plugin.buttons.size());
        // GOLD is not a Material name, so Material.getMaterial returns null for those two icons;
        // the counts below are what the plug-in keeps in that case.
        rewriteConfig(CONFIG.replace("games'], icon: CHEST", "games'], icon: GOLD").replace("icon: GRASS", "icon: GOLD"));
        assertEquals(1, plugin.catagories.size());
        assertEquals(1, plugin.buttons.size());
    }

    @Test
    public void aConfigWithoutFoldersDisablesThePlugin() throws Exception {
        // Without a folders section the plug-in ends up disabled, and its /servers command is then
        // unknown.
        start("servers: {}\n");
        assertFalse(server.getPluginManager().isPluginEnabled(plugin));
        assertTrue(run("join alice", "alice /servers").contains("alice: Unknown command: servers"));
    }

    @Test
    public void theRootMenuShowsVisibleFoldersAndRootServersWithTheirLore() throws Exception {
        start(CONFIG);
        String menu = run("join alice", "alice /servers");
        // Folders come before servers, &a becomes §a, each lore line gets a §f prefix, and the
        // Lobby tags are filled from this server's MOTD and player counts.
        assertTrue(menu, menu.contains("alice opens §cServers (9 slots)\n  0: CHEST Games | §f§7Short games\n"
                + "  1: GRASS §aLobby | §fA Minecraft Server 1/20 | \n"));
        // A player without permissions sees no restricted entry and no entry that sits inside a
        // folder.
        assertFalse(menu, menu.contains("Staff") || menu.contains("Admin") || menu.contains("PvP"));
        assertNull(plugin.getServerbyName("lost"));
        // Ten root servers do not fit in 9 slots, so the menu grows to 18; entries with no name or
        // icon show as STONE Server, the tenth in slot 9.
        StringBuilder many = new StringBuilder("folders: {}\nservers:\n");
        for (int i = 0; i < 10; i++) {
            many.append("  s" + i + ": {address: _self_, port: 1}\n");
        }
        rewriteConfig(many.toString());
        menu = run("alice /servers");
        assertTrue(menu, menu.contains("alice opens §cServers (18 slots)") && menu.contains("  9: STONE Server"));
    }

    @Test
    public void restrictedEntriesShowToOpsViewallTheirOwnNodeOrItsStarParent() throws Exception {
        start(CONFIG);
        // alice is op, bob has viewall, carol has only the admin server's node, and dave has the
        // folders star node.
        run("join alice", "op alice", "join bob", "perm bob bungeemenu.viewall", "join carol",
                "perm carol bungeemenu.servers.admin", "join dave", "perm dave bungeemenu.folders.*");
        for (String name : new String[] {"alice", "bob"}) {
            String menu = run(name + " /servers");
            // With everything visible, the order is Games, Staff, Lobby, Admin, which puts Admin
            // in slot 3.
            assertTrue(menu, menu.contains("1: CHEST Staff") && menu.contains("3: STONE Admin"));
        }
        String carol = run("carol /servers");
        // Without Staff, Admin moves up to slot 2.
        assertTrue(carol, carol.contains("2: STONE Admin") && !carol.contains("Staff"));
        String dave = run("dave /servers");
        assertTrue(dave, dave.contains("1: CHEST Staff") && !dave.contains("Admin"));
    }

    @Test
    public void withNothingVisibleThePlayerIsToldItFailedAndTheConsoleThatOnlyPlayersCan() throws Exception {
        // The only server is restricted, so alice can see nothing; the bare servers line is sent
        // by the console.
        start("folders: {}\nservers:\n  admin: {restricted: true}\n");
        String shown = run("join alice", "alice /servers", "servers");
        assertTrue(shown, shown.contains("alice: §cFailed to open the servers menu"));
        assertFalse(shown, shown.contains("alice opens"));
        assertTrue(shown, shown.contains("Only players can open the server menu!"));
    }

    @Test
    public void clickingAFolderOpensItsMenuAndARestrictedOneIsRefused() throws Exception {
        start(CONFIG);
        run("join alice", "op alice", "alice /servers");
        // Slot 0 is Games, and its menu lists only PvP.
        assertTrue(run("click alice 0").contains("alice opens §cGames (9 slots)\n  0: STONE PvP | \n"));
        run("alice /servers");
        // The root menu was opened while alice was op, so Staff is still in slot 1 when she loses
        // op before clicking it.
        server.getOnlinePlayers()[0].setOp(false);
        String refused = run("click alice 1");
        assertTrue(refused, refused.contains("alice: §cYou don't have permission to view that folder!"));
        assertFalse(refused, refused.contains("opens"));
    }

    @Test
    public void clickingAServerSendsThePlayerThroughTheProxyAndClosesTheMenu() throws Exception {
        start(CONFIG);
        run("join alice", "alice /servers");
        String clicked = run("click alice 1");
        // Lobby sits in slot 1; the click sends Connect on the BungeeCord channel and then closes
        // the menu.
        assertTrue(clicked, clicked.contains("alice -> BungeeCord: Connect lobby\nalice closes §cServers\n"));
        assertTrue(plugin.view.isEmpty());
        assertTrue(run("alice /servers").contains("alice opens §cServers"));
        assertFalse(plugin.view.isEmpty());
        // A close made by the player also clears the plug-in's record of open menus.
        run("close alice");
        assertTrue(plugin.view.isEmpty());
    }

    @Test
    public void reloadReadsTheChangedConfigAndNeedsThePermission() throws Exception {
        start(CONFIG);
        String refused = run("join alice", "alice /bm reload", "alice /bm");
        assertTrue(refused, refused.contains("alice: §0[§eBungeeMenu§0] §cYou don't have permission to reload BungeeMenu!"));
        // Running /bm with no argument makes onCommand return false, so the usage is printed.
        assertTrue(refused, refused.contains("alice: /bm reload"));
        rewriteConfig(CONFIG.replace("&aLobby", "&aHub"));
        assertTrue(run("alice /servers").contains("1: GRASS §aHub"));
        assertTrue(run("op alice", "alice /bm reload").contains("alice: §0[§eBungeeMenu§0] §aReloaded!"));
    }

    @Test
    public void theMenuOpensTenTicksAfterJoiningOnlyWithOpenOnLogin() throws Exception {
        start("openonlogin: true\n" + CONFIG);
        run("join bob");
        // The menu opens on the tenth tick after the join and not before.
        assertFalse(ticks(9).contains("bob opens"));
        assertTrue(ticks(1).contains("bob opens §cServers"));
        rewriteConfig("openonlogin: false\n" + CONFIG);
        run("join carol");
        assertFalse(ticks(20).contains("carol opens"));
    }

    @Test(timeout = 20000)
    public void statusTagsComeFromEachServersPingAnswer() throws Exception {
        StandInServer backend = server(tmp.newFolder(), "motd=Survival $1\nmax-players=3\n");
        // The port is bound and then released, so nothing is listening there when the plug-in
        // pings it.
        int nothing;
        try (ServerSocket free = new ServerSocket(0)) {
            nothing = free.getLocalPort();
        }
        // Accepts the connection but never answers, so this ping has to end through the 300 ms
        // timeout.
        ServerSocket silent = new ServerSocket(0); // takes connections and never answers
        String tags = "desc: ['%motd|%playercount|%playermax|%status|%smartplayer'], address: localhost";
        String config = "folders: {}\nservers:\n  survival: {displayname: S, " + tags + ", port: "
                + backend.getPort() + "}\n  gone: {displayname: G, " + tags + ", port: " + nothing + "}\n"
                + "  silent: {displayname: Q, " + tags + ", port: " + silent.getLocalPort() + "}\n";
        start("ping: {timeout: 300}\n" + config);
        String menu = run("join alice", "alice /servers");
        silent.close();
        // A reachable server gives its MOTD, 0 of 3 players, and the green online and count tags.
        assertTrue(menu, menu.contains("0: STONE S | §fSurvival $1|0|3|§aonline§r|§a0/3§r"));
        // A server that refuses the connection gets Unavailable, -1 for both counts, and red tags.
        assertTrue(menu, menu.contains("1: STONE G | §fUnavailable|-1|-1|§coffline§r|§c-1/-1§r"));
        assertTrue(menu, menu.contains("2: STONE Q | §fUnavailable|-1|-1|§coffline§r"));
        backend.console("join x");
        backend.console("join y");
        // Two of three players turns the count tag yellow, and a full server turns it red.
        assertTrue(run("alice /servers").contains("|§e2/3§r"));
        backend.console("join z");
        assertTrue(run("alice /servers").contains("|§c3/3§r"));
        rewriteConfig("ping: {enabled: false}\n" + config);
        // With pinging turned off, the status reads Unknown and both counts are -1.
        assertTrue(run("alice /servers").contains("|-1|-1|§eUnknown§r|-1/-1"));
    }

    @Test
    public void refreshServerListAsksTheProxyThroughAnOnlinePlayer() throws Exception {
        start(CONFIG);
        // With nobody online there is no player to send through, so the refresh returns false.
        assertFalse(plugin.serverutil.refreshServerList());
        run("join alice");
        assertTrue(plugin.serverutil.refreshServerList());
        assertTrue(out.toString("UTF-8").contains("alice -> BungeeCord: GetServers"));
    }
}
