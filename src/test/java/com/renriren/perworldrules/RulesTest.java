/*
 * Sends /rules lines from the console or, through "as", from players, and checks the printed
 * replies and the state read back through Utils. It covers reading, accepting with its read
 * requirement and delay, the cfg, del, edit, list, reload and wipeuser jobs, help, tab completion
 * and refusals. Each test gets a fresh plugins folder and an accept delay of 0 from ServerTest.
 */
package com.renriren.perworldrules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The /rules jobs, typed at the stand-in server's console or by its players. */
class RulesTest extends ServerTest {
	/**
	 * The del help line, expected in the full help and again when the console gives del no world.
	 */
	private static final String HELP_DEL = "/rules del [world]: delete the rules of a world";

	@Test
	void startWritesTheDefaultConfigAndRegistersRules() {
		assertTrue(new File(plugins, "PerWorldRules/config.yml").isFile());
		assertEquals("[to console] No world has rules. \n", run("rules list"));
	}

	@Test
	void rulesShowsTheOwnWorldElseDefaultThenGlobal() {
		rules("world", "W");
		rules("_default_", "D");
		rules("_global_", "G");
		run("join alice world perworldrules.view.world", "join carl creative perworldrules.view.creative");
		// alice's world has its own rules, so she sees W; carl's creative has none and falls back
		// to D; _global_ follows in both.
		assertEquals("[to alice] W\n[to alice] G\n", run("as alice rules"));
		assertTrue(Utils.hasReadRules(id("alice"), "world"));
		assertEquals("[to carl] D\n[to carl] G\n", run("as carl rules"));
		Utils.deleteRules("_default_");
		Utils.deleteRules("_global_");
		assertEquals("[to carl] There are no rules for creative. \n", run("as carl rules"));
		// carl holds no view node for world_nether, so reading there is refused.
		assertTrue(run("join carl world_nether", "as carl rules").contains("You may not do that."));
	}

	@Test
	void rulesWorldShowsOnlyThatWorld() {
		rules("world", "W");
		rules("_global_", "G");
		run("join alice creative");
		// The world name matches in any case; naming a world shows only its rules, without
		// _global_, and marks that world read rather than the one alice stands in.
		assertEquals("[to alice] W\n", run("as alice rules WORLD"));
		assertTrue(Utils.hasReadRules(id("alice"), "world"));
		assertFalse(Utils.hasReadRules(id("alice"), "creative"));
	}

	@Test
	void helpForTheConsoleUnknownWorldsAndBareSubcommands() {
		String help = run("rules");
		assertTrue(help.contains("/rules [world]: read the rules") && help.contains(HELP_DEL) && help.contains("/rules reload"));
		// For the console an unknown world gives the full help, while the same line from a player
		// is refused.
		assertEquals(help, run("rules mars"));
		// A bare cfg prints a header and three lines; the "[to console] " prefixes are dropped
		// before comparing.
		assertEquals(List.of("showing help", "/rules cfg requiredfor|subworlds: configure ",
				"/rules cfg requiredfor blockbreak|chat|interact|itempickup|move [true|false] ",
				"/rules cfg subworlds WORLD [true|false] "), List.of(run("rules cfg").replace("[to console] ", "").split("\n")));
		assertEquals("[to console] /rules wipeuser PLAYER: wipe the settings of a player \n", run("rules wipeuser"));
		assertTrue(run("join alice world", "as alice rules mars").contains("You may not do that."));
		// Topics match by prefix in any case, and each line needs its own permission node.
		assertEquals(List.of("cfg-subworlds"), Messaging.getHelpTopics("CFG-S"));
		assertEquals(List.of(), Messaging.getHelpTopics("cfg-subworldsx"));
		run("join alice world perworldrules.cfg");
		// With only perworldrules.cfg, alice gets the header and the summary line, not the
		// requiredfor or subworlds details.
		assertEquals("[to alice] showing help\n[to alice] /rules cfg requiredfor|subworlds: configure \n", run("as alice rules cfg"));
	}

