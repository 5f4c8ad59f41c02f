package com.renriren.perworldrules.events;

import com.renriren.perworldrules.Messaging;
import com.renriren.perworldrules.Utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.inventory.meta.BookMeta;

/**
 * When a rule book from "rules edit" is saved, its pages become the rules of its world and the
 * book leaves the hand. Other books are left alone.
 */
public class PlayerEditBook implements Listener {
	@EventHandler
	public void onPlayerEditBook(PlayerEditBookEvent e) {
		BookMeta bm = e.getNewBookMeta();
		String world = Utils.getTargetWorld(bm);
		if (world.equals(""))
			return;
		Utils.updateRules(bm);
		Utils.removeHeldItem(e.getPlayer(), Material.WRITABLE_BOOK);
		Map<String, String> data = new HashMap<String, String>();
		data.put("%world%", world);
		Messaging.send("rules-set", e.getPlayer(), data);
	}
}
