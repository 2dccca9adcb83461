/*
 * Handles the enchant subcommand, which adds one enchantment at a chosen level to a registered
 * item. It checks the arguments in order: item identifier, then enchantment, then level. Each
 * failed check sends a message and stops. After the item, enchantment and level are checked, the
 * item itself is checked, and it must not already have the enchantment. getEnchant turns the typed
 * enchantment name into a Bukkit Enchantment, and update() is called after the change.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;

public class AddEnchant extends MoreItemsCommand {

	public AddEnchant() {
		super("Enchant an item!", "<Item Identifier> <Enchantment> <Level>",
				"addenchant", "enchant", "addenchantment");
	}

	@Override
	public void onCommand(CommandSender sender, String[] args) {
		// With no arguments the sender gets the syntax and every enchantment Bukkit knows, so the
		// valid names can be found without a separate command.
		if (args.length == 0) {
			sender.sendMessage(ChatColor.DARK_RED
					+ "Wrong syntax. Correct syntax: /mi enchant <Name Identifier of Item> <Enchantment> <Level>");
			sender.sendMessage(ChatColor.BLUE + "Available Enchantments:");
			for (Enchantment enchants : Enchantment.values()) {
				sender.sendMessage(ChatColor.BLUE + enchants.toString());
			}
			return;
		}

		// This is tested before the item lookup, so a first argument of "list" in any letter case
		// is always treated as the listing request.
		if (args[0].equalsIgnoreCase("list")) {
			sender.sendMessage(ChatColor.BLUE + "Available Enchantments:");
			for (Enchantment enchants : Enchantment.values()) {
				sender.sendMessage(ChatColor.BLUE + enchants.toString());
			}
			return;
		}

		MoreItemsItem moreItemsItem = MoreItems.getMoreItems().getItemManager()
				.getItem(args[0]);

		if (moreItemsItem == null) {
			sender.sendMessage(ChatColor.RED + "Such an item does not exist!");
			return;
		}

		// The enchantment is checked after the item lookup, so a missing item is reported first
		// even when the enchantment is also missing.
		if (args.length == 1) {
			sender.sendMessage(ChatColor.RED
					+ "Please specify the enchantment!");
			return;
		}

		// A null result means neither a friendly name nor a Bukkit constant name matched.
		Enchantment enchantment = getEnchant(args[1]);

		if (enchantment == null) {
			sender.sendMessage(ChatColor.RED + "No such enchantment exists!");
			return;
		}

		if (args.length == 2) {
			sender.sendMessage(ChatColor.DARK_RED
					+ "Wrong syntax. Correct syntax: /mi enchant <Name Identifier of Item> <Enchantment> <Level>");
			return;
		}

		int enchantmentLevel;
		// Only a whole decimal int is accepted, so "3" gives level 3 and "three" or "2.5" gives
		// the not-a-number message.
		try {
			enchantmentLevel = Integer.parseInt(args[2]);
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.DARK_RED + "That is not a number!");
			return;
		}

		// An enchantment already on the item's meta is refused rather than replaced, so a level
		// cannot be changed through this command.
		if (moreItemsItem.getItem().getItemMeta().hasEnchant(enchantment)) {
			sender.sendMessage(ChatColor.RED
					+ "Item already has that enchantment!");
			return;
		}

		// The enchantment goes into the item first, and update() then applies the new state.
		moreItemsItem.addEnchantment(enchantment, enchantmentLevel);
		moreItemsItem.update();
		sender.sendMessage(ChatColor.GREEN + "Added enchantment " + args[1]
				+ " with level " + enchantmentLevel + " to item!");

	}

	/**
	 * Maps common in-game enchantment names to Bukkit constants. Exact names are compared with
	 * equalsIgnoreCase, but the startsWith branches are case-sensitive prefixes. For example,
	 * "feather_falling" matches "feather", while "Feather_falling" skips that branch and goes to
	 * the fallback. Returns null when nothing matches.
	 */
	private Enchantment getEnchant(String ench) {
		Enchantment enchantment;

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
			// Any other input is upper-cased and looked up as a Bukkit constant name, so
			// "dig_speed" resolves to DIG_SPEED, and an unknown name gives null.
			enchantment = Enchantment.getByName(ench.toUpperCase());
		}

		return enchantment;
	}
}
