/*
 * Holds the items.yml file in the plugin's data folder and its parsed YAML, which is read once
 * when the object is built. makeItemsFile creates the folder and file, reload attaches the bundled
 * items.yml as defaults, and getPowers reads the MoreItems.<item>.Powers list.
 */
package me.cyvirel.moreitems.Managers.ItemManage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import me.cyvirel.moreitems.MoreItems;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ItemConfigManager {
	File itemsFile = new File(MoreItems.plugin.getDataFolder() + File.separator + "items.yml");
	FileConfiguration itemsConfig = YamlConfiguration.loadConfiguration(itemsFile);

	public void makeItemsFile() throws IOException {
		if (!itemsFile.getParentFile().exists())
			itemsFile.getParentFile().mkdirs();
		if (!itemsFile.exists())
			itemsFile.createNewFile();
	}

	/**
	 * Only sets defaults from the jar's copy; values already read from disk are not re-read, and a
	 * missing resource leaves the defaults unchanged.
	 */
	public void reload() {
		if (itemsFile == null)
			return;
		final InputStream defConfigStream = MoreItems.plugin.getResource("items.yml");
		if (defConfigStream != null) {
			final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			itemsConfig.setDefaults(defConfig);
		}
	}

	public List<String> getPowers(String itemName) {
		return itemsConfig.getStringList("MoreItems." + itemName + ".Powers");
	}

	public FileConfiguration getItemsConfig() {
		return itemsConfig;
	}

	public void saveItemsConfig() throws IOException {
		itemsConfig.save(itemsFile);
	}

}
