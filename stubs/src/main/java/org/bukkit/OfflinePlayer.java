package org.bukkit;

// Stand-in for the Bukkit API.
public class OfflinePlayer {

    private final String name;

    /**
     * Unlike Bukkit's players, two with one name are not equal here.
     */
    public OfflinePlayer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
