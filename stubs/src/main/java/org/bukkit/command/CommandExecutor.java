// Stand-in for the Bukkit server API (org.bukkit.command.CommandExecutor): handles a plugin's command.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
