package com.zenremex.gopaintman.missyou;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{

    List<String> missYouMessages = new ArrayList<String>();
    Map<String, String> playerIps = new ConcurrentHashMap<String,String>(); //Key is ip, value is name
    String bannedMessage;
    boolean showFace;


    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);

        saveDefaultConfig();

        showFace = getConfig().getBoolean("showFace");

        // PlayerIps keys are addresses with - for . and values are player names, as written by
        // savePlayerIps.
        if (getConfig().getConfigurationSection("PlayerIps") != null) {
            getLogger().info("Loading PlayerIPs");
            Set<String> addresses = getConfig().getConfigurationSection("PlayerIps").getKeys(false);
            ConfigurationSection configurationSection = getConfig().getConfigurationSection("PlayerIps");
            for (String s : addresses) {
                getLogger().info(s);
                playerIps.put(s, configurationSection.getString(s));
            }

        } else {
            getLogger().info("PlayerIPs is empty! Get some players!");
        }
        missYouMessages = getConfig().getStringList("Messages");

        // The key is read with three n's, so the config file must use that exact spelling.
        bannedMessage = getConfig().getString("BannnedMessage");

        // Guards the random pick in onServerListEvent, since nextInt(0) throws.
        if (missYouMessages.size() == 0) {
            getServer().getLogger().info("[MissYou] Your messages list has no messages and could cause an error! Setting default messages...");
            missYouMessages.add("We miss you %p");
        }

    }

    @Override
    public void onDisable() {

        try {
            getServer().loadServerIcon(new File("server-icon.png"));
        }catch (Exception e)  {
            //ignored
        }
    }

    @EventHandler
    public void onServerListEvent(ServerListPingEvent event) {

        if (playerIps.containsKey(event.getAddress().getHostAddress().replace(".", "-")) && missYouMessages.size() != 0) {
            if (isPlayerBanned(playerIps.get(event.getAddress().getHostAddress().replace(".", "-")))) {
                // Throws if the BannnedMessage key (spelled with three n's) is absent from the
                // config, since bannedMessage is then null.
                event.setMotd(ChatColor.translateAlternateColorCodes('&', bannedMessage).replace("%p",playerIps.get(event.getAddress().getHostAddress().replace(".", "-"))));
            } else {
                if (showFace) {
                    File playerSkinFile = null;
                    try {
                        URL url = new URL("https://minotar.net/avatar/" + playerIps.get(event.getAddress().getHostAddress().replace(".", "-")) + ".png");
                        BufferedImage image = ImageIO.read(url);

                        // Type 0 is TYPE_CUSTOM, which cannot be passed to the BufferedImage
                        // constructor, so ARGB is used instead.
                        int type = image.getType() == BufferedImage.TYPE_CUSTOM? BufferedImage.TYPE_INT_ARGB : image.getType();

                        //Resize to 64,64
                        BufferedImage resizedImage = new BufferedImage(64, 64, type);

                        //write the file to <player name>skinFile.png
                        //and make the server icon whatever the skin file ends up being
                        playerSkinFile = new File(getDataFolder(), playerIps.get(event.getAddress().getHostAddress().replace(".", "-")) + "skinFile.png");
                        Graphics2D gfx = resizedImage.createGraphics();
                        gfx.drawImage(image, 0, 0, 64, 64, null);
                        gfx.dispose();
                        if (!playerSkinFile.exists()) playerSkinFile.createNewFile();
                        ImageIO.write(resizedImage, "png", playerSkinFile);
                        event.setServerIcon(getServer().loadServerIcon(playerSkinFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The temporary face file is removed only when the JVM exits, so one file
                        // per player accumulates in the data folder until shutdown.
                        if (playerSkinFile != null) {
                            playerSkinFile.deleteOnExit();
                        }
                        // Runs on every ping that reaches this branch, even when fetching the face
                        // failed; the icon loaded from server-icon.png 40 ticks later is not
                        // assigned to anything here.
                        getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getServer().loadServerIcon(new File("server-icon.png"));
                                } catch (Exception e) {
                                    //ignored
                                }
                            }
                        }, 40L); //Wait 2 seconds (40 ticks) then reset bukkit logo

                        //playerSkinFile is only deleted after the server has shutdown.
                    }
                }
                // A random message is chosen on each ping; %p becomes the stored name and %l a
                // line break.
                event.setMotd(ChatColor.translateAlternateColorCodes('&', missYouMessages.get(new Random().nextInt(missYouMessages.size())).replace("%p", playerIps.get(event.getAddress().getHostAddress().replace(".", "-"))).replace("%l","\n")));


            }
        }


    }

    @Override
    public void saveConfig() {
        getConfig().options().header("#Messages that will show to previously logged in players randomly\n" +
                "%p = player's name\n" +
                "%l = new line\n" +
                "#Leave PlayerIps blank, this is where player's ips are stored\n" +
                "Better way of doing this soon to come\n" +
                "Change the banned message to a message that will be shown to banned players on the ping list\n" +
                "Set showface to true if you want the serverlogo to become the player's face");
        super.saveConfig();
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // A name already stored under any address is not re-recorded, so a known player joining
        // from a new address keeps only the old one.
        if (!playerIps.containsValue(event.getPlayer().getName())) {
            playerIps.put(event.getPlayer().getAddress().getAddress().getHostAddress().replace(".", "-"), event.getPlayer().getName());
            savePlayerIps();
            getLogger().info(event.getPlayer().getAddress().getAddress().getHostAddress().replace(".", "-"));
        }
    }

    public void savePlayerIps() {
        //Save all the known players in the config section PlayerIps
        //format of a map entry: ip=player name
        List<String> addresses = new ArrayList<String>(playerIps.keySet());
        List<String> pNames = new ArrayList<String>(playerIps.values());
        // keySet() and values() of the same unmodified map iterate in matching order, so index
        // i pairs each address with its own name.
        for (int i = 0; i < playerIps.size(); i++) {
            getConfig().set("PlayerIps." + addresses.get(i), pNames.get(i));
        }
        saveConfig();
    }


    boolean isPlayerBanned(String name) {
        for (OfflinePlayer op : getServer().getBannedPlayers()) {
            if (name.equalsIgnoreCase(op.getName())) return true;
        }
        return false;
    }

}



/*
-Checks Server List Ping Event

If the ip is not in the data of players who previously have played on the server it will go to a Bukkit Default Message
If it IS it will continue

Check if banned:
    YES:
        Show banned message
    NO:
        If showFace is set, change serverIcon to the player's face
        Set motd to random message but use the players ign to get the messag
*/
