// Stand-in for the Bukkit server API (org.bukkit.command.ConsoleCommandSender): the server console; what it is told
// goes to the server log.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
	private final List<String> messages = new ArrayList<String>();

	public void sendMessage(String message) {
		messages.add(message);
		Bukkit.getServer().getLogger().info(message);
	}

	/** Every message sent to the console so far. */
	public List<String> getMessages() {
		return messages;
	}

	public boolean hasPermission(String name) {
		return true;
	}
}
