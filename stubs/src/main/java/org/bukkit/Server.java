// Stand-in for a Minecraft server: loads plug-ins from their plugin.yml, runs their scheduled tasks
// tick by tick, and takes console lines (join, quit, perm, move, where, as, stop, or a console
// command).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
	
	final Map<String, Player> players = new LinkedHashMap<>();
	final Map<String, World> worlds = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Task> tasks = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final File folder;
	private final PrintStream out;
	private final CommandSender console;
	private long ticks;
	
	private record Task(BukkitRunnable runnable, long first, long period) {
	}
	
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		// The console prints messages as given, § codes included, where a real server console
		// converts or strips them.
		this.console = out::println;
		Bukkit.server = this;
	}
	
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try(InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Map<String, PluginCommand> own = new HashMap<>();
		for(String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			PluginCommand command = new PluginCommand();
			own.put(name, command);
			commands.put(name.toLowerCase(), command);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")), own);
		plugin.onEnable();
	}
	
	public void schedule(BukkitRunnable runnable, long delay, long period) {
		tasks.add(new Task(runnable, ticks + delay, period));
	}
	
	public void tick() {
		ticks++;
		for(Task task : List.copyOf(tasks)) {
			// A task scheduled with delay 0 first runs a whole period later. For example, with
			// period 20 it is scheduled at tick 0 and first runs on tick 20, since tick 1 gives 1
			// % 20 ≠ 0. Bukkit's scheduler would run it on the next tick.
			if(!task.runnable().isCancelled() && ticks >= task.first() && (ticks - task.first()) % task.period() == 0) {
				task.runnable().run();
			}
		}
		tasks.removeIf(task -> task.runnable().isCancelled());
	}
	
	private void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if(command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		// A command that returns false gets its usage line, which is "/<name>" when plugin.yml gives none.
		if(!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage("/" + words[0].toLowerCase());
		}
	}
	
	public void line(String line) {
		String[] words = line.trim().split("\\s+");
		switch(words[0]) {
		case "" -> {
		}
		case "join" -> {
			Player player = new Player(words[1], new Location(worlds.computeIfAbsent(words[2], World::new), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), Float.parseFloat(words[6]), Float.parseFloat(words[7])), out);
			players.put(words[1].toLowerCase(), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		}
		// No PlayerQuitEvent is fired, unlike a real server; only the players map changes.
		case "quit" -> players.remove(words[1].toLowerCase());
		case "perm" -> player(words[1]).addPermission(words[2]);
		case "move" -> {
			Player player = player(words[1]);
			Location from = player.getLocation();
			// No PlayerMoveEvent is fired, unlike a real server when a player walks; plug-ins see
			// the change only through getLocation.
			player.teleport(new Location(from.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), from.getYaw(), from.getPitch()));
		}
		case "where" -> {
			Location at = player(words[1]).getLocation();
			out.println(words[1] + " " + (at.getWorld() == null ? null : at.getWorld().getName()) + " " + at.getX() + " " + at.getY() + " " + at.getZ() + " " + at.getYaw() + " " + at.getPitch());
		}
		case "as" -> dispatch(player(words[1]), line.trim().split("\\s+", 3)[2]);
		default -> dispatch(console, line);
		}
	}
	
	private Player player(String name) {
		Player player = Bukkit.getPlayer(name);
		if(player == null) {
			throw new IllegalArgumentException("No player online named " + name);
		}
		return player;
	}
	
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		for(String jar : args) {
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Server.class.getClassLoader()));
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try(BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for(String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		// One thread takes the console lines and runs the ticks, 20 a second.
		for(long next = System.nanoTime();; next += 50_000_000L) {
			for(String line; (line = lines.poll(next - System.nanoTime(), TimeUnit.NANOSECONDS)) != null;) {
				if(line.trim().equals("stop")) {
					return;
				}
				try {
					server.line(line);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			server.tick();
		}
	}
}
