package me.cyvirel.moreitems.Commands;

import org.bukkit.command.CommandSender;

/**
 * Base of every /mi subcommand. The CommandManager finds a command by its simple class name or one
 * of its aliases, and lists it with its usage and message.
 */
public abstract class MoreItemsCommand {

	private String message;
	private String usage;
	private String[] aliases;

	/**
	 * message describes the command in the help list, usage names its arguments, and aliases are
	 * the names it is called by; the first alias is shown first.
	 */
	public MoreItemsCommand(String message, String usage, String... aliases) {
		this.message = message;
		this.usage = usage;
		this.aliases = aliases;
	}

	public String getMessage() {
		return message;
	}

	public String getUsage() {
		return usage;
	}

	public String[] getAliases() {
		return aliases;
	}

	/**
	 * args holds the arguments after the subcommand name.
	 */
	public abstract void onCommand(CommandSender sender, String[] args);
}
