// Stand-in for the Bukkit API: a plug-in's main class, given its server, data folder and commands by Server.load.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private File configFile;
    private final Map<String, Command> commands = new HashMap<>();
    private Map<Object, Object> values;
    private ConfigurationSection config;

    public final void init(Server server, File dataFolder, Collection<String> commandNames) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        for (String name : commandNames)
            commands.put(name.toLowerCase(), new Command());
    }

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        // Named after the class, where Bukkit's logger carries the plug-in's name.
        return Logger.getLogger(getClass().getSimpleName());
    }

    /** Null for a command that plugin.yml does not declare. */
    public Command getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public ConfigurationSection getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }

    /** Rereads config.yml from the data folder; without one the config is empty. */
    public void reloadConfig() {
        // A broken file throws here, where Bukkit logs it and gives an empty config; the bundled
        // config.yml is not set as defaults.
        values = null;
        if (configFile.exists())
            try (Reader in = Files.newBufferedReader(configFile.toPath())) {
                values = new Yaml().load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        if (values == null)
            values = new LinkedHashMap<>();
        config = new ConfigurationSection(values);
    }

    public void saveConfig() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        getConfig();
        try {
            Files.createDirectories(configFile.getParentFile().toPath());
            Files.writeString(configFile.toPath(), new Yaml(options).dump(values));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the config.yml bundled with the plug-in into the data folder, unless one is there. */
    public void saveDefaultConfig() {
        if (configFile.exists())
            return;
        // Without a bundled config.yml, Files.copy gets null and throws NullPointerException,
        // where Bukkit throws IllegalArgumentException.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(configFile.getParentFile().toPath());
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
