/*
 * Reads or changes two settings: whether rules must be read before a given action is allowed, and
 * whether a world's subworlds share its rules. Rules passes the words after "cfg", so args[0]
 * names the setting, args[1] the action or world, and an optional args[2] the new value. With no
 * value, the current state is reported. Access needs perworldrules.cfg plus a permission for the
 * setting.
 */
package com.renriren.perworldrules.commands;

import com.renriren.perworldrules.Messaging;
import com.renriren.perworldrules.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Rules_cfg {
    Map<String, String> data = new HashMap<>();
    Player p = null;
    CommandSender sender = null;
    String perm = "";
    String[] args = new String[0];
    public Rules_cfg(CommandSender sender, String perm, String[] args) {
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
        // An unknown setting name matches no case, and nothing is sent.
        switch (args[0].toLowerCase()) {
            case "requiredfor": // Set/unset whether specific rules are required to be read or not
                // Because perm already holds the cfg prefix, this checks
                // perworldrules.cfg.requiredfor.
                if(!sender.hasPermission(perm+".requiredfor")) {
                    Messaging.send("access-denied", sender);
                    return;
                }
                // With no action given, the help for requiredfor is shown.
                if(args.length<2) {Messaging.showHelp(sender, "cfg-requiredfor");return;}
                if(!Arrays.asList("blockbreak","chat","interact","itempickup","move").contains(args[1].toLowerCase())) {
                    Messaging.showHelp(sender, "cfg-requiredfor");
                    return;
                }
                data.put("%action%",args[1].toLowerCase());
                if(args.length==2) {
                    // The message key is chosen from the current state, e.g. reqfor-show-true when
                    // rules are required for chat.
                    Messaging.send("reqfor-show-" + (Utils.rulesRequiredFor(args[1].toLowerCase())? "true" : "false"),sender,data);
                    return;
                }
                // Any value containing a "t" counts as true, so "true" and "t" enable the rule and
                // "false" disables it.
                boolean reqstatus = args[2].toLowerCase().contains("t");
                data.put("%status%",(reqstatus?"true":"false"));
                Utils.setRulesRequiredFor(args[1].toLowerCase(),reqstatus);
                Messaging.send("reqfor-set", sender, data);
                return;
            case "subworlds": // Enable/disable whether a world should have its subworlds share rules.
                if(!sender.hasPermission(perm+".subworlds")) {
                    Messaging.send("access-denied", sender);
                    return;
                }
                if(args.length<2) {Messaging.showHelp(sender, "cfg-subworlds");return;}
                data.put("%world%",args[1].toLowerCase());
                // Validated against the same getWorldOptions(true) list that tab completion offers
                // for subworlds.
                if(!Utils.getWorldOptions(true).contains(args[1].toLowerCase())) {
                Messaging.send("invalid-world", sender);
                return;
                }
                if(args.length==2) {
                    Messaging.send("subworld-show-" + (Utils.includeSubworlds(args[1].toLowerCase())? "true" : "false"), sender, data);
                    return;
                }
                boolean substatus = args[2].toLowerCase().contains("t");
                data.put("%status%",(substatus?"true":"false"));
                Utils.setIncludeSubworlds(args[1].toLowerCase(),substatus);
                Messaging.send("subworld-set", sender, data);
                return;
        }
    }
}
