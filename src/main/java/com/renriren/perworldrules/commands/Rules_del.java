/*
 * Deletes the stored rules of one world, taken from the first argument or, for a player who names
 * none, from the world they are in. The sender needs perworldrules.delete and
 * perworldrules.delete.<world>, and the world must be one of Utils.getWorldOptions.
 */
package com.renriren.perworldrules.commands;

import com.renriren.perworldrules.Messaging;
import com.renriren.perworldrules.Utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Rules_del {
    Map<String, String> data = new HashMap<>();
    Player p = null;
    CommandSender sender = null;
    String perm = "";
    String[] args = new String[0];
    public Rules_del(CommandSender sender, String perm, String[] args) {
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
        String world = "";
        // Rules strips "del", so an empty array means no world was named; the console then gets
        // help.
        if(args.length==0) {
            if(p==null) {
                Messaging.showHelp(sender, "del");
                return;
            }
            world = p.getWorld().getName().toLowerCase();
        } else {
            world = args[0].toLowerCase();
        }
        data.put("%world%",world);
        // The permission check comes before the world check, e.g. "Nether" needs
        // perworldrules.delete.nether even if that name is not a valid world.
        if(!sender.hasPermission("perworldrules.delete." + world)) {
            Messaging.send("access-denied", sender);
            return;
        }
        if(!Utils.getWorldOptions().contains(world)) {
            Messaging.send("invalid-world",sender,data);
            return;
        }
        Utils.deleteRules(world);
        Messaging.send("rules-deleted",sender,data);
    }
}
