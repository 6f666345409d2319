/*
 * Teleports players to the spawn saved in the config's Spawn section. A player with no argument
 * gets a delayed teleport: a repeating task counts down and stops if they leave their starting
 * block or go offline. Naming a player teleports that player at once; this works from the console
 * or for a player holding nackspawn.spawn.other or nackspawn.*. The Location is rebuilt from the
 * config on each use, so a new setspawn or a reload applies without a restart.
 */
package fr.meltebex.nackspawn.cmd;

import fr.meltebex.nackspawn.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CmdSpawn implements CommandExecutor {
	
	Main main;
	
	public CmdSpawn(Main main) {
		
		this.main = main;
		
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {
		
		if(!(sender instanceof Player)) {
			
			  if(args.length == 0) {

				  // The console cannot be teleported itself, so with no argument it only gets
				  // error-console-spawn; two or more arguments get no reply.
				  sender.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.error-console-spawn").replace("&", "§"));
			  } else
			  if(args.length == 1) {
				  // A null from Bukkit.getPlayer fails the contains check and sends error-player
				  // instead.
				  Player pc = Bukkit.getPlayer(args[0]);
				  if(Bukkit.getOnlinePlayers().contains(pc)) {

					  String world = main.getSpawn().getString("Spawn.world");

				    	// If Spawn.world names no loaded world, the Location has a null world.
				    	Location spawn = new Location(Bukkit.getWorld(world) , main.getSpawn().getDouble("Spawn.x") , main.getSpawn().getDouble("Spawn.y"), main.getSpawn().getDouble("Spawn.z") , (float) main.getSpawn().getDouble("Spawn.yaw") , (float) main.getSpawn().getDouble("Spawn.pitch"));

				    	pc.teleport(spawn);
				    	pc.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.teleported").replace("&", "§"));

				  } else if(!Bukkit.getOnlinePlayers().contains(pc)) {
					  sender.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.error-player").replace("&", "§"));
				  }
			  }

	
		}
		
		
		
		
		if(sender instanceof Player) {

			Player p = (Player) sender;
		      
		    if(args.length == 0) {

		    	// Teleporting yourself needs nackspawn.spawn.teleport or nackspawn.*.
		    	if(!p.hasPermission("nackspawn.spawn.teleport") && !p.hasPermission("nackspawn.*")) {
		    		
		    		p.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.dont-have-permission").replace("&", "§"));
		    		
		    	}
		    	else {

		    		// time-to-tp is a whole number of seconds; getInt yields 0 when the key is
		    		// missing.
		    		int tempsp = main.getConfig().getInt("time-to-tp");
			    	 String time = "" + tempsp;
			    	 
			        // The announcement uses the top-level time-tp key, not one under Message, with
			        // %time% replaced by the configured seconds.
			        p.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("time-tp").replace("&", "§").replace("%time%", time));
		    		
			    	Location ploc = p.getLocation();
			        BukkitRunnable task = new BukkitRunnable() {

			               // counted in half-second steps, the task runs every 10 ticks
			        	   int temps = tempsp * 2; 

			               @Override
			               public void run() {

			                  // The task stops when the player goes offline, so it does not keep
			                  // running for them.
			                  if(!p.isOnline()) {
			                      cancel();
			                      return;
			                  }

			                  // Only whole-block coordinates are compared, so turning the head or
			                  // moving within the same block does not cancel the teleport.
			                  if (p.getLocation().getBlockX() != ploc.getBlockX() || p.getLocation().getBlockY() != ploc.getBlockY() || p.getLocation().getBlockZ() != ploc.getBlockZ()) {
			                      p.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.time-tp-cancelled").replace("&", "§"));
			                      cancel();
			                      return;
			                  }

			                  // Example: time-to-tp 3 gives temps 6. Runs 1 to 6 bring it down to
			                  // 0, and run 7 teleports, 70 ticks (3.5 s at 20 ticks per second)
			                  // after the command. A value of 0 or less teleports on the first
			                  // run.
			                  if(temps <= 0) {

			                	  String world = main.getSpawn().getString("Spawn.world");

								    Location spawn = new Location(Bukkit.getWorld(world) , main.getSpawn().getDouble("Spawn.x") , main.getSpawn().getDouble("Spawn.y"), main.getSpawn().getDouble("Spawn.z") , (float) main.getSpawn().getDouble("Spawn.yaw") , (float) main.getSpawn().getDouble("Spawn.pitch"));

								    p.teleport(spawn);
								    p.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.teleported").replace("&", "§"));
								    // After cancel, the decrement below still runs once, but the
								    // task is not scheduled again.
								    cancel();
			                  }

			                  temps--;
			               }
			        };
			        // The first run comes after 10 ticks and then every 10 ticks, which gives the
			        // half-second steps the counter assumes.
			        task.runTaskTimer(main, 10, 10);

		    		
		    	}
		    }
		    // With one argument the named player is teleported immediately, with no countdown; the
		    // sender hears back only on failure.
		    if(args.length == 1) {

		    	if(!p.hasPermission("nackspawn.spawn.other") && !p.hasPermission("nackspawn.*")) {
		    		
		    		p.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.dont-have-permission").replace("&", "§"));
		    		
		    	} else {
		    		Player pc = Bukkit.getPlayer(args[0]);
		    		if(Bukkit.getOnlinePlayers().contains(pc)) {
		    			  
		    			String world = main.getSpawn().getString("Spawn.world");

						    Location spawn = new Location(Bukkit.getWorld(world) , main.getSpawn().getDouble("Spawn.x") , main.getSpawn().getDouble("Spawn.y"), main.getSpawn().getDouble("Spawn.z") , (float) main.getSpawn().getDouble("Spawn.yaw") , (float) main.getSpawn().getDouble("Spawn.pitch"));

						    pc.teleport(spawn);
						    pc.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.teleported").replace("&", "§"));

					  } else if(!Bukkit.getOnlinePlayers().contains(pc)) {
						  p.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.error-player").replace("&", "§"));
					  }
		    		
		    		
		    	}
		    }
		}
		
		
		return true;
	}

}
