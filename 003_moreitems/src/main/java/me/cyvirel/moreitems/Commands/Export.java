/*
 * Sends item definitions from ItemManager to a MySQL database through SQLHelp, after checking that
 * Main holds a connection and calling setupMySQL. With no arguments, each identifier from
 * ItemManager.getAllItems is read through its own ItemManager, and its fields are inserted as one
 * row. With an argument, the named item's fields are written one column at a time through
 * updateColumnInItem. List-valued fields are flattened into comma-joined strings in both paths.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Managers.ItemManager;
import me.cyvirel.moreitems.Managers.ItemVariables;
import me.cyvirel.moreitems.Managers.MoreItemsItem;
import me.cyvirel.moreitems.SQL.SQLHelp;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Export extends MoreItemsCommand {

	public Export() {
		super("Export all or some of your items to a MySQL database!", "<Name Identifier of Item>", "export");
	}

	@Override
	public void onCommand(CommandSender sender, String[] args) {
		// The connection is checked before SQLHelp is built, so no SQL helper exists unless Main
		// already holds a connection.
		if(Main.getConnection() == null) {
			sender.sendMessage(ChatColor.RED + "No MySQL connection was found! Please type in the details in the config and try again!");
			return;
		}
		SQLHelp sqlHelp = new SQLHelp(Main.getConnection());
		// Runs on every invocation and before any insert or update, in both the bulk and the
		// single-item path.
		sqlHelp.setupMySQL();
				
		// To upload every item in the config
		if(args.length == 0) {
			// Only a null result stops here; an empty collection skips the loop and still reports
			// success.
			if(ItemManager.getAllItems() == null) {
				sender.sendMessage(ChatColor.RED + "No items in the config were found!");
				return;
			}
			int progress = 0;
			sender.sendMessage(ChatColor.BLUE + "Beginning transfer of items to MySQL...");
			for(String itemIdentifier : ItemManager.getAllItems()) {
				// progress counts processed items, and a message goes out after every tenth one:
				// with 25 items it prints at 10 and 20.
				progress++;
				if(progress % 10 == 0)
					sender.sendMessage(ChatColor.BLUE + "" + progress + "% has been done.");
				ItemManager itemManager = new ItemManager(new MoreItemsItem(itemIdentifier));
				String displayName = itemManager.getDisplayName();
				// StringUtils.join turns ["a","b"] into "a,b"; a null list yields null.
				String drops = StringUtils.join(itemManager.getDropList(), ',');
				String itemFlags = StringUtils.join(itemManager.getItemFlagsList(), ',');
				int armor = itemManager.getArmor();
				int attackSpeed = itemManager.getAttackSpeed();
				// The string argument chooses which damage bound is read.
				int minDamage = itemManager.getDamage("min");
				int maxDamage = itemManager.getDamage("max");
				int durability = itemManager.getDurability();
				String enchants = StringUtils.join(itemManager.getEnchantsList(), ',');
				String lore = StringUtils.join(itemManager.getLoreList(), ',');
				int requiredLevel = itemManager.getLevel();
				// The material is stored as its enum constant name.
				String material = itemManager.getMaterial().name();
				String powers = StringUtils.join(itemManager.getPowersList(), ',');
				// Arguments are positional and must follow insertIntoNoRecipe's parameter order.
				sqlHelp.insertIntoNoRecipe(itemIdentifier, displayName, drops, itemFlags, armor, attackSpeed, minDamage, maxDamage, durability, enchants, lore, requiredLevel, material, powers);
			}
			sender.sendMessage(ChatColor.GREEN + "Uploaded all items to the database!");
			return;
		}
		
		// To upload specific item
		
		String identifier = args[0];
		// Built from the raw identifier string, unlike the bulk path, which wraps it in a
		// MoreItemsItem.
		ItemManager itemManager = new ItemManager(identifier);
		String displayName = itemManager.getDisplayName();
		String drops = StringUtils.join(itemManager.getDropList(), ',');
		String itemFlags = StringUtils.join(itemManager.getItemFlagsList(), ',');
		int armor = itemManager.getArmor();
		int attackSpeed = itemManager.getAttackSpeed();
		int minDamage = itemManager.getDamage("min");
		int maxDamage = itemManager.getDamage("max");
		int durability = itemManager.getDurability();
		String enchants = StringUtils.join(itemManager.getEnchantsList(), ',');
		String lore = StringUtils.join(itemManager.getLoreList(), ',');
		int requiredLevel = itemManager.getLevel();
		String material = itemManager.getMaterial().name();
		String powers = StringUtils.join(itemManager.getPowersList(), ',');
		sqlHelp.updateColumnInItem(ItemVariables.ARMOR, itemManager.getArmor());
		sqlHelp.updateColumnInItem(ItemVariables.NAME, displayName);
		sqlHelp.updateColumnInItem(ItemVariables.IDENTIFIER, identifier);
		sqlHelp.updateColumnInItem(ItemVariables.DROPS, drops);
		sqlHelp.updateColumnInItem(ItemVariables.ITEM_FLAGS, itemFlags);
		sqlHelp.updateColumnInItem(ItemVariables.ARMOR, armor);
		sqlHelp.updateColumnInItem(ItemVariables.ATTACK_SPEED, attackSpeed);
		sqlHelp.updateColumnInItem(ItemVariables.MINDAMAGE, minDamage);
		sqlHelp.updateColumnInItem(ItemVariables.MAXDAMAGE, maxDamage);
		sqlHelp.updateColumnInItem(ItemVariables.DURABILITY, durability);
		sqlHelp.updateColumnInItem(ItemVariables.ENCHANTS, enchants);
		sqlHelp.updateColumnInItem(ItemVariables.LORE, lore);
		sqlHelp.updateColumnInItem(ItemVariables.LEVEL, requiredLevel);
		sqlHelp.updateColumnInItem(ItemVariables.MATERIAL, material);
		sqlHelp.updateColumnInItem(ItemVariables.POWERS, powers);
		sender.sendMessage(ChatColor.GREEN + "Uploaded " + identifier + " to the database!");
		
	}

}
