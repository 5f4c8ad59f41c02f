// Stand-in for the Bukkit API: only the materials the plug-in and the stand-in server use.
package org.bukkit;

public enum Material {
    AIR, WRITABLE_BOOK;

    /** The material of that name in any case, or null when the server has none. */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
