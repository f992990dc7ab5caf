/*
 * Saves its map as block-style YAML, with "# " put before each header line.
 */
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Stand-in for the Bukkit API: a config file, which holds its own options.
public class FileConfiguration extends ConfigurationSection {

    private String header;

    public FileConfiguration(Map<String, Object> map) {
        super(map);
    }

    public FileConfiguration options() {
        return this;
    }

    public void header(String header) {
        this.header = header;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String text = new Yaml(options).dump(map);
        if (header != null) {
            text = "# " + header.replace("\n", "\n# ") + "\n" + text;
        }
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }
}
