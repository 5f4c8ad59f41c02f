/*
 * Fires the plug-in's listeners through the Server's "do" lines, which build the named player's
 * event, call it and print whether it ended cancelled or allowed. Rules come from the inherited
 * rules helper and flags from console "rules cfg" lines, and each test compares the printed text
 * exactly.
 */
package com.renriren.perworldrules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

/** The six listeners, fired by the stand-in server's "do" lines. */
class ListenersTest extends ServerTest {
	/**
	 * Printed before "cancelled" when an action is held back; the space before the newline is part
	 * of it.
	 */
	private static final String NOT_ACCEPTED = "[to alice] Accept the rules of world first: /rules, then /rules accept. \n";
	/** The "do" action and the "requiredfor" name of each of the five held actions. */
	private static final Map<String, String> ACTIONS = Map.of("move", "move", "chat", "chat", "break", "blockbreak",
			"interact", "interact", "pickup", "itempickup");

	@Test
	void eachActionWaitsForTheRulesToBeAccepted() {
		rules("_global_", "Be kind");
		run("join alice world perworldrules.view.world perworldrules.accept");
		// Each flag is turned off to show that it alone lets the action through, then back on, so
		// all five are on when they are checked after acceptance.
		ACTIONS.forEach((act, action) -> {
			run("rules cfg requiredfor " + action + " true");
			assertEquals(NOT_ACCEPTED + "alice " + act + ": cancelled\n", run("do alice " + act), act);
			run("rules cfg requiredfor " + action + " false");
			assertEquals("alice " + act + ": allowed\n", run("do alice " + act), act);
			run("rules cfg requiredfor " + action + " true");
		});
		run("as alice rules", "as alice rules accept");
		ACTIONS.forEach((act, action) -> assertEquals("alice " + act + ": allowed\n", run("do alice " + act), act));
	}

	@Test
	void letThroughWhereTheWorldHasNoRulesOrForOtherEntities() {
		// Only creative has rules, so world has none and move passes until _default_ gets rules
		// for world to fall back on.
		rules("creative", "C");
		run("join alice world", "rules cfg requiredfor move true", "rules cfg requiredfor itempickup true");
		assertEquals("alice move: allowed\n", run("do alice move"));
		rules("_default_", "D");
		assertEquals(NOT_ACCEPTED + "alice move: cancelled\n", run("do alice move"));
		assertFalse(server.getPluginManager().callEvent(new EntityPickupItemEvent(new LivingEntity() {})).isCancelled());
	}

	@Test
	void netherUsesTheBaseWorldsAcceptanceUnderIncludeSubworlds() {
		rules("_global_", "G");
		// Acceptance is given for world while alice stands in world_nether, which counts on its
		// own until subworlds is turned on for world.
		run("join alice world_nether", "rules cfg requiredfor chat true", "rules accept alice world");
		assertTrue(run("do alice chat").endsWith("alice chat: cancelled\n"));
		run("rules cfg subworlds world true");
		assertEquals("alice chat: allowed\n", run("do alice chat"));
	}

	@Test
	void aRuleBookSavesTheRulesAndLeavesTheHand() {
		run("join bob world op", "as bob rules edit creative");
		assertEquals("[to bob] The rules of creative are saved. \nbob book: allowed\n", run("do bob book No griefing|Be kind"));
		assertEquals(List.of("No griefing", "Be kind"), Utils.getRules("creative"));
		PlayerInventory inventory = server.getPlayerExact("bob").getInventory();
		assertNull(inventory.getItem(0));
		// A plain writable book has no target world, so it stays in hand and changes nothing.
		inventory.addItem(new ItemStack(Material.WRITABLE_BOOK));
		assertEquals("bob book: allowed\n", run("do bob book Diary"));
		assertNotNull(inventory.getItem(0));
		assertEquals(List.of("No griefing", "Be kind"), Utils.getRules("creative"));
	}

	@Test
	void anOutdatedRuleBookIsTakenAwayOnInteract() {
		run("join bob world op", "as bob rules edit world", "do bob book A", "as bob rules edit world");
		assertEquals("bob interact: allowed\n", run("do bob interact"));
		assertNotNull(server.getPlayerExact("bob").getInventory().getItem(0));
		run("rules del world");
		// Once the rules are deleted the book is stale; the scheduled inventory close prints after
		// the event line because tasks run at the end of each input line.
		assertEquals("[to bob] This rule book for world is out of date; get a new one with /rules edit. \nbob interact: cancelled\nbob: inventory closed\n",
				run("do bob interact"));
		assertNull(server.getPlayerExact("bob").getInventory().getItem(0));
	}
}
