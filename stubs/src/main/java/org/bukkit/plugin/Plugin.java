// Stand-in for the Bukkit server API (org.bukkit.plugin.Plugin): what the server and other plugins see of a plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	String getName();

	File getDataFolder();

	PluginDescriptionFile getDescription();

	FileConfiguration getConfig();

	Server getServer();

	boolean isEnabled();

	Logger getLogger();

	void onEnable();
}
