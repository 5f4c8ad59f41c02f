// Stand-in for the Bukkit API: a player of the stand-in server, as op or with the permission nodes given.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender, OfflinePlayer, LivingEntity {
    private final Server server;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private World world;
    private boolean op;
    private Set<String> permissions = new HashSet<>();

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    /** Puts the player in world; nodes given ("op" for all of them) replace those held. */
    public void place(World world, String... nodes) {
        this.world = world;
        if (nodes.length == 0)
            return;
        op = nodes[0].equals("op");
        permissions = new HashSet<>();
        for (String node : nodes)
            permissions.add(node.toLowerCase());
    }

    public String getName() {
        return name;
    }

    /** As an offline-mode server derives it from the name, so it stays across restarts. */
    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public World getWorld() {
        return world;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void closeInventory() {
        server.print(name + ": inventory closed");
    }

    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node.toLowerCase());
    }

    @Override
    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message);
    }
}
