// Stand-in for the Bukkit API: the static door to the one running stand-in Server.
package org.bukkit;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }
}
