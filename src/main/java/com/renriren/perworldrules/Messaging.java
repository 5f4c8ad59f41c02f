/*
 * Looks up chat text under the "messages" section of the plugin config through Utils.plugin and
 * sends it to a command sender. Each send overload fetches a message by code, optionally swaps
 * placeholder keys for values, and hands the text to msgTransmit, which splits it into lines and
 * translates '&' colour codes. Help is built from message keys that start with "help-":
 * getHelpTopics lists the topic names, and showHelp sends each topic the sender has the
 * "perworldrules.<topic>" permission for. Utils.init must have run first, since every lookup reads
 * Utils.plugin.
 */
package com.renriren.perworldrules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;

public class Messaging {
    public static String getMessage(String msgCode) {
        return getMessage(msgCode, null);
    }

    public static String getMessage(String msgCode, String defaultValue) {
        return Utils.plugin.getConfig().getString("messages." + msgCode, defaultValue);
    }

    public static List<String> getHelpTopics() {
        return getHelpTopics("");
    }

    /**
     * Keys are matched on the "help-" prefix case-insensitively, and the topic filter is a
     * case-insensitive prefix test on the rest, so topic "ru" keeps "help-rules" but drops
     * "help-r"; an empty topic keeps every help key. The returned names have "help-" removed by a
     * case-sensitive replace.
     */
    public static List<String> getHelpTopics(String topic) {
        ConfigurationSection cfg = Utils.plugin.getConfig().getConfigurationSection("messages");
        
        if (cfg == null) 
            return Collections.emptyList();

        List<String> ret = new ArrayList<String>();

        for (String msgcode : cfg.getKeys(false)) {
            if (msgcode.length() >= 5 && msgcode.substring(0, 5).equalsIgnoreCase("help-")) {
                String helptopic = msgcode.toLowerCase().replace("help-", "");
                if (!topic.equals("") && (helptopic.length() < topic.length() || !helptopic.substring(0, topic.length()).equalsIgnoreCase(topic))) {
                    continue;
                }
                ret.add(msgcode.replace("help-", ""));
            }
        }

        return ret;
    }

    public static void showHelp(CommandSender sender) { showHelp(sender, ""); }
    public static void showHelp(CommandSender sender, String topic) {
        int displayed = 0;
        for (String sc : getHelpTopics(topic)) {
            if (!sender.hasPermission("perworldrules." + sc)) 
                continue;

            // Dots in the topic name become dashes to form the message code, while the permission
            // check above uses the name unchanged.
            Messaging.send("help-" + sc.replace(".", "-"), sender);
            displayed++;
        }
        // The count stays at zero both when no help key matches the topic and when the sender
        // lacks every matching permission.
        if (displayed == 0)
            Messaging.send("access-denied", sender);
    }

    public static void send(String msgCode, CommandSender sender) {
        if (sender == null)
            return;

        // A code missing from the config sends nothing at all rather than an empty line.
        if (Messaging.getMessage(msgCode) == null)
            return;
        msgTransmit(Messaging.getMessage(msgCode), sender);
    }

    public static void send(String msgCode, CommandSender sender, Map<String, String> data) {
        if (sender == null)
            return;

        if (Messaging.getMessage(msgCode) == null)
            return;

        String msg = Messaging.getMessage(msgCode, msgCode);

        // Each key is replaced literally wherever it occurs, so with "%world%" mapped to "nether"
        // the text "Rules for %world%" becomes "Rules for nether"; data must not be null.
        for (Map.Entry<String, String> mapData : data.entrySet())
            msg = msg.replace(mapData.getKey(), mapData.getValue());

        Messaging.msgTransmit(msg, sender);
    }

    public static void msgTransmit(String msg, CommandSender sender) {
        if (sender == null)
            return;

        // "%br%" splits a message into separate chat lines
        for (String m : (msg + " ").split("%br%")) {
            // The space added before splitting keeps a message ending in "%br%" from losing its
            // final line, since split drops trailing empty strings: "a%br%" yields "a" and " ".
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
        }      
    }
}
