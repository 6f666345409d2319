/*
 * Stores a spawn point in the plugin config under the Spawn section: world name, x, y, z, yaw and
 * pitch, taken from the sender or from a named online player. The console must name a player.
 * Players need nackspawn.setspawn for their own position or nackspawn.setspawn.other for someone
 * else's, and nackspawn.* grants both. Each write is saved to disk at once and read back by the
 * spawn command. Argument counts other than zero or one get no reply.
 */
package fr.meltebex.nackspawn.cmd;

import fr.meltebex.nackspawn.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CmdSetSpawn implements CommandExecutor {
	
	Main main;
	
	public CmdSetSpawn(Main main) {
		
		this.main = main;
		
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {
		
		if(!(sender instanceof Player)) {

			  // The console has no location of its own, so with no argument it only gets the
			  // error-console-setspawn message.
			  if(args.length == 0) {

				sender.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.error-console-setspawn").replace("&", "§"));

			  } if(args.length == 1) {
				  
				  // Bukkit.getPlayer returns null when no online player matches; contains(null) is
				  // then false, and the else branch reports error-player.
				  Player pc = Bukkit.getPlayer(args[0]);
				  
				  if(Bukkit.getOnlinePlayers().contains(pc)) {

					  // The world is stored by name rather than as an object, so the spawn command
					  // can look it up again after a restart or reload.
					  String world = pc.getWorld().getName();
					  double x = pc.getLocation().getX();
					  double y = pc.getLocation().getY();
					  double z = pc.getLocation().getZ();
					  float yaw = pc.getLocation().getYaw();
					  float pitch = pc.getLocation().getPitch();

					  main.getSpawn().set("Spawn.world" , world);
					  main.getSpawn().set("Spawn.x" , x);
					  main.getSpawn().set("Spawn.y" , y);
					  main.getSpawn().set("Spawn.z" , z);
					  main.getSpawn().set("Spawn.yaw" , yaw);
					  main.getSpawn().set("Spawn.pitch" , pitch);
					  // saveConfig writes the whole shared config, messages included, so the new
					  // spawn survives a reloadspawn or a restart.
					  main.saveConfig();
					  sender.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.valide-setspawn").replace("&", "§"));
					  // Both the console and the target player get the confirmation.
					  pc.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.valide-setspawn").replace("&", "§"));

				  

				  } else if(!Bukkit.getOnlinePlayers().contains(pc)) {
					  
					  sender.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.error-player").replace("&", "§"));
					  
				  }

			  }

	      }

		
		
		if(sender instanceof Player) {

			Player p = (Player) sender;
			  
			  if(args.length == 0) {

				  // Either node passes: a player needs nackspawn.setspawn or nackspawn.* to set
				  // the spawn at their own position.
				  if(!p.hasPermission("nackspawn.setspawn") && !p.hasPermission("nackspawn.*")) {

					  p.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.dont-have-permission").replace("&", "§"));

				  } else {

					  String world = p.getWorld().getName();
					  double x = p.getLocation().getX();
					  double y = p.getLocation().getY();
					  double z = p.getLocation().getZ();
					  float yaw = p.getLocation().getYaw();
					  float pitch = p.getLocation().getPitch();

					  main.getSpawn().set("Spawn.world" , world);
					  main.getSpawn().set("Spawn.x" , x);
					  main.getSpawn().set("Spawn.y" , y);
					  main.getSpawn().set("Spawn.z" , z);
					  main.getSpawn().set("Spawn.yaw" , yaw);
					  main.getSpawn().set("Spawn.pitch" , pitch);
					  main.saveConfig();
					  p.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.valide-setspawn").replace("&", "§"));


				  }

			  }
			  // This is not an else-if, but the lengths are exclusive, so at most one branch runs;
			  // with two or more arguments nothing happens.
			  if(args.length == 1) {

				  // Setting the spawn from another player's position needs
				  // nackspawn.setspawn.other or nackspawn.*.
				  if(!p.hasPermission("nackspawn.setspawn.other") && !p.hasPermission("nackspawn.*")) {

					  p.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.dont-have-permission").replace("&", "§"));

				  } else {
					  
					  Player pc = Bukkit.getPlayer(args[0]);
					  
					  if(Bukkit.getOnlinePlayers().contains(pc)) {

						  String world = pc.getWorld().getName();
						  double x = pc.getLocation().getX();
						  double y = pc.getLocation().getY();
						  double z = pc.getLocation().getZ();
						  float yaw = pc.getLocation().getYaw();
						  float pitch = pc.getLocation().getPitch();

						  main.getSpawn().set("Spawn.world" , world);
						  main.getSpawn().set("Spawn.x" , x);
						  main.getSpawn().set("Spawn.y" , y);
						  main.getSpawn().set("Spawn.z" , z);
						  main.getSpawn().set("Spawn.yaw" , yaw);
						  main.getSpawn().set("Spawn.pitch" , pitch);
						  main.saveConfig();
						  p.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.valide-setspawn").replace("&", "§"));
						  // The target is also notified, so a player who names themselves receives
						  // the confirmation twice.
						  pc.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.valide-setspawn").replace("&", "§"));

					  } else if(!Bukkit.getOnlinePlayers().contains(pc)) {
						  p.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.error-player").replace("&", "§"));
					  }


				  }

			  }

		}
		
		return true;
	}

}
