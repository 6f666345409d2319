/*
 * Rereads config.yml from disk and confirms with the prefixed Message.reload-config text. Players
 * must hold nackspawn.help and get no reply without it; other senders are not checked.
 */
package fr.meltebex.nackspawn.cmd;

import fr.meltebex.nackspawn.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CmdReload implements CommandExecutor {
	
	Main main;
	public CmdReload(Main main) {
		
		this.main = main;
		
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {
		
		if(sender instanceof Player) {
			
			Player p = (Player) sender;
			
			if(p.hasPermission("nackspawn.help")) {
				
				// The reload runs before the message lookups, so the confirmation uses the freshly
				// loaded texts; in-memory values that were never saved are replaced.
				main.reloadConfig();
				sender.sendMessage(main.getConfig().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.reload-config").replace("&", "§"));
				
			}
			
		}
		
		if(!(sender instanceof Player)) {
			
			main.reloadConfig();
			sender.sendMessage(main.getConfig().getString("Message.Prefix").replace("&", "§") + main.getConfig().getString("Message.reload-config").replace("&", "§"));
			
		}
		
		return true;
	}

}
