/*
 * Handles /mi lore, which parses a line number and sets that lore line of the item to the
 * remaining arguments joined with single spaces.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Lore extends MoreItemsCommand {
	public Lore() {
		super("Add text to an item's lore!", "<Name Identifier of Item> <line> <OPTIONAL: text>", "lore");
	}

	public void onCommand(CommandSender sender, String[] args) {
		if (args.length == 0) {
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi lore <Name Identifier of Item> <line> <OPTIONAL: text>");
			return;
		}
		ItemManager itemManager = new ItemManager(args[0]);
		if (args.length == 1) {
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi lore <Name Identifier of Item> <line> <OPTIONAL: text>");
			return;
		}
		int line;
		try {
			// Only the number's format is checked here. Its range is not checked in this class.
			line = Integer.parseInt(args[1]);
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.DARK_RED+"That is not a number!");
			return;
		}
		// Without text, the line is set to the empty string: /mi lore sword 2 calls
		// setLore(sender, 2, ""). With text, /mi lore sword 2 Sharp edge passes "Sharp edge".
		if (args.length == 2) {
			itemManager.setLore(sender, line, "");
		} else {
			StringBuilder params = new StringBuilder(args[2]);
			for (int i = 3; i < args.length; i++) {
				params.append(' ').append(args[i]);
			}
			itemManager.setLore(sender, line, params.toString());
		}
	}
}
