package fr.meltebex.nackspawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in through the stand-in server in stubs/, loaded from plugin.yml as a server loads it.
 */
class NackSpawnTest {
	
	static final String PREFIX = "§6[NackSpawn] ";
	static final String NO_PERMISSION = PREFIX + "§4Vous n'avez pas la permission d'exécuter cette commande !\n";
	static final String NO_PLAYER = PREFIX + "§cCe joueur n'est pas connecté !\n";
	static final String SET = PREFIX + "§aLe spawn a bien été défini !\n";
	static final String TELEPORTED = PREFIX + "§aVous avez été téléporté au spawn !\n";
	static final String SPAWN_POINT = "world 10.5 64.0 -3.2 91.7 12.5\n";
	
	@TempDir
	File folder;
	File config;
	Server server;
	final ByteArrayOutputStream output = new ByteArrayOutputStream();
	
	@BeforeEach
	void enable() throws Exception {
		server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
		server.load(getClass().getClassLoader());
		config = new File(folder, "plugins/NackSpawn/config.yml");
	}
	
	String run(String... lines) {
		output.reset();
		for(String line : lines) {
			server.line(line);
		}
		return output.toString(StandardCharsets.UTF_8);
	}
	
	String ticks(int count) {
		output.reset();
		for(int i = 0; i < count; i++) {
			server.tick();
		}
		return output.toString(StandardCharsets.UTF_8);
	}
	
	String config() throws IOException {
		return Files.readString(config.toPath());
	}
	
	@Test
	void enablingWritesTheDefaultConfigAndRegistersCommandsAndListener() throws IOException {
		try(var bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			assertEquals(new String(bundled.readAllBytes(), StandardCharsets.UTF_8), config());
		}
		for(String command : List.of("ns", "nackspawn", "spawn", "setspawn", "reloadSpawn")) {
			String reply = run(command);
			assertFalse(reply.isEmpty() || reply.startsWith("Unknown command"), command);
		}
		run("join Alice world 1 2 3 0 0");
		assertTrue(config().contains("active: true"));
	}
}
