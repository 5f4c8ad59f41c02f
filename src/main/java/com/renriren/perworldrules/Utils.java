/*
 * Static helpers over the plugin's config, shared by the listeners and the command. Per-player
 * flags live under "players.<uuid>.<world>" as "read" and "accepted", rule text under
 * "rules.<world>" with the "_default_" and "_global_" entries, settings under "config." and
 * rewards under "acceptrewards."; every setter saves the config at once. Nether and end worlds
 * share their base world's flags when the base name is listed in "config.include-subworlds". An
 * in-memory map of read times lets acceptance wait a configured delay after reading. Rule text is
 * edited through writable books tagged in their lore.
 */
package com.renriren.perworldrules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class Utils {
	/**
	 * Set by init; every method reads the config through it, so nothing here works before onEnable
	 * calls init.
	 */
	public static PerWorldRules plugin;
	/**
	 * True when the server resolves the material name "writable_book"; set in init.
	 */
	public static boolean hasWritableBooks = true;
	/**
	 * Milliseconds at which setReadRules last ran for each player; held only in memory, so it is
	 * empty after a restart.
	 */
	private static Map<UUID, Long> readTimes = new HashMap<UUID, Long>();

	public static void init(PerWorldRules instance) {
		plugin = instance;

		Material test = Material.matchMaterial("writable_book");
		hasWritableBooks = test == null ? false : true;
	}

	public static boolean isValidWorld(String worldName) {
		World world = plugin.getServer().getWorld(worldName);
		return (world == null ? false : true);
	}

	public static String getUUID(String name) { return getUUID(name, false); }
	/**
	 * Tries an online player first, by partial name unless isExact, then falls back to the offline
	 * lookup; the empty string comes back only if that lookup returns null.
	 */
	public static String getUUID(String name, boolean isExact) {
		Player p = isExact ? plugin.getServer().getPlayerExact(name) : plugin.getServer().getPlayer(name);
		if (p == null) {
			OfflinePlayer op = plugin.getServer().getOfflinePlayer(name);
			return op == null ? "" : op.getUniqueId().toString();
		}
		return p.getUniqueId().toString();
	}

	public static List<String> getOnlinePlayers() { return getOnlinePlayers(""); }
	public static List<String> getOnlinePlayers(String skip) {
		List<String> ret = new ArrayList<String>();
		for (Player p : plugin.getServer().getOnlinePlayers()) {
			if (p.getName().equalsIgnoreCase(skip)) continue;
			ret.add(p.getName());
		}
		return ret;
	}

	public static boolean includeSubworlds(String world) {
		// Strips the subworld suffix so "World_The_End" checks the entry "world"; with the list
		// ["world"] that returns true.
		world = world.toLowerCase().replace("_nether", "").replace("_the_end", "");
		List<String> sws = plugin.getConfig().getStringList("config.include-subworlds");
		return sws.contains(world);
	}

	public static void setIncludeSubworlds(String world, boolean status) {
		// Stored lowercased but not suffix-stripped; an unchanged list returns early without
		// saving.
		world = world.toLowerCase();
		List<String> sws = plugin.getConfig().getStringList("config.include-subworlds");

		if (status) {
			if (sws.contains(world)) return;
			sws.add(world);
		} else {
			if (!sws.contains(world)) return;
			sws.remove(world);
		}

		plugin.getConfig().set("config.include-subworlds", sws);
		plugin.saveConfig();
	}

	public static boolean rulesRequiredFor(String action) {
		// A missing key reads as false, so actions not listed in the config are never gated.
		return plugin.getConfig().getBoolean("config.rules-required-for." + action.toLowerCase(), false);
	}

	/**
	 * The listeners' check: true, after telling the player, when action needs the rules of the
	 * player's world accepted and they are not. The caller cancels the event then.
	 */
	public static boolean mustAcceptRules(Player p, String action) {
		String world = p.getWorld().getName().toLowerCase();
		// Blocks only when the action is gated, the world (or _default_/_global_) has rules, and
		// the player has not accepted them; otherwise no message is sent.
		if (!rulesRequiredFor(action) || !hasRules(world, false) || hasAcceptedRules(p.getUniqueId(), world))
			return false;
		Map<String, String> data = new HashMap<String, String>();
		data.put("%world%", world);
		Messaging.send("rules-not-accepted", p, data);
		return true;
	}

	public static void setRulesRequiredFor(String action, boolean status) {
		plugin.getConfig().set("config.rules-required-for." + action.toLowerCase(), status);
		plugin.saveConfig();
	}

	public static void wipeUserSettings(Player p) { Utils.wipeUserSettings(p.getUniqueId()); }
	public static void wipeUserSettings(UUID u) {
		ConfigurationSection cfg = plugin.getConfig().getConfigurationSection("players." + u.toString());
		if (cfg == null) return;
		plugin.getConfig().set("players." + u.toString(), null);
		plugin.saveConfig();
	}

	public static void cleanReadDelayMap(UUID u) {
		if (!readTimes.containsKey(u)) return;
		readTimes.remove(u);
	}

	public static boolean hasReadDelayPassed(UUID u) {
		if (!readTimes.containsKey(u)) return true;
		// With a delay of 30 seconds and a read at time t, this returns false until t + 30000 ms;
		// after that the entry is removed so later calls return true straight away.
		if (System.currentTimeMillis() < readTimes.get(u) + (plugin.getConfig().getInt("config.accept-delay-post-read") * 1000)) return false;

		readTimes.remove(u);
		return true;
	}

	public static boolean hasReadRules(Player p, String world) { return Utils.hasReadRules(p.getUniqueId(), world); }
	public static boolean hasReadRules(UUID u, String world) {
		world = world.toLowerCase();
		// With "world" listed in include-subworlds, "world_nether" reads
		// "players.<uuid>.world.read"; unlisted subworlds keep their own key.
		if ((world.contains("_nether") || world.contains("_the_end")) && includeSubworlds(world))
			world = world.replace("_nether", "").replace("_the_end", "");
		return plugin.getConfig().getBoolean("players." + u.toString() + "." + world.toLowerCase() + ".read", false);
	}

	public static void setReadRules(Player p, String world) { Utils.setReadRules(p.getUniqueId(), world); }
	public static void setReadRules(UUID u, String world) {
		world = world.toLowerCase();
		if ((world.contains("_nether") || world.contains("_the_end")) && includeSubworlds(world))
			world = world.replace("_nether", "").replace("_the_end", "");
		plugin.getConfig().set("players." + u.toString() + "." + world.toLowerCase() + ".read", true);
		plugin.saveConfig();
		// Starts the delay that hasReadDelayPassed checks before acceptance.
		readTimes.put(u, System.currentTimeMillis());
	}

	public static boolean hasAcceptedRules(UUID u, String world) {
		world = world.toLowerCase();
		if ((world.contains("_nether") || world.contains("_the_end")) && includeSubworlds(world))
			world = world.replace("_nether", "").replace("_the_end", "");
		return plugin.getConfig().getBoolean("players." + u.toString() + "." + world.toLowerCase() + ".accepted", false);
	}

	public static void setAcceptedRules(UUID u, String world) { Utils.setAcceptedRules(u.toString(), world); }
	/**
	 * Takes the UUID as a string so a value from getUUID can be passed directly; same subworld
	 * mapping as hasAcceptedRules.
	 */
	public static void setAcceptedRules(String u, String world) {
		world = world.toLowerCase();
		if ((world.contains("_nether") || world.contains("_the_end")) && includeSubworlds(world))
			world = world.replace("_nether", "").replace("_the_end", "");
		plugin.getConfig().set("players." + u + "." + world.toLowerCase() + ".accepted", true);
		plugin.saveConfig();
	}

	public static void voidAcceptedRules(UUID u, String world) { Utils.voidAcceptedRules(u.toString(), world); }
	/**
	 * Sets the flag to false rather than removing it, which hasAcceptedRules reads the same as
	 * never accepted.
	 */
	public static void voidAcceptedRules(String u, String world) {
		world = world.toLowerCase();
		if ((world.contains("_nether") || world.contains("_the_end")) && includeSubworlds(world))
			world = world.replace("_nether", "").replace("_the_end", "");
		plugin.getConfig().set("players." + u + "." + world.toLowerCase() + ".accepted", false);
		plugin.saveConfig();
	}

	public static List<ItemStack> getRuleAcceptRewards(String world) {
		List<ItemStack> ret = new ArrayList<ItemStack>();
		// A missing key yields an empty list; entries that are not item stacks are logged and
		// skipped, so the result may be shorter than the stored list.
		for (Object obj : plugin.getConfig().getList("acceptrewards." + world, new ArrayList<Object>())) {
			if (!(obj instanceof ItemStack)) {
				plugin.getLogger().warning("** Invalid reward for " + world);
				continue;
			}

			ret.add((ItemStack) obj);
		}
		return ret;
	}

	public static void setRuleAcceptRewards(String world, List<ItemStack> items) {
		plugin.getConfig().set("acceptrewards." + world, items);
		plugin.saveConfig();
	}

	public static List<String> getWorldsWithRules() {
		List<String> ret = new ArrayList<String>();
		// The candidates include _global_ and _default_, so those appear whenever they hold rules.
		for (String world : getWorldOptions()) {
			if (plugin.getConfig().getStringList("rules." + world).size() == 0)
				continue;
			ret.add(world);
		}
		return ret;
	}

	public static boolean isPlayerInventoryFull(Player p)	{
		// Slots 0 to 35 cover the main inventory and hotbar only; armour and off-hand are not
		// checked.
		for (int x = 0; x <= 35; x++)
			if (p.getInventory().getItem(x) == null)
				return false;
		return true;
	}

	public static void removeHeldItem(Player p) { Utils.removeHeldItem(p, null); }
	public static void removeHeldItem(final Player p, Material m) {
		// The material is checked now but the hand is cleared 2 ticks later, so whatever is held
		// then is removed; a null material skips the check.
		if (m != null && p.getInventory().getItemInMainHand().getType() != m) return;
		new BukkitRunnable() {
			@Override
			public void run() {
				p.getInventory().setItemInMainHand(null);
			}
		}.runTaskLater(plugin, 2);
	}

	public static String getTargetWorld(ItemStack i) {
		if (i == null)
			return "";
		if (i.getType() != Material.WRITABLE_BOOK)
			return "";

		return getTargetWorld((BookMeta) i.getItemMeta());
	}

	/**
	 * Reads the layout getRuleEditBook writes: lore line one carries the "*PWR" tag and line two
	 * the world name, colour-stripped; untagged books give "".
	 */
	public static String getTargetWorld(BookMeta bm) {
		if (!bm.hasLore())
			return "";
		if (!bm.getLore().get(0).contains("*PWR"))
			return "";

		return ChatColor.stripColor(bm.getLore().get(1));
	}

	public static void deleteRules(String world) {
		plugin.getConfig().set("rules." + world, null);
		plugin.saveConfig();
	}

	public static void updateRules(BookMeta bm) {
		// Untagged books are ignored; otherwise the book's pages overwrite the stored rules of the
		// world named in its lore.
		String world = getTargetWorld(bm);
		if (world.equals("")) return;

		plugin.getConfig().set("rules." + world, bm.getPages());
		plugin.saveConfig();
	}

	public static void updateRules(String world, List<String> rules) {
		plugin.getConfig().set("rules." + world, rules);
		plugin.saveConfig();
	}

	public static void closeInventoryLater(final Player p) {
		// Closes 5 ticks later rather than inside the calling event.
		new BukkitRunnable() {
			@Override
			public void run() {
				p.closeInventory();	
			}
		}.runTaskLater(plugin, 5);
	}

	public static boolean isBookOutdated(ItemStack i) {
		String world = Utils.getTargetWorld(i);
		// Untagged books, and any item that is not a writable book, count as outdated.
		if (world.equals(""))  {
			plugin.getLogger().info("No world");
			return true;
		}

		BookMeta bm = (BookMeta) i.getItemMeta();

		List<String> rules = plugin.getConfig().getStringList("rules." + world);

		// Outdated when the book's pages differ in any way from the stored rule list.
		return !rules.equals(bm.getPages()) ? true : false;
	}

	public static ItemStack getRuleEditBook(String world) {
		ItemStack book = new ItemStack(Material.WRITABLE_BOOK);
		BookMeta im = (BookMeta) book.getItemMeta();

		im.setDisplayName(ChatColor.GOLD + "Edit Rules for " + world); 
		// Three black lore lines: the tag, the world name and the creation time in milliseconds.
		im.setLore(Arrays.asList(ChatColor.BLACK + "*PWR", ChatColor.BLACK + world, ChatColor.BLACK + String.valueOf(System.currentTimeMillis()))); 

		List<String> rulelist = plugin.getConfig().getStringList("rules." + world);
		im.setPages(rulelist);
		book.setItemMeta(im);

		return book;
	}

	/**
	 * Returns true when the world has its own rules, or when onlyThisWorld is false and _default_
	 * or _global_ has any.
	 */
	public static boolean hasRules(String world, boolean onlyThisWorld) {
		List<String> rulesWorld = Utils.plugin.getConfig().getStringList("rules." + world);
		if (rulesWorld.size() > 0) 
			return true;

		List<String> rulesDefault = Utils.plugin.getConfig().getStringList("rules._default_");
		if (rulesDefault.size() > 0 && !onlyThisWorld)
			return true;

		List<String> rulesGlobal = Utils.plugin.getConfig().getStringList("rules._global_");
		if (rulesGlobal.size() > 0 && !onlyThisWorld)
			return true;

		return false;
	}

	public static void showRules(Player p) { showRules(p, p.getWorld().getName().toLowerCase(), false); } // Show rules to player for current world
	/**
	 * World rules come first; _default_ lines are sent only when the world has none; _global_
	 * lines follow unless onlyThisWorld. With 2 world lines and 1 global line the player sees 3
	 * lines and no default ones.
	 */
	public static void showRules(Player p, String world, boolean onlyThisWorld) {		
		int displayed = 0;

		List<String> rulesWorld = Utils.plugin.getConfig().getStringList("rules." + world);
		for (String rule : rulesWorld)
		{
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', rule));
			displayed++;
		}

		List<String> rulesDefault = Utils.plugin.getConfig().getStringList("rules._default_");
            	if (rulesWorld.size() == 0 && !onlyThisWorld) {
       	    	for (String rule : rulesDefault)
            	{
                	p.sendMessage(ChatColor.translateAlternateColorCodes('&', rule));
                	displayed++;
		}
            }

		List<String> rulesGlobal = Utils.plugin.getConfig().getStringList("rules._global_");
		if (!onlyThisWorld) {
			for (String rule : rulesGlobal)
			{
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', rule));
				displayed++;
			}
		}

		// Nothing was sent, so the player gets the "no-rules-world" message with %world% filled
		// in.
		if (displayed == 0) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("%world%", world);
			Messaging.send("no-rules-world", p, data);
		}
	}

	public static List<String> getRules(World w) { return getRules(w.getName().toLowerCase()); }
	public static List<String> getRules(String world) { return plugin.getConfig().getStringList("rules." + world); }

	public static List<String> getWorldOptions() { return getWorldOptions(false); }
	/**
	 * Names are lowercased; rootWorldsOnly drops nether and end worlds along with the two
	 * pseudo-worlds.
	 */
	public static List<String> getWorldOptions(boolean rootWorldsOnly) {
		List<String> ret = new ArrayList<String>();
		if (!rootWorldsOnly) ret.add("_global_");
		if (!rootWorldsOnly) ret.add("_default_");
		for (World w : plugin.getServer().getWorlds()) {
			String wn = w.getName().toLowerCase();
			if (rootWorldsOnly && (wn.contains("_nether") || wn.contains("_the_end"))) continue;
			ret.add(w.getName().toLowerCase());
		}
		return ret;
	}
}
