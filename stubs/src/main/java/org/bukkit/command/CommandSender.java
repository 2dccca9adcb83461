// Stand-in for the Bukkit server API (org.bukkit.command.CommandSender): who runs a command and reads the replies.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String name);
}
