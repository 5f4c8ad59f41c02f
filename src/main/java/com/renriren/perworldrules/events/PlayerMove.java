package com.renriren.perworldrules.events;

import com.renriren.perworldrules.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Cancels moving while the player has not accepted the rules of the world, when "move" is
 * required.
 */
public class PlayerMove implements Listener {
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		if (Utils.mustAcceptRules(e.getPlayer(), "move"))
			e.setCancelled(true);
	}
}
