// Stand-in for the Bukkit 1.7.9 API, written from BungeeMenu's calls; not Bukkit's code.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML file's configuration. A missing file is empty; one that cannot be read is logged and empty.
 */
public class FileConfiguration extends ConfigurationSection {

    @SuppressWarnings("unchecked")
    public FileConfiguration(File file) {
        super(new LinkedHashMap<String, Object>());
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                Object data = new Yaml().load(in);
                if (data instanceof Map) {
                    map = (Map<String, Object>) data;
                }
            } catch (Exception e) {
                Logger.getLogger("Minecraft").severe("Cannot load " + file + ": " + e);
            }
        }
    }
}
