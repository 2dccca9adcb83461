// Stand-in for the Bukkit server API (org.bukkit.plugin.java.JavaPlugin): the base of a plugin, given its server,
// plugin.yml, data folder and jar (or class folder) by the host that loads it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private File file;
	private Logger logger;
	private boolean enabled;
	private FileConfiguration newConfig;
	private File configFile;

	/** Called by the host before onEnable. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.file = file;
		this.configFile = new File(dataFolder, "config.yml");
	}

	public final String getName() {
		return description.getName();
	}

	public final File getDataFolder() {
		return dataFolder;
	}

	protected File getFile() {
		return file;
	}

	public final PluginDescriptionFile getDescription() {
		return description;
	}

	public final Server getServer() {
		return server;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/** Enables or disables, running onEnable or onDisable; called by the host. */
	public final void setEnabled(boolean enabled) {
		if (this.enabled == enabled) return;
		this.enabled = enabled;
		if (enabled) onEnable();
		else onDisable();
	}

	public Logger getLogger() {
		if (logger == null) logger = new PluginLogger(this);
		return logger;
	}

	public PluginCommand getCommand(String name) {
		// The name is looked up as given, while Bukkit lowercases it and also tries the form
		// prefixed with the plugin's name and a colon.
		PluginCommand command = server.getPluginCommand(name);
		return command != null && command.getPlugin() == this ? command : null;
	}

	public FileConfiguration getConfig() {
		if (newConfig == null) reloadConfig();
		return newConfig;
	}

	/** Reads config.yml from the data folder, with the jar's config.yml as defaults. */
	public void reloadConfig() {
		newConfig = YamlConfiguration.loadConfiguration(configFile);
		InputStream defaults = getResource("config.yml");
		if (defaults != null) newConfig.setDefaults(YamlConfiguration.loadConfiguration(defaults));
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save config to " + configFile, e);
		}
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) saveResource("config.yml", false);
	}

	public void saveResource(String resourcePath, boolean replace) {
		InputStream in = getResource(resourcePath);
		if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
		File out = new File(dataFolder, resourcePath);
		try {
			out.getParentFile().mkdirs();
			// An existing file with replace off is skipped silently here, while Bukkit logs a
			// warning that the file already exists.
			if (!out.exists() || replace) Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
			in.close();
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
		}
	}

	/** A file from the plugin's jar or class folder, or null. */
	public InputStream getResource(String filename) {
		if (file == null) return null;
		try {
			if (file.isDirectory()) {
				File f = new File(file, filename);
				return f.isFile() ? Files.newInputStream(f.toPath()) : null;
			}
			final JarFile jar = new JarFile(file);
			ZipEntry entry = jar.getEntry(filename);
			if (entry == null) {
				jar.close();
				return null;
			}
			return new java.io.FilterInputStream(jar.getInputStream(entry)) {
				@Override
				public void close() throws IOException {
					super.close();
					jar.close();
				}
			};
		} catch (IOException e) {
			return null;
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public String toString() {
		return description.getFullName();
	}
}
