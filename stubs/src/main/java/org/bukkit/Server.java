// Stand-in for a Minecraft server running the Bukkit API. It loads the plug-in that plugin.yml names and
// reads lines from standard input to play the players' and the console's part (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public static final List<String> WORLDS = List.of("world", "world_nether", "world_the_end", "creative");

    private final File pluginsFolder;
    private final PrintStream out;
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    /** Runnables by the tick they are due in. */
    private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
    private long ticks;
    private JavaPlugin plugin;
    private final CommandSender console = new CommandSender() {
        @Override
        public boolean hasPermission(String node) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            print("[to console] " + message);
        }
    };

    public Server(File pluginsFolder, PrintStream out, List<String> worldNames) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        for (String name : worldNames)
            worlds.add(new World(name));
    }

    /** Start: java org.bukkit.Server [WORLD...], with plugin.yml and the plug-in on the classpath. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), System.out, args.length > 0 ? List.of(args) : WORLDS);
        server.load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;)
            try {
                server.handle(line);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
    }

    /** Loads the plug-in as a server does: plugin.yml names its main class and declares its commands. */
    @SuppressWarnings("unchecked")
    public void load() throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
        Map<String, Object> commands = (Map<String, Object>) yml.getOrDefault("commands", Map.of());
        plugin.init(this, new File(pluginsFolder, (String) yml.get("name")), commands.keySet());
        plugin.onEnable();
    }

    /** One line of input, as README.md gives the forms; then the scheduled tasks run. */
    public void handle(String line) {
        String[] w = line.stripLeading().split(" ", 3);
        if (w.length == 3 && List.of("as", "tab", "do").contains(w[0])) {
            Player p = getPlayerExact(w[1]);
            if (p == null)
                print(w[1] + " is not online");
            else if (w[0].equals("as"))
                command(p, w[2].strip());
            else if (w[0].equals("tab"))
                print(p.getName() + " tab: " + complete(p, w[2]));
            else
                act(p, w[2].strip().split(" ", 2));
        } else if (w[0].equals("join")) {
            join(line.strip().split("\\s+"));
        } else if (!line.isBlank()) {
            command(console, line.strip());
        }
        // Every scheduled task runs before the next input line, each tick jumping straight to the
        // next due one, so a delayed task prints in the same output as the line that scheduled it;
        // a Bukkit server runs them on real ticks, twenty a second.
        runTasks();
    }

    private void join(String[] t) {
        World world = t.length < 3 ? null : getWorld(t[2]);
        if (world == null) {
            print("join NAME WORLD [op | NODE...], WORLD one of " + worlds.stream().map(World::getName).toList());
            return;
        }
        Player p = players.computeIfAbsent(t[1].toLowerCase(), k -> new Player(this, t[1]));
        p.place(world, Arrays.copyOfRange(t, 3, t.length));
        print(p.getName() + " is in " + world.getName());
    }

    private void command(CommandSender sender, String text) {
        String[] t = text.replaceFirst("^/", "").split(" +");
        Command c = plugin.getCommand(t[0]);
        if (c == null)
            sender.sendMessage("Unknown command: " + t[0]);
        else
            c.getExecutor().onCommand(sender, c, t[0], Arrays.copyOfRange(t, 1, t.length));
    }

    /** What Tab offers at the end of text; a text ending in a space completes a new, empty argument. */
    private List<String> complete(CommandSender sender, String text) {
        String[] t = text.replaceFirst("^/", "").split(" ", -1);
        Command c = plugin.getCommand(t[0]);
        return c == null ? List.of() : c.getExecutor().onTabComplete(sender, c, t[0], Arrays.copyOfRange(t, 1, t.length));
    }

    private void act(Player p, String[] a) {
        ItemStack hand = p.getInventory().getItem(0);
        Event event;
        switch (a[0]) {
            case "move" -> event = new PlayerMoveEvent(p);
            case "chat" -> event = new AsyncPlayerChatEvent(p);
            case "break" -> event = new BlockBreakEvent(p);
            case "interact" -> event = new PlayerInteractEvent(p, hand);
            case "pickup" -> event = new EntityPickupItemEvent(p);
            case "book" -> {
                if (hand == null || hand.getType() != Material.WRITABLE_BOOK) {
                    print(p.getName() + " holds no writable book");
                    return;
                }
                BookMeta meta = (BookMeta) hand.getItemMeta();
                meta.setPages(List.of((a.length > 1 ? a[1] : "").split("\\|")));
                event = new PlayerEditBookEvent(p, meta);
            }
            default -> {
                print("do NAME move|chat|break|interact|pickup|book [TEXT]");
                return;
            }
        }
        pluginManager.callEvent(event);
        if (event instanceof PlayerEditBookEvent edit && !edit.isCancelled())
            hand.setItemMeta(edit.getNewBookMeta());
        print(p.getName() + " " + a[0] + ": " + (event.isCancelled() ? "cancelled" : "allowed"));
    }

    /** Runs the server's ticks until no scheduled task is left. */
    private void runTasks() {
        while (!tasks.isEmpty()) {
            Map.Entry<Long, List<Runnable>> due = tasks.pollFirstEntry();
            ticks = due.getKey();
            due.getValue().forEach(Runnable::run);
        }
    }

    public void schedule(Runnable task, long delay) {
        tasks.computeIfAbsent(ticks + Math.max(1, delay), k -> new ArrayList<>()).add(task);
    }

    public void print(String text) {
        out.println(ChatColor.stripColor(text));
    }

    public World getWorld(String name) {
        for (World w : worlds)
            if (w.getName().equalsIgnoreCase(name))
                return w;
        return null;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    /** The online player of that name, else the first whose name starts with it, ignoring case. */
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        for (Player p : players.values())
            if (found == null && p.getName().regionMatches(true, 0, name, 0, name.length()))
                found = p;
        return found;
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    /** Null for a name that never joined; no one leaves this server, so that is getPlayerExact. */
    public OfflinePlayer getOfflinePlayer(String name) {
        // Bukkit's getOfflinePlayer returns an object for any name, even one that never joined,
        // where this stub returns null.
        return getPlayerExact(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
