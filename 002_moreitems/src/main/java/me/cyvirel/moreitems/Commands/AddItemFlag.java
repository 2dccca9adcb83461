/*
 * Handles /mi additemflag, which adds item flags to a stored item either by name or through a
 * toggle menu. If a player gives only the item identifier, a nine-slot menu opens with one wool
 * icon per ItemFlag. Clicks flip an icon between durability 5 (active) and 14 (inactive), and
 * closing the menu adds each active flag the item does not already list. With a second argument,
 * that flag name is parsed and added directly, and the sender gets a message if the name is
 * unknown.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.MenuHandler.IconMenu;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AddItemFlag extends MoreItemsCommand {
	public AddItemFlag() {
		super("Add an ItemFlag!", "<Name Identifier of Item> <ItemFlag>", "additemflag");
	}

	public void onCommand(final CommandSender sender, String[] args) {
		if (args.length == 0) {
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi additemflag <Name Identifier of Item> <ItemFlag>");
			return;
		}
		// The item's existence is not checked here. The manager is final because the close handler
		// captures it.
		final ItemManager itemManager = new ItemManager(args[0]);
		if (args.length == 1 && sender instanceof Player) {
			IconMenu iconMenu = new IconMenu("Add an ItemFlag", 9, new IconMenu.OptionClickEventHandler() {
				public void onOptionClick(IconMenu.OptionClickEvent event) {
					// Clicks only recolour the icon and message the player, and the item is
					// untouched until the menu closes. setWillClose(false) keeps the menu open so
					// several flags can be toggled in one visit.
					if (event.getItemStack().getDurability() == 5) {
						event.getItemStack().setDurability((short)14);
						event.getPlayer().sendMessage(ChatColor.RED+event.getName()+ChatColor.RED+" has been deactivated!");
					} else {
						event.getItemStack().setDurability((short)5);
						event.getPlayer().sendMessage(ChatColor.GREEN+event.getName()+ChatColor.GREEN+" has been activated!");
					}
					event.setWillClose(false);
				}
			},
					new IconMenu.CloseEventHandler() {
						public void onClose(IconMenu.CloseEvent event) {
							// On close, each active icon whose display name is not in the item's
							// flag list is parsed back into an ItemFlag and added. The method only
							// adds flags and never removes one.
							event.setWillDestroy(true);
							for (ItemStack itemStack : event.getInventory().getContents()) {
								if (itemStack != null) {
									if (itemStack.getDurability() == 5) {
										ItemMeta itemMeta = itemStack.getItemMeta();
										if (!itemManager.getItemFlagsList().contains(itemMeta.getDisplayName())) {
											itemManager.addItemFlag(sender, ItemFlag.valueOf(itemMeta.getDisplayName()));
										}
									}
								}
							}
						}
					}, MoreItems.plugin);
			int position = 0;
			ItemStack item;
			// Icons follow ItemFlag.values() order from slot 0. Flags the item already has start
			// active (5) and the rest start inactive (14).
			for (ItemFlag itemFlag : ItemFlag.values()) {
				if (itemManager.getItemFlagsList().contains(itemFlag.toString())) {
					item = new ItemStack(Material.WOOL, 1, (short)5);
					iconMenu.setOption(position, item, itemFlag.toString(), "Click to add");
				} else {
					item = new ItemStack(Material.WOOL, 1, (short)14);
					iconMenu.setOption(position, item, itemFlag.toString(), "Click to add");
				}
				++position;
			}
			iconMenu.open((Player)sender);
		} else if (args.length == 1 && !(sender instanceof Player)){
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi additemflag <Name Identifier of Item> <ItemFlag>");
		} else {
			try {
				// Upper-casing lets hide_enchants match HIDE_ENCHANTS. An unknown name makes
				// valueOf throw IllegalArgumentException, which is caught below. Arguments after
				// args[1] are ignored.
				ItemFlag itemFlag = ItemFlag.valueOf(args[1].toUpperCase());
				itemManager.addItemFlag(sender, itemFlag);
			} catch (IllegalArgumentException e) {
				sender.sendMessage(ChatColor.RED+"Such an ItemFlag does not exist!");
			}
		}
	}
}
