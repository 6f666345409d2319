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
	/**
	 * Written by the server's print stream and read by run and ticks; clearing it per batch keeps
	 * one batch's output out of the next.
	 */
	final ByteArrayOutputStream output = new ByteArrayOutputStream();
	
	@BeforeEach
	void enable() throws Exception {
		// With autoflush on, each println reaches the buffer before run or ticks reads it.
		server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
		// Loading calls onEnable, so the default config is already on disk when a test body
		// starts.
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
		// Byte-for-byte equality means enabling must copy the bundled file unchanged, not load it
		// and save it again.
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
	
	@Test
	void helpNeedsThePermissionForPlayersOnly() {
		run("join Alice world 0 64 0 0 0", "join Bob world 0 64 0 0 0", "perm Alice nackspawn.help");
		// The console is never checked for nackspawn.help.
		assertTrue(run("ns").startsWith("§8§m------------------------------\n§6§lNackSpawn:\n"));
		String help = run("as Alice nackspawn");
		// Every help line carries "[Alice] ", so the help is sent one line per message.
		assertTrue(help.startsWith("[Alice] §8§m---") && help.contains("[Alice] §e/spawn [player] §7: Permets de se téléporter au spawn !\n"));
		assertEquals("[Bob] " + NO_PERMISSION, run("as Bob ns"));
	}
	
	@Test
	void setSpawnStoresAPositionForOneselfAnotherPlayerOrFromTheConsole() throws IOException {
		run("join Alice world 0 64 0 0 0", "join Bob world 0 64 0 0 0", "move Alice 100 70 -20", "move Bob -5 60 8");
		
		assertEquals("[Alice] " + NO_PERMISSION, run("as Alice setspawn"));
		run("perm Alice nackspawn.setspawn");
		assertEquals("[Alice] " + SET, run("as Alice setspawn"));
		assertTrue(config().contains("x: 100.0\n  y: 70.0\n  z: -20.0\n"), config());
		
		assertEquals("[Alice] " + NO_PERMISSION, run("as Alice setspawn Bob"));
		run("perm Alice nackspawn.setspawn.other");
		// The sender's confirmation comes first, then the target's, and the spawn is taken from
		// Bob's position (-5, 60, 8).
		assertEquals("[Alice] " + SET + "[Bob] " + SET, run("as Alice setspawn Bob"));
		assertTrue(config().contains("x: -5.0\n  y: 60.0\n  z: 8.0\n"), config());
		assertEquals("[Alice] " + NO_PLAYER, run("as Alice setspawn Nobody"));
		
		// From the console, the bare confirmation is printed before Alice's.
		assertEquals(SET + "[Alice] " + SET, run("setspawn Alice"));
		assertTrue(config().contains("x: 100.0"));
		assertEquals(PREFIX + "§cUtilisation : /setspawn <joueur>\n", run("setspawn"));
		assertEquals(NO_PLAYER, run("setspawn Nobody"));
	}
	
	@Test
	void spawnCountsDownAndAChangeOfBlockCancels() {
		run("join Alice world 10.5 64 -3.2 91.7 12.5", "join Bob world 0 64 0 0 0", "move Bob 50 64 50");
		assertEquals("[Bob] " + NO_PERMISSION, run("as Bob spawn"));
		run("perm Bob nackspawn.spawn.teleport");
		
		assertEquals("[Bob] " + PREFIX + "§eTéléportation dans §63 §esecondes, ne bougez pas !\n", run("as Bob spawn"));
		// 50 to 50.9 and 50 to 50.5 floor to the same block, so the countdown goes on.
		run("move Bob 50.9 64 50.5");
		assertEquals("", ticks(69));
		// Nothing is printed for 69 ticks, and the teleport message comes on the 70th.
		assertEquals("[Bob] " + TELEPORTED, ticks(1));
		assertEquals("Bob " + SPAWN_POINT, run("where Bob"));
		
		run("move Bob 50 64 50", "as Bob spawn");
		ticks(15);
		// Block x changes from 50 to 51, which cancels the countdown within the next 5 ticks.
		run("move Bob 51 64 50");
		assertEquals("[Bob] " + PREFIX + "§cTéléportation annulée, vous avez bougé !\n", ticks(5));
		assertEquals("", ticks(100));
		// Bob keeps the moved position and the yaw and pitch from his earlier teleport, because
		// move copies them.
		assertEquals("Bob world 51.0 64.0 50.0 91.7 12.5\n", run("where Bob"));
		
		// Bob quits during the countdown, so the next 100 ticks print nothing.
		run("as Bob spawn", "quit Bob");
		assertEquals("", ticks(100));
	}
	
	@Test
	void spawnForAnotherPlayerIsImmediate() {
		run("join Alice world 10.5 64 -3.2 91.7 12.5", "join Bob world 0 64 0 0 0", "move Bob 50 64 50");
		// From the console there is no countdown: the target is teleported in the same line.
		assertEquals("[Bob] " + TELEPORTED, run("spawn Bob"));
		assertEquals("Bob " + SPAWN_POINT, run("where Bob"));
		
		run("move Bob 50 64 50");
		assertEquals("[Alice] " + NO_PERMISSION, run("as Alice spawn Bob"));
		run("perm Alice nackspawn.spawn.other");
		assertEquals("[Bob] " + TELEPORTED, run("as Alice spawn Bob"));
		assertEquals("Bob " + SPAWN_POINT, run("where Bob"));
		
		assertEquals("[Alice] " + NO_PLAYER, run("as Alice spawn Nobody"));
		assertEquals(NO_PLAYER, run("spawn Nobody"));
		assertEquals(PREFIX + "§cUtilisation : /spawn <joueur>\n", run("spawn"));
	}
	
	@Test
	void reloadReadsTheFileAgain() throws IOException {
		run("join Alice world 0 64 0 0 0", "join Bob world 0 64 0 0 0", "perm Alice nackspawn.help");
		// The file's "&6[NackSpawn]" shows as "§6[NackSpawn] " in replies, so the new
		// "&2[Console]" must come out as "§2[Console] ".
		Files.writeString(config.toPath(), config().replace("&6[NackSpawn]", "&2[Console]"));
		assertEquals("§2[Console] §aLa configuration a été rechargée !\n", run("reloadspawn"));
		
		Files.writeString(config.toPath(), config().replace("&2[Console]", "&3[Alice]"));
		// Without nackspawn.help, Bob gets no reply at all, not even the no-permission message.
		assertEquals("", run("as Bob reloadspawn"));
		assertEquals("[Alice] §3[Alice] §aLa configuration a été rechargée !\n", run("as Alice reloadSpawn"));
	}
	
	@Test
	void firstJoinSeedsTheSpawnAndLaterJoinersAreTeleported() throws IOException {
		run("join Alice world 10.5 64 -3.2 91.7 12.5");
		String seeded = config();
		// The first join stores the joiner's full location, yaw and pitch included, in the order
		// the file's "Spawn:" section lists them.
		assertTrue(seeded.contains("active: true") && seeded.contains("Spawn:\n  world: world\n  x: 10.5\n  y: 64.0\n  z: -3.2\n  yaw: 91.7\n  pitch: 12.5\n"), seeded);
		
		run("join Bob nether 1 2 3 0 0");
		assertEquals("Bob " + SPAWN_POINT, run("where Bob"));
		// A later join moves the player across worlds but leaves the config file unchanged.
		assertEquals(seeded, config());
		
		Files.writeString(config.toPath(), seeded.replace("tp-on-join: true", "tp-on-join: false"));
		run("reloadspawn", "join Carl nether 1 2 3 0 0");
		// With tp-on-join set to false and reloaded, Carl stays where he joined.
		assertEquals("Carl nether 1.0 2.0 3.0 0.0 0.0\n", run("where Carl"));
	}
}
