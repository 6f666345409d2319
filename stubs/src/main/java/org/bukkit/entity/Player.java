// Stand-in for the Bukkit API: an online player, whose messages the server prints as "[NAME] message".
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	
	private final String name;
	private final PrintStream out;
	private final Set<String> permissions = new HashSet<>();
	private Location location;
	
	public Player(String name, Location location, PrintStream out) {
		this.name = name;
		this.location = location;
		this.out = out;
	}
	
	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}
	
	public void addPermission(String node) {
		permissions.add(node);
	}
	
	public boolean hasPermission(String node) {
		// Only nodes added by addPermission count; Bukkit also grants operators and permission
		// defaults.
		return permissions.contains(node);
	}
	
	public boolean isOnline() {
		return Bukkit.getOnlinePlayers().contains(this);
	}
	
	public Location getLocation() {
		return location;
	}
	
	public World getWorld() {
		return location.getWorld();
	}
	
	public void teleport(Location location) {
		this.location = location;
	}
}
