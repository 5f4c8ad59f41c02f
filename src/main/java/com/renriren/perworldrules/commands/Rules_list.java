/*
 * Prints the worlds that currently have rules, one message per world between a header and a
 * footer, or a single list-none message when there are none. Only perworldrules.list is checked,
 * and the arguments are not read.
 */
package com.renriren.perworldrules.commands;

import com.renriren.perworldrules.Messaging;
import com.renriren.perworldrules.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Rules_list {
    Map<String, String> data = new HashMap<>();
    Player p = null;
    CommandSender sender = null;
    String perm = "";
    String[] args = new String[0];
    public Rules_list(CommandSender sender, String perm, String[] args) {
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
        List<String> worlds = Utils.getWorldsWithRules();
        if(worlds.size() == 0) {
            Messaging.send("list-none", sender);
            return;
        }
        Messaging.send("list-header", sender);
        for(String listworld : worlds) {
            // The shared data map is overwritten on each pass, so every list-data message sees
            // only the current world.
            data.put("%world%",listworld);
            Messaging.send("list-data", sender, data);
        }
        Messaging.send("list-footer", sender);
    }
}
