package com.renriren.perworldrules;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in in the stand-in server, in a fresh plugins folder, with no accept delay. */
abstract class ServerTest {
	@TempDir
	File plugins;
	Server server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception {
		server = new Server(plugins, new PrintStream(out, true, StandardCharsets.UTF_8), Server.WORLDS);
		server.load();
		Utils.plugin.getConfig().set("config.accept-delay-post-read", 0);
	}

	/** What the server prints for these input lines. */
	String run(String... lines) {
		out.reset();
		for (String line : lines)
			server.handle(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	UUID id(String name) {
		return server.getPlayerExact(name).getUniqueId();
	}

	static void rules(String world, String... lines) {
		Utils.updateRules(world, List.of(lines));
	}
}
