// Stand-in for the Bukkit API: only the materials the plug-in and the stand-in server use.
package org.bukkit;

public enum Material {
    AIR, WRITABLE_BOOK;

    /**
     * The material of that name in any case, or null when the server has none. Started with
     * -Dstandin.nobooks=true, this server plays an older one that has no writable books.
     */
    public static Material matchMaterial(String name) {
        if (name.equalsIgnoreCase("writable_book") && Boolean.getBoolean("standin.nobooks"))
            return null;
        try {
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
