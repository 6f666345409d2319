/*
 * Records a joining player's position as the spawn point while the config flag "active" is false,
 * then teleports joining players to the stored spawn when both "tp-on-join" and "active" are true.
 * The single join handler reads and writes the shared plugin config and the spawn section.
 */
package fr.meltebex.nackspawn.listeners;

import fr.meltebex.nackspawn.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class SpawnListeners implements Listener {
    /**
     * Plugin instance that gives the handler access to the config and the spawn section.
     */
    Main main;

    public SpawnListeners(Main main){
        this.main = main;
    }
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // Setting "active" to true below means the position is captured once, not on every join.
        if (!main.getConfig().getBoolean("active")) {
            String world = p.getWorld().getName();
            double x = p.getLocation().getX();
            double y = p.getLocation().getY();
            double z = p.getLocation().getZ();
            float yaw = p.getLocation().getYaw();
            float pitch = p.getLocation().getPitch();

            main.getSpawn().set("Spawn.world", world);
            main.getSpawn().set("Spawn.x", x);
            main.getSpawn().set("Spawn.y", y);
            main.getSpawn().set("Spawn.z", z);
            main.getSpawn().set("Spawn.yaw", yaw);
            main.getSpawn().set("Spawn.pitch", pitch);
            // getSpawn() is the config, so this save keeps the spawn values too.
            main.getConfig().set("active", true);
            main.saveConfig();
        }
        // "active" is read again, so the player whose position was just captured is also
        // teleported when "tp-on-join" is set.
        if (main.getConfig().getBoolean("tp-on-join") && main.getConfig().getBoolean("active")) {
            String world = main.getSpawn().getString("Spawn.world");
            // Yaw and pitch are read as doubles and cast back to the float values that Location
            // expects.
            Location spawn = new Location(Bukkit.getWorld(world), main.getSpawn().getDouble("Spawn.x"), main.getSpawn().getDouble("Spawn.y"), main.getSpawn().getDouble("Spawn.z"), (float) main.getSpawn().getDouble("Spawn.yaw"), (float) main.getSpawn().getDouble("Spawn.pitch"));
            p.teleport(spawn);
        }
    }
}
