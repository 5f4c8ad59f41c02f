/*
 * Plugin entry point: on enable it hands itself to Utils, writes the bundled default config if
 * none exists yet, registers the six event listeners and binds the "rules" command to its
 * executor.
 */
package com.renriren.perworldrules;

import com.renriren.perworldrules.commands.Rules;
import com.renriren.perworldrules.events.AsyncPlayerChat;
import com.renriren.perworldrules.events.BlockBreak;
import com.renriren.perworldrules.events.EntityPickupItem;
import com.renriren.perworldrules.events.PlayerEditBook;
import com.renriren.perworldrules.events.PlayerInteract;
import com.renriren.perworldrules.events.PlayerMove;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class PerWorldRules extends JavaPlugin {	

	@Override
	public void onEnable() {
		// Runs first because the listeners, the command and Messaging all reach the config through
		// Utils.plugin.
		Utils.init(this);
		this.saveDefaultConfig();

		PluginManager pm = this.getServer().getPluginManager();

		pm.registerEvents(new PlayerEditBook(), this);
		pm.registerEvents(new PlayerMove(), this);
		pm.registerEvents(new BlockBreak(), this);
		pm.registerEvents(new AsyncPlayerChat(), this);
		pm.registerEvents(new PlayerInteract(), this);
		pm.registerEvents(new EntityPickupItem(), this);

		// getCommand returns null when "rules" is not declared in plugin.yml.
		this.getCommand("rules").setExecutor(new Rules());
	}
}
