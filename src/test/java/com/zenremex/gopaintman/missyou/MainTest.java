/*
 * Runs the plugin built into target/classes on the stub server in a temporary folder and checks it
 * end to end. A join stores the player's name by address in plugins/MissYou/config.yml under a
 * header. A ping sets the MOTD and icon for the pinging address, and that state must survive a
 * fresh server on the same folder.
 */
package com.zenremex.gopaintman.missyou;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call builds a new server over the same folder, so a later call reloads what earlier
     * calls saved.
     */
    Server start() throws Exception {
        Server server = new Server(folder.getRoot());
        server.load(new File("target/classes"));
        return server;
    }

    @Test
    public void joinIsStoredOnceUnderTheHeaderAndReloaded() throws Exception {
        Server server = start();
        server.join("Alex", "127.0.0.5");
        server.join("Alex", "127.0.0.7");
        String config = new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/MissYou/config.yml").toPath()));
        assertTrue(config.startsWith("# #Messages that will show"));
        // The key uses dashes, not dots, because ConfigurationSection.set splits paths on dots, so
        // a dotted address would nest.
        assertTrue(config.contains("127-0-0-5: Alex"));
        // A second address for a name that is already known is not stored.
        assertFalse(config.contains("127-0-0-7"));
        assertTrue(start().ping("127.0.0.5").getMotd().contains("Alex"));
    }

    @Test
    public void pingGetsMessageByAddress() throws Exception {
        Server server = start();
        server.join("Alex", "127.0.0.5");
        server.join("Sam", "127.0.0.6");
        server.getBannedPlayers().add(new OfflinePlayer("Sam"));
        assertEquals("\u00a76We miss you, Alex!\n\u00a77Come back soon", server.ping("127.0.0.5").getMotd());
        assertEquals("\u00a7cSam, you are banned", server.ping("127.0.0.6").getMotd());
        // An address that never joined keeps the default MOTD.
        assertEquals("A Minecraft Server", server.ping("127.0.0.7").getMotd());
    }

    @Test
    public void showFaceMakesTheAvatarTheIcon() throws Exception {
        // No Messages here: Main falls back to its own.
        Files.write(new File(folder.newFolder("plugins", "MissYou"), "config.yml").toPath(), "showFace: true".getBytes());
        BufferedImage avatar = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        avatar.getGraphics().fillRect(0, 0, 16, 16);
        // The stub answers any https URL whose path ends in Alex.png from this file.
        ImageIO.write(avatar, "png", new File(folder.newFolder("avatars"), "Alex.png"));
        Server server = start();
        server.join("Alex", "127.0.0.5");
        server.join("Sam", "127.0.0.6");
        assertEquals("We miss you Alex", server.ping("127.0.0.5").getMotd());
        // Reading pixel (63, 63) needs an icon at least 64 wide and high, though the avatar is
        // 16x16.
        assertEquals(Color.WHITE.getRGB(), server.ping("127.0.0.5").getServerIcon().image.getRGB(63, 63));
        assertEquals("We miss you Sam", server.ping("127.0.0.6").getMotd());
        // Sam has no file in avatars, so no icon is set.
        assertNull(server.ping("127.0.0.6").getServerIcon());
    }
}
