/*
 * Handles /mi addseteffect, which records a named set on an item that lists other stored items. It
 * rejects the command unless the item exists, the set name is new under
 * MoreItems.<item>.SetEffects.<set>.Items, and every listed item exists. Only then does it call
 * addSetEffect once with the whole list.
 */
package me.cyvirel.moreitems.Commands;

import java.util.ArrayList;
import java.util.List;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class AddSetEffect extends MoreItemsCommand {
	
	public AddSetEffect() {
		super("Set an item to have a set effect!", "<Name Identifier> <Name of Set> <Items...>", "addseteffect");
	}

	public void onCommand(CommandSender sender, String[] args) {
		if (args.length == 0) {
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi addseteffect <Name Identifier> <Name of Set> <Items...>");
			return;
		}
		String itemName = args[0];
		ItemManager itemManager = new ItemManager(itemName);
		if (!itemManager.exists()) {
			sender.sendMessage(ChatColor.DARK_RED+"That item does not exist!");
			return;
		}
		if (args.length == 1) {
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi addseteffect <Name Identifier> <Name of Set> <Items...>");
			return;
		}
		String setName = args[1];
		if (itemManager.configContains("MoreItems."+itemName+".SetEffects."+setName+".Items")) {
			sender.sendMessage(ChatColor.RED+"Such a set name already exist for that item!");
			return;
		}
		if (args.length == 2) {
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi addseteffect <Name Identifier> <Name of Set> <Items...>");
			return;
		}
		// Rebuilds the item list from args[2] onward, joined by single spaces.
		StringBuilder params = new StringBuilder(args[2]);
		for (int i = 3; i < args.length; i++) {
			params.append(' ').append(args[i]);
		}
		// A list with no space holds one item, so at least two items are needed. For example, /mi
		// addseteffect helm armor boots is rejected, while /mi addseteffect helm armor boots legs
		// passes.
		if (!params.toString().contains(" ")) {
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi addseteffect <Name Identifier> <Name of Set> <Items...>");
			return;
		}
		List<String> items = new ArrayList<>();
		// The first missing item aborts the command, so nothing is saved unless every name
		// resolves.
		for (String string : params.toString().split(" ")) {
			ItemManager it = new ItemManager(string);
			if (!it.exists()) {
				sender.sendMessage(ChatColor.DARK_GRAY+string+ChatColor.RED+" does not exist!");
				return;
			} else {
				items.add(string);
			}
		}
		itemManager.addSetEffect(setName, items);
		sender.sendMessage(ChatColor.GREEN+"Added "+setName+ChatColor.GREEN+" to "+itemName+ChatColor.GREEN+" with items... "+params.toString());
	}
}
