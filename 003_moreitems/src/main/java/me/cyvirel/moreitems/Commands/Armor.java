/*
 * Handles the armor subcommand by refusing items that ItemManager does not report as armor, then
 * parsing the armor value as an integer and passing it to ItemManager.setArmor.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Armor extends MoreItemsCommand {

	public Armor() {
		super("Set an armor piece's armour", "<Name Identifier of Item> <armor percentage>", "armor");
	}
	
	@Override
	public void onCommand(CommandSender sender, String[] args) {
		if(args.length == 0) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi armor <Name Identifier of Item> <armor percentage>"); return;
        }

        ItemManager im = new ItemManager(args[0]);

        // Checked before the argument count, so a non-armor item is refused even when the value is
        // missing.
        if(!im.isArmor()) {
            sender.sendMessage(ChatColor.DARK_RED + "That item is not an armor item!"); return;
        }

        if(args.length == 1) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi armor <Name Identifier of Item> <armor percentage>"); return;
        }

        int armor;

        try {
        	// Whole numbers only, and no bounds are checked here.
        	armor = Integer.parseInt(args[1]);
        } catch(NumberFormatException ex) {
            sender.sendMessage(ChatColor.DARK_RED + "That is not a number!"); return;
        }

        im.setArmor(sender, armor);		
	}

}