	@Test
	void acceptNeedsTheRulesReadAndTheDelayPassed() throws Exception {
		// A delay of 1 stops the accept that follows the read; the 1100 ms sleep outlasts it.
		Utils.plugin.getConfig().set("config.accept-delay-post-read", 1);
		run("join alice world perworldrules.view.world perworldrules.accept");
		assertTrue(run("as alice rules accept").contains("Read the rules with /rules"));
		run("as alice rules");
		assertTrue(run("as alice rules accept").contains("Take a moment"));
		assertFalse(Utils.hasAcceptedRules(id("alice"), "world"));
		Thread.sleep(1100);
		assertTrue(run("as alice rules accept").contains("You have accepted the rules."));
		assertTrue(Utils.hasAcceptedRules(id("alice"), "world"));
	}

	@Test
	void consoleAcceptsForAPlayer() {
		run("join alice world perworldrules.accept");
		// "World" matches in any case; with no arguments the console has no player to accept for,
		// and a player may not accept for another.
		assertTrue(run("rules accept alice World").contains("alice has accepted the rules of World."));
		assertTrue(Utils.hasAcceptedRules(id("alice"), "world"));
		assertTrue(run("rules accept zed world").contains("No player zed."));
		assertTrue(run("rules accept alice mars").contains("No such world."));
		assertTrue(run("rules accept").contains("Only players can do that."));
		assertTrue(run("as alice rules accept bob world").contains("You may not do that."));
	}

	@Test
	void cfgRequiredForShowsThenSets() {
		// The action name ignores case, "T" and "off" read as true and false, and an unknown
		// action gets the usage line.
		assertTrue(run("rules cfg requiredfor move").contains("move does not need the rules accepted."));
		assertTrue(run("rules cfg requiredfor Move T").contains("Rules required for move: true."));
		assertTrue(run("rules cfg requiredfor move").contains("move needs the rules accepted."));
		assertTrue(run("rules cfg requiredfor move off").contains("Rules required for move: false."));
		assertTrue(run("rules cfg requiredfor fly true").contains("/rules cfg requiredfor blockbreak"));
	}

	@Test
	void cfgSubworldsSharesTheBaseWorldsFlags() {
		// Reading in world_nether does not count for world until subworlds is on for world; then
		// accepting in world also covers World_The_End, looked up in mixed case.
		run("join alice world_nether perworldrules.view.world_nether perworldrules.accept", "as alice rules");
		assertTrue(run("join alice world", "as alice rules accept").contains("Read the rules"));
		assertTrue(run("rules cfg subworlds world true").contains("Subworlds of world share its rules: true."));
		assertTrue(run("rules cfg subworlds world").contains("The nether and end of world share its rules."));
		run("join alice world_nether", "as alice rules");
		assertTrue(run("join alice world", "as alice rules accept").contains("You have accepted"));
		assertTrue(Utils.hasAcceptedRules(id("alice"), "World_The_End"));
		assertTrue(run("rules cfg subworlds world_nether true").contains("No such world."));
	}

	@Test
	void delRemovesAWorldsRules() {
		rules("world", "W");
		assertTrue(run("rules del world").contains("The rules of world are deleted."));
		assertEquals(List.of(), Utils.getRules("world"));
		// From the console del needs a world; alice with the plain delete node still may not
		// delete her own world's rules.
		assertTrue(run("rules del").contains(HELP_DEL));
		assertTrue(run("rules del mars").contains("No such world."));
		assertTrue(run("join alice world perworldrules.delete", "as alice rules del").contains("You may not do that."));
	}

	@Test
	void editGivesARuleBook() {
		run("join bob world op");
		assertTrue(run("as bob rules edit creative").contains("Write the rules in this book"));
		assertEquals("creative", Utils.getTargetWorld(server.getPlayerExact("bob").getInventory().getItem(0)));
		assertTrue(run("as bob rules edit mars").contains("No such world."));
		// Slot 0 already holds the first book and 35 more fill all 36 slots, so the next edit
		// finds the inventory full.
		for (int i = 1; i < 36; i++)
			run("as bob rules edit");
		assertTrue(run("as bob rules edit").contains("Your inventory is full."));
		assertTrue(run("rules edit").contains("Only players can do that."));
	}

