/*
 * Handles /mi delline, which parses the line argument as an int and passes it with the sender to
 * the item manager's delLineLore.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class DelLine extends MoreItemsCommand {
	public DelLine() {
		super("Delete a line in an item's lore!", "<Name Identifier of Item> <line>", "delline");
	}

	public void onCommand(CommandSender sender, String[] args) {
		if (args.length == 0) {
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi delline <Name Identifier of Item> <line>");
			return;
		}
		ItemManager itemManager = new ItemManager(args[0]);
		if (args.length == 1) {
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi delline <Name Identifier of Item> <line>");
			return;
		}
		int line;
		try {
			// Only the number's format is checked here. The parsed value, including zero or a
			// negative number, is passed on as it is.
			line = Integer.parseInt(args[1]);
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.DARK_RED+"That is not a number!");
			return;
		}
		itemManager.delLineLore(sender, line);
	}
}
