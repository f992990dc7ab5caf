package org.bukkit.util;

import java.awt.image.BufferedImage;

// Stand-in for the Bukkit API.
public class CachedServerIcon {

    public final BufferedImage image;

    public CachedServerIcon(BufferedImage image) {
        this.image = image;
    }
}
