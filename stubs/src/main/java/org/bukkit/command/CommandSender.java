// Stand-in for the Bukkit server API (org.bukkit.command.CommandSender): who runs a command and reads the replies.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	void sendMessage(String[] messages);

	String getName();

	boolean hasPermission(String name);

	boolean isOp();

	void setOp(boolean value);
}
