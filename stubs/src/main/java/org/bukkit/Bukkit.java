// Stand-in for the Bukkit API: the static access to the running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
	
	static Server server;
	
	public static Player getPlayer(String name) {
		// Exact names only here; Bukkit also matches a name prefix.
		return server.players.get(name.toLowerCase());
	}
	
	public static Collection<? extends Player> getOnlinePlayers() {
		return server.players.values();
	}
	
	public static World getWorld(String name) {
		return server.worlds.get(name);
	}
}
