package com.renriren.perworldrules.events;

import com.renriren.perworldrules.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;

/**
 * Cancels picking up items while the player has not accepted the rules of the world, when
 * "itempickup" is required. Other entities pick up freely.
 */
public class EntityPickupItem implements Listener {
	@EventHandler
	public void onEntityPickupItem(EntityPickupItemEvent e) {
		if (!(e.getEntity() instanceof Player))
			return;
		if (Utils.mustAcceptRules((Player) e.getEntity(), "itempickup"))
			e.setCancelled(true);
	}
}
