/*
 * Starts the plugin: writes the default config when none exists, then binds the four commands
 * (help under two names) and the spawn listener, each given this instance so it can read the
 * config.
 */
package fr.meltebex.nackspawn;

import fr.meltebex.nackspawn.cmd.CmdHelp;
import fr.meltebex.nackspawn.cmd.CmdReload;
import fr.meltebex.nackspawn.cmd.CmdSetSpawn;
import fr.meltebex.nackspawn.cmd.CmdSpawn;
import fr.meltebex.nackspawn.listeners.SpawnListeners;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	@Override
	public void onEnable() {
		
		
		saveDefaultConfig();
		getCommand("ns").setExecutor(new CmdHelp(this));
		getCommand("nackspawn").setExecutor(new CmdHelp(this));
		getCommand("spawn").setExecutor(new CmdSpawn(this));
		getCommand("setspawn").setExecutor(new CmdSetSpawn(this));
		getCommand("reloadspawn").setExecutor(new CmdReload(this));
		
		getServer().getPluginManager().registerEvents(new SpawnListeners(this), this);

	}
	
	/**
	 * Both getters return the same FileConfiguration, so spawn coordinates and messages share one
	 * config.yml and saveConfig writes both.
	 */
	public FileConfiguration getSpawn() {
		return this.getConfig();
	}
	public FileConfiguration getMSG() {
		return this.getConfig();
	}
}
