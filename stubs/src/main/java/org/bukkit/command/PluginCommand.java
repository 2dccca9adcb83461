// Stand-in for the Bukkit server API (org.bukkit.command.PluginCommand): a command from plugin.yml, run by its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	private final Plugin owner;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owner = owner;
	}

	public Plugin getPlugin() {
		return owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** False when the plugin is disabled or no executor is set. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!owner.isEnabled() || executor == null) return false;
		return executor.onCommand(sender, this, label, args);
	}
}
