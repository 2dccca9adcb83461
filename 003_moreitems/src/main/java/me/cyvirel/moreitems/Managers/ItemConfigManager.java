/*
 * Keeps an items.yml YAML configuration in the plugin's data folder, creating the file on demand
 * and saving in-memory edits back to it.
 */
package me.cyvirel.moreitems.Managers;

import java.io.File;
import java.io.IOException;

import me.cyvirel.moreitems.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ItemConfigManager {
	File itemsFile = new File(Main.plugin.getDataFolder() + File.separator + "items.yml");
	/**
	 * Loaded when the manager is constructed, before makeItemsFile can create the file, so a first
	 * run starts from an empty configuration.
	 */
	FileConfiguration itemsConfig = YamlConfiguration.loadConfiguration(itemsFile);
	
	public void makeItemsFile() throws IOException {
		if (!itemsFile.getParentFile().exists()) itemsFile.getParentFile().mkdirs();
		if (!itemsFile.exists()) itemsFile.createNewFile();
	}
	
	public FileConfiguration getItemsConfig() {
		return itemsConfig;
	}
	
	public void saveItemsConfig() throws IOException {
		// Overwrites the file with the current in-memory contents.
		itemsConfig.save(itemsFile);
	}
	

}
