/*
 * Reloads the plugin's configuration for a sender holding perworldrules.reload and confirms with
 * the reloaded message; the arguments and player reference are not used.
 */
package com.renriren.perworldrules.commands;

import com.renriren.perworldrules.Messaging;
import com.renriren.perworldrules.Utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Rules_reload {
    Map<String, String> data = new HashMap<>();
    Player p = null;
    CommandSender sender = null;
    String perm = "";
    String[] args = new String[0];
    public Rules_reload(CommandSender sender, String perm, String[] args) {
        p = (sender instanceof Player)? (Player)sender : null;
        this.sender = sender;
        this.args = args;
        this.perm = "perworldrules." + perm;
        if (!sender.hasPermission(this.perm)) {
            Messaging.send("access-denied", sender);
            return;
        }
        processCommand();
    }
    private void processCommand() {
        // Reaches the plugin instance through the static field on Utils.
        Utils.plugin.reloadConfig();
        Messaging.send("reloaded",sender);
    }
}
