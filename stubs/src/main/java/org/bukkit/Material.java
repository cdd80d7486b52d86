// Stand-in for the Bukkit 1.7.9 API, written from BungeeMenu's calls; not Bukkit's code.
package org.bukkit;

/**
 * The materials of the default config.yml, and STONE, the plug-in's fallback icon.
 */
public enum Material {
    STONE, GRASS, CHEST, DIAMOND_SWORD, BRICK;

    /**
     * The material with exactly that name, or null when there is none.
     */
    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) {
                return m;
            }
        }
        return null;
    }
}
