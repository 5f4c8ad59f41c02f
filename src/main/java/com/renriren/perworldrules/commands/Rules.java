/*
 * Handles the /rules command and its tab completion. Each subcommand goes to a helper class whose
 * constructor checks permissions and does all the work, so creating the object is the whole call.
 * With no arguments, a player is shown the rules of the world they are in. A first word that is
 * not a subcommand is treated as a world name. Tab completion offers only entries the sender holds
 * a matching "perworldrules." permission for, built from the subcommand and, where relevant, the
 * world name; senders who cannot use a path get a permission-filtered help listing.
 */
package com.renriren.perworldrules.commands;

import com.renriren.perworldrules.Messaging;
import com.renriren.perworldrules.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class Rules implements TabExecutor {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Collects the permitted candidates before prefix filtering; each switch branch either
        // fills it or filters a fixed list instead.
        List<String> ret = new ArrayList<>();
        // Subcommand names double as permission suffixes, e.g. "edit" is offered only with
        // perworldrules.edit.
        List<String> subcommands = Arrays.asList("accept","cfg","del","edit","list","reload","wipeuser");
        // These are the same five action names that Rules_cfg accepts for cfg requiredfor; both
        // lists must change together or completion will suggest values the command rejects.
        List<String> requiredfor = Arrays.asList("blockbreak","chat","interact","itempickup","move");
        // The argument count picks the position being completed; Bukkit includes the partly typed
        // word as the last element, so "/rules ed" gives one argument.
        switch(args.length) {
            case 1:
                for(String subcmd:subcommands) {
                    if(sender.hasPermission("perworldrules." + subcmd)) {
                        ret.add(subcmd);
                    }
                }
                // copyPartialMatches keeps the entries that start with the typed text, ignoring
                // case, so "e" with only the edit permission yields ["edit"].
                return StringUtil.copyPartialMatches(args[0].toLowerCase(),ret,new ArrayList<>());
            case 2:
                switch(args[0].toLowerCase()) {
                    case "cfg":
                        List<String> cfgsubcommands = Arrays.asList("requiredfor","subworlds");
                        for(String subcmd:cfgsubcommands) {
                            if(sender.hasPermission("perworldrules.cfg." + subcmd)) {
                                ret.add(subcmd);
                            }
                        }
                        return StringUtil.copyPartialMatches(args[1].toLowerCase(),ret,new ArrayList<>());
                    case "wipeuser":
                        // Offers online player names with no permission filter at this position.
                        return StringUtil.copyPartialMatches(args[1].toLowerCase(), Utils.getOnlinePlayers(),new ArrayList<>());
                    case "del":
                    case "edit":
                    case "list":
                        // Worlds are filtered by a per-subcommand permission, e.g. "edit" suggests
                        // "world" only with perworldrules.edit.world.
                        for(String world:Utils.getWorldOptions()) {
                            if(sender.hasPermission("perworldrules." + args[0].toLowerCase() +"." + world)) {
                                ret.add(world);
                            }
                        }
                        return StringUtil.copyPartialMatches(args[1].toLowerCase(),ret,new ArrayList<>());
                }
                // Any other second word, such as accept or reload, gets no suggestions.
                break;
            case 3:
                switch(args[0].toLowerCase()) {
                    case "cfg":
                        switch (args[1].toLowerCase()) {
                            case "requiredfor":
                                return sender.hasPermission("perworldrules.cfg.requiredfor")?
                                    StringUtil.copyPartialMatches(args[2].toLowerCase(),requiredfor,new ArrayList<>()):
                                    Collections.emptyList();
                            case "subworlds":
                                // Uses the getWorldOptions(true) variant, the same list Rules_cfg
                                // validates subworlds against.
                                for(String world:Utils.getWorldOptions(true)) {
                                    if(sender.hasPermission("perworldrules.cfg.subworlds." + world)) {
                                        ret.add(world);
                                    }
                                }
                                return StringUtil.copyPartialMatches(args[2].toLowerCase(),ret,new ArrayList<>());
                        }
                        break;
                }
                break;
            case 4:
                switch(args[0].toLowerCase()) {
                    case "cfg":
                        switch (args[1].toLowerCase()) {
                            case "requiredfor":
                                return sender.hasPermission("perworldrules.cfg.requiredfor")?
                                        StringUtil.copyPartialMatches(args[3].toLowerCase(), Arrays.asList("true","false"),new ArrayList<>()):
                                        Collections.emptyList();
                            case "subworlds":
                                 // The permission is checked for the world typed in the third
                                 // position, so the true/false choice appears only for worlds the
                                 // sender may configure.
                                 return sender.hasPermission("perworldrules.cfg.subworlds." + args[2].toLowerCase())?
                                         StringUtil.copyPartialMatches(args[3].toLowerCase(), Arrays.asList("true","false"),new ArrayList<>()):
                                         Collections.emptyList();
                        }
                        break;
                }
                break;
                default:
        }
        // Reached for unhandled counts and subcommands; an empty list makes the client show no
        // suggestions, whereas null would make Bukkit fall back to player names.
        return Collections.emptyList();
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and command blocks are not Player, so p stays null and player-only paths must
        // check it.
        Player p = (sender instanceof Player)?(Player)sender:null;
        if(args.length == 0) {
            if(p==null) {
                showHelp(sender);
                return true;
            }
            // Viewing needs a per-world permission built from the lowercased name of the sender's
            // current world.
            if(!sender.hasPermission("perworldrules.view." + p.getWorld().getName().toLowerCase())) {
                Messaging.send("access-denied", sender);
                return true;
            }
            // Marking the rules as read before showing them is what lets accept later pass its
            // hasReadRules check for this world.
            Utils.setReadRules(p.getUniqueId(), p.getWorld().getName());
            Utils.showRules(p);
            return true;
        }
        switch(args[0].toLowerCase()) {
            case "accept":
                // accept, list and reload receive the full argument array including the subcommand
                // word, while cfg, del, edit and wipeuser get it stripped via copyOfRange.
                new Rules_accept(sender,"accept",args);
                return true;
            case "cfg":
                // A bare cfg is handled here, so Rules_cfg always receives at least one argument
                // from this path.
                if(args.length==1) {
                    sender.sendMessage("showing help");
                    Messaging.showHelp(sender, "cfg");
                    return true;
                }
                new Rules_cfg(sender,"cfg",Arrays.copyOfRange(args,1,args.length));
                return true;
            case "del":
                new Rules_del(sender,"delete",Arrays.copyOfRange(args,1,args.length));
                return true;
            case "edit":
                new Rules_edit(sender,"edit", Arrays.copyOfRange(args,1,args.length));
                return true;
            case "list":
                new Rules_list(sender, "list",args);
                return true;
            case "reload":
                new Rules_reload(sender, "reload", args);
                return true;
            case "wipeuser":
                // As with cfg, a bare wipeuser is handled here, so the stripped array passed on
                // holds the player name at index 0.
                if(args.length==1) {
                    Messaging.showHelp(sender, "wipeuser");
                    return true;
                }
                new Rules_wipeuser(sender,"wipeuser", Arrays.copyOfRange(args,1,args.length));
                return true;
        }
        // Anything that is not a subcommand is read as a world name; unknown names, and non-players,
        // fall back to help.
        if(p==null || !Utils.getWorldOptions().contains(args[0].toLowerCase())) {
            showHelp(sender);
            return true;
        }
        // The world name is lowercased before it is stored and shown, matching the lowercased
        // names in getWorldOptions.
        Utils.setReadRules(p.getUniqueId(), args[0].toLowerCase());
        Utils.showRules(p, args[0].toLowerCase(),true);
        return true;
    }
    /**
     * Sends one help line per permitted action and counts them, so a sender allowed nothing gets
     * access-denied instead of silence.
     */
    private void showHelp(CommandSender sender) {
        int displayed = 0;
        if(sender.hasPermission("perworldrules.view")) {
            Messaging.send("help-view", sender);
            displayed = 1;
        }
        for(String subcmd:Arrays.asList("del","edit","reload","list")) {
            if(sender.hasPermission("perworldrules." + subcmd)) {
                Messaging.send("help-" + subcmd, sender);
                displayed++;
            }
        }
        if(displayed == 0) {
            Messaging.send("access-denied", sender);
        }
    }
}
