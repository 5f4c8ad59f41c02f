package com.renriren.perworldrules.events;

import com.renriren.perworldrules.Messaging;
import com.renriren.perworldrules.Utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Takes away a rule book whose pages no longer match the stored rules; otherwise cancels
 * interacting while the player has not accepted the rules of the world, when "interact" is
 * required.
 */
public class PlayerInteract implements Listener {
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		ItemStack item = e.getItem();
		String world = Utils.getTargetWorld(item);
		if (!world.equals("") && Utils.isBookOutdated(item)) {
			e.setCancelled(true);
			Utils.removeHeldItem(p, Material.WRITABLE_BOOK);
			Utils.closeInventoryLater(p);
			Map<String, String> data = new HashMap<String, String>();
			data.put("%world%", world);
			Messaging.send("book-outdated", p, data);
			return;
		}
		if (Utils.mustAcceptRules(p, "interact"))
			e.setCancelled(true);
	}
}
