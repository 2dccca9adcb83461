/*
 * Handles /mi give. A player who gives no arguments gets a paged menu of every stored item and
 * receives any item they click. Otherwise the first argument names the item. The second argument
 * is either an online player or, if no such player is found, an amount for the sender. An optional
 * third argument is the amount for that player.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.Managers.MenuHandler.IconMenuPages;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Give extends MoreItemsCommand {
	public Give() {
		super("Create an item!", "<Name Identifier of Item> <OPTIONAL: player> <OPTIONAL: Amount>", "give");
	}

	public void onCommand(final CommandSender sender, String[] args) {
		if (args.length == 0 && sender instanceof Player) {
			IconMenuPages iconMenuPages = new IconMenuPages("Choose an Item", 54, 32, new IconMenuPages.OptionClickEventHandler()
			{
				public void onOptionClick(IconMenuPages.OptionClickEvent event) {
					// The clicked stack is mapped back to its identifier, and the item is rebuilt
					// with setupItem. It is then given to the player who opened the menu.
					ItemManager itemManager = new ItemManager(MoreItemsItem.getIdentifierFromItem(event.getItemStack()));
					itemManager.setupItem();
					itemManager.giveItem(sender, (Player)sender);
				}
			}, MoreItems.plugin);
			int position = 0;
			int page = 0;
			// This check runs after the menu is built but before it opens, so with no items the
			// menu is never shown.
			if (ItemManager.getAllItems() == null) {
				sender.sendMessage(ChatColor.RED+"There are no items to show!");
				return;
			}
			for (String identifier : ItemManager.getAllItems()) {
				// Each item is rebuilt before its stack is placed, so the menu shows the item's
				// current look.
				ItemManager itemManager = new ItemManager(identifier);
				itemManager.setupItem();
				// Slots 0 to 52 hold items, except 45 under Back, so each page takes 52: the 53rd
				// item starts page 1 at slot 0.
				if (position == 45) {
					++position;
				}
				if (position > 52) {
					++page;
					position = 0;
				}
				iconMenuPages.setOption(position, page, itemManager.getItemStack());
				++position;
			}
			iconMenuPages.open((Player)sender);
		} else if (args.length == 0 && !(sender instanceof Player)){
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi give <Name Identifier of Item> <OPTIONAL: player>");
		} else {
			ItemManager itemManager = new ItemManager(args[0]);
			// With only the identifier, the item is given with no amount argument, and that path
			// needs a player sender.
			if (args.length == 1) {
				if (sender instanceof Player) {
					itemManager.giveItem(sender, (Player)sender);
				} else {
					sender.sendMessage(ChatColor.RED+"Only players can do that!");
				}
				return;
			}
			// getPlayerExact needs the full name. If no player with that name is online, the
			// argument is tried as an amount instead. So /mi give sword 5 gives the sender five,
			// unless a player named 5 is online.
			Player target = Bukkit.getPlayerExact(args[1]);
			if (target == null) {
				int amount;
				try {
					amount = Integer.parseInt(args[1]);
				} catch (NumberFormatException e) {
					sender.sendMessage(ChatColor.DARK_RED+"That player is not online!");
					return;
				}
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED+"Only players can do that!");
					return;
				}
				// On this path any third argument is ignored.
				itemManager.giveItem(sender, (Player)sender, amount);
				return;
			}
			if (args.length == 2) {
				itemManager.giveItem(sender, target);
			} else {
				int amount;
				try {
					amount = Integer.parseInt(args[2]);
				} catch (NumberFormatException e) {
					sender.sendMessage(ChatColor.DARK_RED+"That is not a number!");
					return;
				}
				itemManager.giveItem(sender, target, amount);
			}
		}
	}
}
