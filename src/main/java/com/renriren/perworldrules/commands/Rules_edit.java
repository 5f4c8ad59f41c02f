/*
 * Edits a world's rules, which are an ordered list of text lines. When Utils.hasWritableBooks is
 * set, a player is given a rule-edit book for the world. Otherwise the rules are listed, changed,
 * inserted or deleted by 0-based line number from the command line and saved with
 * Utils.updateRules. Only players can use it, and the constructor runs these checks before
 * processCommand.
 */
package com.renriren.perworldrules.commands;

import com.renriren.perworldrules.Messaging;
import com.renriren.perworldrules.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Rules_edit {
    Map<String, String> data = new HashMap<>();
    Player p = null;
    CommandSender sender = null;
    String perm = "";
    String[] args = new String[0];
    public Rules_edit(CommandSender sender, String perm, String[] args) {
        p = (sender instanceof Player)? (Player)sender : null;
        this.sender = sender;
        this.args = args;
        this.perm = "perworldrules." + perm;
        if (!sender.hasPermission(this.perm)) {
            Messaging.send("access-denied", sender);
            return;
        }
        if (p==null) {
            Messaging.send("players-only", sender);
            return;
        }
        processCommand();
    }
    private void processCommand() {
        // In book mode the world defaults to the player's current world, and any further arguments
        // are ignored.
        if(Utils.hasWritableBooks) {
            String world = (args.length==0)? p.getWorld().getName().toLowerCase() : args[0].toLowerCase();
            if(!Utils.getWorldOptions().contains(world)) {
                Messaging.send("invalid-world", sender, data);
                return;
            }
            // The book is issued only when Utils.isPlayerInventoryFull reports room.
            if(Utils.isPlayerInventoryFull(p)) {
                Messaging.send("inv-full", sender, data);
                return;
            }
            p.getInventory().addItem(Utils.getRuleEditBook(world));
            Messaging.send("book-issued", sender, data);
            return;
        }
        if(args.length==0) {
            Messaging.showHelp(sender, "edit-alt");
            return;
        }
        // "." stands for the player's current world in this mode.
        String world = (args[0].equals("."))? p.getWorld().getName().toLowerCase() : args[0].toLowerCase();
        List<String> rules = Utils.getRules(world);
        data.put("%world%",world);
        if (args.length == 1) {
            if(rules.size()==0) {
                // No rules set for this world yet
                Messaging.send("no-rules-world", sender, data);
                return;
            }
            // List every rule line with its number
            for(int x=0;x<rules.size();x++) {
                data.put("%line%", String.valueOf(x));
                data.put("%value%", rules.get(x));
                Messaging.send("edit-list", sender, data);
            }
            return;
        } else if (args[1].equalsIgnoreCase("new")) {
            // "new" does nothing here
            return;
        } else {
            try {
                // Integer.valueOf throws NumberFormatException on text or on values past the int
                // range, which the catch reports as invalid-line.
                int line = Integer.valueOf(args[1]);
                if(line<0) {
                    Messaging.send("invalid-line",sender);
                    return;
                }
                if(args.length<3) {Messaging.showHelp(sender, "edit-alt");return;}
                String content = StringUtils.join(args," ",2,args.length);
                // With "+", the text after it is inserted before the given line: for rules
                // [a,b,c], "1 + x" builds [a,x,b,c], and the set below rewrites index 1 with the
                // same x. A line at or past the end skips the insert, and the text is appended
                // below.
                if(args[2].equals("+")) {
                    content = StringUtils.join(args," ",3,args.length);
                    if(line<rules.size()) {
                        // Add before specified line
                        List<String> newlist = new ArrayList<>();
                        for(int x=0;x<rules.size();x++) {
                            if(x==line) {
                                newlist.add(content);
                            }
                            newlist.add(rules.get(x));
                        }
                        rules = newlist;
                    }
                }
                // The literal word "delete" as the text removes the line instead of storing it.
                if(content.equalsIgnoreCase("delete")) {
                    if(line>= rules.size()) {
                        Messaging.send("invalid-line",sender);
                        return;
                    }
                    rules.remove(line);
                } else if(line>=rules.size()) {
                    // Lines greater than current max simply get added
                    rules.add(content);
                } else {
                    // Alter specified line
                    rules.set(line,content);
                }
                Utils.updateRules(world,rules);
                Messaging.send("rules-set", sender, data);
            } catch (NumberFormatException ex) {
                Messaging.send("invalid-line",sender);
            }
        }
    }
}
