package com.renriren.perworldrules.events;

import com.renriren.perworldrules.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Cancels chatting while the player has not accepted the rules of the world, when "chat" is
 * required.
 */
public class AsyncPlayerChat implements Listener {
	@EventHandler
	public void onAsyncPlayerChat(AsyncPlayerChatEvent e) {
		if (Utils.mustAcceptRules(e.getPlayer(), "chat"))
			e.setCancelled(true);
	}
}
