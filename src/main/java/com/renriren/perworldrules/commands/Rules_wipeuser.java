/*
 * Clears one player's stored settings through Utils.wipeUserSettings, after resolving the name in
 * the first argument to a UUID. Rules handles a bare wipeuser itself, so on that path args[0]
 * holds the name. An unresolvable name stops with invalid-player before anything is wiped.
 */
package com.renriren.perworldrules.commands;

import com.renriren.perworldrules.Messaging;
import com.renriren.perworldrules.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Rules_wipeuser {
    Player p = null;
    CommandSender sender = null;
    String perm = "";
    String[] args = new String[0];
    Map<String, String> data = new HashMap<>();
    public Rules_wipeuser(CommandSender sender, String perm, String[] args) {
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
        data.put("%player%", args[0]);
        // The exact name, online or offline; a name never seen is reported as invalid.
        String target = Utils.getUUID(args[0], true);
        if(target.equals("")) {
            Messaging.send("invalid-player", sender, data);
            return;
        }
        // The non-empty result of getUUID is parsed as a UUID string; UUID.fromString throws
        // IllegalArgumentException if it is not in UUID form.
        Utils.wipeUserSettings(UUID.fromString(target));
        Messaging.send("wiped-player", sender, data);
    }
}
