/*
 * Records that a player accepted a world's rules. A player normally accepts their current world,
 * and only after reading that world's rules and waiting out the read delay, both decided by Utils.
 * A sender with the extra others permission can instead mark acceptance for a named player and
 * world. The constructor checks permissions and then runs processCommand.
 */
package com.renriren.perworldrules.commands;

import com.renriren.perworldrules.Messaging;
import com.renriren.perworldrules.Utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Rules_accept {
    Map<String, String> data = new HashMap<>();
    Player p = null;
    CommandSender sender = null;
    String perm = "";
    String[] args = new String[0];
    public Rules_accept(CommandSender sender, String perm, String[] args) {
        p = (sender instanceof Player)? (Player)sender : null;
        this.sender = sender;
        this.args = args;
        this.perm = "perworldrules." + perm;
        if (!sender.hasPermission(this.perm)) {
            Messaging.send("access-denied", sender);
            return;
        }
        // The argument array still holds "accept" at index 0, so length 3 means "accept <player>
        // <world>". The console may use only that form, because the other form needs a current
        // world.
        if (p==null && args.length != 3) {
            Messaging.send("players-only", sender);
            return;
        }
        processCommand();
    }
    private void processCommand() {
        Map<String,String> data = new HashMap<>();
        if (args.length == 3) {
            if (!sender.hasPermission("perworldrules.accept.others")) {
                Messaging.send("access-denied", sender);
                return;
            }
            data.put("%player%",args[1]);
            data.put("%world%", args[2]);
            // Utils.getUUID signals an unknown name with an empty string, which is checked here.
            String target = Utils.getUUID(args[1]);
            if(target.equals("")) {
                Messaging.send("invalid-player", sender, data);
                return;
            }
            if(!Utils.isValidWorld(args[2])) {
                Messaging.send("invalid-world", sender, data);
                return;
            }
            // The world is lowercased for storage, while the message shows it as typed.
            Utils.setAcceptedRules(target, args[2].toLowerCase());
            Messaging.send("rules-accepted-other", sender, data);
            return;
        }
        String world = p.getWorld().getName().toLowerCase();
        // This flag is set when the player runs /rules in Rules, so accepting without viewing
        // first is refused.
        if(!Utils.hasReadRules(p.getUniqueId(), world)) {
            Messaging.send("rules-unread", sender, data);
            return;
        }
        if(!Utils.hasReadDelayPassed(p.getUniqueId())) {
            Messaging.send("rules-wait-to-accept", sender, data);
            return;
        }
        Utils.setAcceptedRules(p.getUniqueId(), world);
        Messaging.send("rules-accepted", sender, data);
    }
}
