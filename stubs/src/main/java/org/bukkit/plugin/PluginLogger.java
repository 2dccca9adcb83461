// Stand-in for the Bukkit server API (org.bukkit.plugin.PluginLogger): a plugin's logger, its lines prefixed with its name.
package org.bukkit.plugin;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

public class PluginLogger extends Logger {
	private final String prefix;

	public PluginLogger(Plugin plugin) {
		super(plugin.getClass().getCanonicalName(), null);
		this.prefix = "[" + plugin.getName() + "] ";
		setParent(Bukkit.getServer().getLogger());
	}

	@Override
	public void log(LogRecord record) {
		record.setMessage(prefix + record.getMessage());
		super.log(record);
	}
}
