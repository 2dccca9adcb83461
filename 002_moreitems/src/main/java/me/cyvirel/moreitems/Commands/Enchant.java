/*
 * Handles /mi enchant, which adds enchantments to a stored item either through a toggle menu or by
 * name and level. If a player gives only the item identifier, a 36-slot menu opens with one wool
 * icon per Enchantment. Clicks flip an icon between durability 5 (active) and 14 (inactive).
 * Closing the menu adds each active enchantment the item lacks, at level 1. Otherwise the second
 * argument is mapped to an Enchantment, first through common names and then by Bukkit name, and
 * the third argument is parsed as the level. hasEnchant reads the item's enchant list both for the
 * menu's start state and for its close handler.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.MenuHandler.IconMenu;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Enchant extends MoreItemsCommand {
	public Enchant() {
		super("Enchant an item!", "<Name Identifier of Item> <Enchantment> <Level>", "enchant");
	}

	public void onCommand(final CommandSender sender, String[] args) {
		if (args.length == 0) {
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi enchant <Name Identifier of Item> <Enchantment> <Level>");
			return;
		}
		// The manager is final because the close handler captures it. The item's existence is not
		// checked here.
		final ItemManager itemManager = new ItemManager(args[0]);
		if (args.length == 1 && sender instanceof Player) {
			IconMenu iconMenu = new IconMenu("Add an Enchantment", 36, new IconMenu.OptionClickEventHandler() {
				public void onOptionClick(IconMenu.OptionClickEvent event) {
					// Clicks only recolour the icon, and the item changes only when the menu
					// closes. setWillClose(false) keeps the menu open for further toggles.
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
							// Each active icon is matched back to an enchantment by its display
							// name through Enchantment.getByName. Icons for enchantments the item
							// already has are skipped, so the existing level is not replaced. Each
							// new enchantment is added at level 1.
							event.setWillDestroy(true);
							for (ItemStack itemStack : event.getInventory().getContents()) {
								if (itemStack != null) {
									if (itemStack.getDurability() == 5) {
										ItemMeta itemMeta = itemStack.getItemMeta();
										if (!hasEnchant(itemManager, itemMeta.getDisplayName())) {
											itemManager.addEnchantment(sender, Enchantment.getByName(itemMeta.getDisplayName()), 1);
										}
									}
								}
							}
						}
					}, MoreItems.plugin);
			int position = 0;
			ItemStack item;
			// Icons follow Enchantment.values() order from slot 0. Enchantments the item already
			// has start active (5) and the rest start inactive (14).
			for (Enchantment enchant : Enchantment.values()) {
				if (hasEnchant(itemManager, enchant.getName())) {
					item = new ItemStack(Material.WOOL, 1, (short)5);
					iconMenu.setOption(position, item, enchant.getName(), "Click to add");
				} else {
					item = new ItemStack(Material.WOOL, 1, (short)14);
					iconMenu.setOption(position, item, enchant.getName(), "Click to add");
				}
				++position;
			}
			iconMenu.open((Player)sender);
		} else if (args.length == 1 && !(sender instanceof Player)){
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi enchant <Name Identifier of Item> <Enchantment> <Level>");
		} else {
			String ench = args[1];
			Enchantment enchantment;
			// Common names map to Bukkit constants. Exact names are compared ignoring case, but
			// prefix checks are case-sensitive. So feather_falling gives PROTECTION_FALL, while
			// Feather_falling falls through to the Bukkit-name lookup at the end. The protection
			// check is an exact match, so it does not catch projectile_protection, which the
			// projectile prefix handles.
			if (ench.equalsIgnoreCase("protection")) {
				enchantment = Enchantment.PROTECTION_ENVIRONMENTAL;
			} else if (ench.equalsIgnoreCase("fire_protection")) {
				enchantment = Enchantment.PROTECTION_FIRE;
			} else if (ench.startsWith("feather")) {
				enchantment = Enchantment.PROTECTION_FALL;
			} else if (ench.startsWith("blast")) {
				enchantment = Enchantment.PROTECTION_EXPLOSIONS;
			} else if (ench.startsWith("projectile")) {
				enchantment = Enchantment.PROTECTION_PROJECTILE;
			} else if (ench.equalsIgnoreCase("respiration")) {
				enchantment = Enchantment.OXYGEN;
			} else if (ench.equalsIgnoreCase("thorns")) {
				enchantment = Enchantment.THORNS;
			} else if (ench.equalsIgnoreCase("sharpness")) {
				enchantment = Enchantment.DAMAGE_ALL;
			} else if (ench.equalsIgnoreCase("smite")) {
				enchantment = Enchantment.DAMAGE_UNDEAD;
			} else if (ench.startsWith("bane")) {
				enchantment = Enchantment.DAMAGE_ARTHROPODS;
			} else if (ench.equalsIgnoreCase("knockback")) {
				enchantment = Enchantment.KNOCKBACK;
			} else if (ench.equalsIgnoreCase("fire_aspect")) {
				enchantment = Enchantment.FIRE_ASPECT;
			} else if (ench.equalsIgnoreCase("looting")) {
				enchantment = Enchantment.LOOT_BONUS_MOBS;
			} else if (ench.equalsIgnoreCase("efficiency")) {
				enchantment = Enchantment.DIG_SPEED;
			} else if (ench.startsWith("silk")) {
				enchantment = Enchantment.SILK_TOUCH;
			} else if (ench.startsWith("unbreak")) {
				enchantment = Enchantment.DURABILITY;
			} else if (ench.equalsIgnoreCase("fortune")) {
				enchantment = Enchantment.LOOT_BONUS_BLOCKS;
			} else if (ench.equalsIgnoreCase("power")) {
				enchantment = Enchantment.ARROW_DAMAGE;
			} else if (ench.equalsIgnoreCase("punch")) {
				enchantment = Enchantment.ARROW_KNOCKBACK;
			} else if (ench.equalsIgnoreCase("flame")) {
				enchantment = Enchantment.ARROW_FIRE;
			} else if (ench.equalsIgnoreCase("infinity")) {
				enchantment = Enchantment.ARROW_INFINITE;
			} else if (ench.startsWith("luck")) {
				enchantment = Enchantment.LUCK;
			} else if (ench.equalsIgnoreCase("lure")) {
				enchantment = Enchantment.LURE;
			} else if (ench.startsWith("aqua")) {
				enchantment = Enchantment.WATER_WORKER;
			} else if (ench.startsWith("depth")) {
				enchantment = Enchantment.DEPTH_STRIDER;
			} else {
				// The fallback accepts the Bukkit constant name in any case; for example,
				// damage_all looks up DAMAGE_ALL.
				enchantment = Enchantment.getByName(ench.toUpperCase());
			}
			// When the enchantment is given on the command line, a level is required too. A bare
			// name does not default to level 1 the way the menu does.
			if (args.length == 2) {
				sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi enchant <Name Identifier of Item> <Enchantment> <Level>");
				return;
			}
			int enchantmentLevel;
			try {
				// Any int is accepted as the level. For example, /mi enchant sword sharpness 5
				// passes DAMAGE_ALL and 5 to addEnchantment.
				enchantmentLevel = Integer.parseInt(args[2]);
			} catch (NumberFormatException e) {
				sender.sendMessage(ChatColor.DARK_RED+"That is not a number!");
				return;
			}
			itemManager.addEnchantment(sender, enchantment, enchantmentLevel);
		}
	}

	/** Whether the item has the enchantment; its entries have the form NAME-level. */
	private static boolean hasEnchant(ItemManager itemManager, String name) {
		for (String entry : itemManager.getEnchantsList()) {
			// An entry such as DAMAGE_ALL-5 splits to DAMAGE_ALL, which is compared
			// case-sensitively with the given name. Callers pass Enchantment.getName() or an
			// icon's display name.
			if (entry.split("-")[0].equals(name)) {
				return true;
			}
		}
		return false;
	}
}
