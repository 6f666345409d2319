/*
 * Prints the plugin's command list using § colour codes. Players need nackspawn.help; without it
 * they get the configured prefix and a fixed refusal. Any other sender, such as the console, gets
 * the list with no permission check. The method has a single return of true, so Bukkit never shows
 * the command's usage text.
 */
package fr.meltebex.nackspawn.cmd;

import fr.meltebex.nackspawn.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CmdHelp implements CommandExecutor {
	
	Main main;
	
	public CmdHelp(Main main) {
		
		this.main = main;
		
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {
		if(sender instanceof Player) {
			
			Player p = (Player) sender;
			
			if(p.hasPermission("nackspawn.help")) {
				
				p.sendMessage("§8§m------------------------------");
				p.sendMessage("§6§lNackSpawn:");
				p.sendMessage(" ");
				p.sendMessage("§e/nackspawn §7- §e/ns §7: Permets d'obtenir l'aide du plugin !");
				p.sendMessage("§e/spawn [player] §7: Permets de se téléporter au spawn !");
				p.sendMessage("§e/setspawn [player] §7: Permets de définir le spawn du serveur !");
				p.sendMessage("§e/reloadSpawn §7: Permets de reload la configuration !");
				p.sendMessage("§8§m------------------------------");
				
			} else {
				
				// The prefix is read from Message.Prefix, and each & becomes § so the colour codes
				// written in the config take effect.
				p.sendMessage(main.getMSG().getString("Message.Prefix").replace("&", "§") + "§4Vous n'avez pas la permission d'exécuter cette commande !");
				
			}
			
		}
		
		// Reached only by non-player senders, since players were handled above; arguments are
		// ignored in both branches.
		if(!(sender instanceof Player)) {
			sender.sendMessage("§8§m------------------------------");
			sender.sendMessage("§6§lNackSpawn:");
			sender.sendMessage(" ");
			sender.sendMessage("§e/nackspawn §7- §e/ns §7: Permets d'obtenir l'aide du plugin !");
			sender.sendMessage("§e/spawn [player] §7: Permets de se téléporter au spawn !");
			sender.sendMessage("§e/setspawn [player] §7: Permets de définir le spawn du serveur !");
			sender.sendMessage("§e/reloadSpawn §7: Permets de reload la configuration !");
			sender.sendMessage("§8§m------------------------------");
		}
		
		return true;
	}

}