	@Test
	void editByCommandWithoutWritableBooks() {
		Utils.hasWritableBooks = false;
		rules("world", "a", "b");
		run("join bob world op");
		assertEquals("[to bob] 0: a \n[to bob] 1: b \n", run("as bob rules edit ."));
		assertTrue(run("as bob rules edit world 0 A").contains("The rules of world are saved."));
		run("as bob rules edit world 1 + c", "as bob rules edit world 0 DELETE", "as bob rules edit world 5 x y");
		assertEquals(List.of("c", "b", "x y"), Utils.getRules("world"));
		// A negative number, a word and a delete past the end are each rejected as no such line.
		for (String line : List.of("-1 x", "x y", "7 delete"))
			assertTrue(run("as bob rules edit world " + line).contains("No such line."));
		assertTrue(run("as bob rules edit creative").contains("There are no rules for creative."));
		assertEquals(run("as bob rules edit"), run("as bob rules edit world 0"));
		// %br% splits the help into two lines.
		assertEquals(2, run("as bob rules edit").split("\n").length);
	}

	@Test
	void insertPastTheLastLineAddsItOnce() {
		Utils.hasWritableBooks = false;
		rules("world", "a");
		run("join bob world op", "as bob rules edit world 5 + x");
		assertEquals(List.of("a", "x"), Utils.getRules("world"));
	}

	@Test
	void theConsoleNamingAWorldGetsHelp() {
		assertEquals(run("rules"), run("rules world"));
	}

	@Test
	void listShowsTheWorldsWithRules() {
		rules("world", "W");
		rules("_global_", "G");
		// The worlds print sorted: _global_ was set after world yet comes first, and "--" closes
		// the list.
		assertEquals("[to console] Worlds with rules: \n[to console] - _global_ \n[to console] - world \n[to console] -- \n",
				run("rules list"));
	}

	@Test
	void reloadRereadsTheFile() throws Exception {
		Path file = plugins.toPath().resolve("PerWorldRules/config.yml");
		// Adds rules for creative under the top-level rules key in the file on disk, which reload
		// must reread for getRules to see them.
		Files.writeString(file, Files.readString(file).replace("\nrules:", "\nrules:\n  creative:\n  - Be kind"));
		assertTrue(run("rules reload").contains("Config reloaded."));
		assertEquals(List.of("Be kind"), Utils.getRules("creative"));
	}

	@Test
	void wipeuserForgetsAPlayer() {
		run("join alice world", "rules accept alice world");
		// Only the exact name: a name that starts another's wipes no one.
		assertTrue(run("rules wipeuser ali").contains("No player ali."));
		assertTrue(Utils.hasAcceptedRules(id("alice"), "world"));
		assertTrue(run("rules wipeuser alice").contains("The settings of alice are wiped."));
		assertFalse(Utils.hasAcceptedRules(id("alice"), "world"));
	}

	@Test
	void tabCompletesWhatTheSenderMayUse() {
		run("join bob world op", "join alice world perworldrules.list perworldrules.edit perworldrules.edit.creative perworldrules.cfg.subworlds.world");
		// As op, bob gets all seven subcommands in order; alice gets only those her nodes allow,
		// edit completes to the worlds she may edit, subworlds to the world in her node, and
		// requiredfor to nothing.
		assertEquals("bob tab: [accept, cfg, del, edit, list, reload, wipeuser]\n", run("tab bob rules "));
		assertEquals("alice tab: [edit, list]\n", run("tab alice rules "));
		assertEquals("alice tab: [creative]\n", run("tab alice rules edit "));
		assertEquals("alice tab: [world]\n", run("tab alice rules cfg subworlds "));
		assertEquals("alice tab: []\n", run("tab alice rules cfg requiredfor "));
		assertEquals("bob tab: [move]\n", run("tab bob rules cfg requiredfor M"));
		assertEquals("bob tab: [alice]\n", run("tab bob rules wipeuser a"));
	}

	@Test
	void subcommandsRefuseWithoutTheirPermission() {
		run("join alice world perworldrules.cfg");
		// perworldrules.cfg alone unlocks neither cfg subcommand; each of these lines needs its
		// own node.
		for (String cmd : List.of("accept", "cfg requiredfor move", "cfg subworlds world", "del", "edit", "list", "reload", "wipeuser bob"))
			assertEquals("[to alice] You may not do that. \n", run("as alice rules " + cmd), cmd);
	}
}
