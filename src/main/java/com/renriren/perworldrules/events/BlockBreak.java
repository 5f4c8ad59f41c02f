package com.renriren.perworldrules.events;

import com.renriren.perworldrules.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Cancels breaking blocks while the player has not accepted the rules of the world, when "blockbreak" is
 * required.
 */
public class BlockBreak implements Listener {
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		if (Utils.mustAcceptRules(e.getPlayer(), "blockbreak"))
			e.setCancelled(true);
	}
}
