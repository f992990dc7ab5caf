/*
 * Runs plugins in-process: load reads plugin.yml from a jar or folder and enables its main class,
 * and join and ping fire events through one PluginManager.
 */
package org.bukkit;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.CachedServerIcon;
import org.yaml.snakeyaml.Yaml;

// Stand-in for the Bukkit API, a Minecraft server run in a folder, and the avatar service:
// https URLs are answered from avatars/ in that folder.
public class Server {

    private static File avatars;

    static {
        // Unlike a real server, every https URL in the JVM is read from the avatars folder by its
        // last path segment. That folder is static, so the last Server built sets it for all of
        // them.
        URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new File(avatars, new File(url.getPath()).getName()).toURI().toURL().openConnection();
            }
        } : null);
    }

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Set<OfflinePlayer> bannedPlayers = new HashSet<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public Server(File folder) {
        this.folder = folder;
        avatars = new File(folder, "avatars");
    }

    // Loads plugins/*.jar, then takes console commands (see README).
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(jar);
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
            String[] words = line.split(" ");
            if (words[0].equals("join")) {
                server.join(words[1], words[2]);
            } else if (words[0].equals("ban")) {
                server.bannedPlayers.add(new OfflinePlayer(words[1]));
            } else if (words[0].equals("ping")) {
                ServerListPingEvent event = server.ping(words[1]);
                System.out.println(event.getMotd());
                if (event.getServerIcon() != null) {
                    BufferedImage icon = event.getServerIcon().image;
                    System.out.println("icon " + icon.getWidth() + "x" + icon.getHeight());
                }
            }
        }
        for (JavaPlugin plugin : server.plugins) {
            plugin.onDisable();
        }
    }

    public void load(File jarOrFolder) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jarOrFolder.toURI().toURL()});
        Map<String, String> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main")).newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void join(String name, String address) throws Exception {
        pluginManager.callEvent(new PlayerJoinEvent(new Player(name, new InetSocketAddress(address, 0))));
    }

    public ServerListPingEvent ping(String address) throws Exception {
        ServerListPingEvent event = new ServerListPingEvent(InetAddress.getByName(address), "A Minecraft Server");
        pluginManager.callEvent(event);
        return event;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Logger getLogger() {
        return Logger.getLogger("Server");
    }

    public Set<OfflinePlayer> getBannedPlayers() {
        return bannedPlayers;
    }

    public CachedServerIcon loadServerIcon(File png) throws Exception {
        BufferedImage image = ImageIO.read(png);
        if (image.getWidth() != 64 || image.getHeight() != 64) {
            throw new IllegalArgumentException("An icon must be 64x64");
        }
        return new CachedServerIcon(image);
    }
}
