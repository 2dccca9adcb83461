/*
 * Handles the damage subcommand by refusing armor items, then parsing a minimum and a maximum
 * damage as integers and passing both to ItemManager.setDamage. Each missing or non-numeric
 * argument stops the command with a message.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Damage extends MoreItemsCommand {

	public Damage() {
		super("Set an item's damage", "<Name Identifier of Item> <min damage> <max damage>", "damage");
	}
	
	@Override
	public void onCommand(CommandSender sender, String[] args) {
		if(args.length == 0) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi damage <Name Identifier of Item> <min damage> <max damage>"); return;
        }

        ItemManager im = new ItemManager(args[0]);

        // Checked before any damage value is read, so an armor item is refused even when the
        // arguments are incomplete.
        if(im.isArmor()) {
            sender.sendMessage(ChatColor.DARK_RED + "That item is an armor, and can thus not have damage!"); return;
        }

        if(args.length == 1) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi damage <Name Identifier of Item> <min damage> <max damage>"); return;
        }

        // The minimum is parsed before the count is checked for a maximum, so "/mi damage sword x"
        // answers "That is not a number!" rather than the syntax message.
        int minDamage;

        try {
        	minDamage = Integer.parseInt(args[1]);
        } catch(NumberFormatException ex) {
            sender.sendMessage(ChatColor.DARK_RED + "That is not a number!"); return;
        }

        if(args.length == 2) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi damage <Name Identifier of Item> <min damage> <max damage>"); return;
        }

        int maxDamage;
        try {
        	maxDamage = Integer.parseInt(args[2]);
        } catch(NumberFormatException ex) {
            sender.sendMessage(ChatColor.DARK_RED + "That is not a number!"); return;
        }

        im.setDamage(sender, minDamage, maxDamage);		
	}

}
