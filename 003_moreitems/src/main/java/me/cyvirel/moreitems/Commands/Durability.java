/*
 * Handles the durability subcommand, where the word "infinite" makes the item unbreakable and any
 * other value is parsed as a short and passed to ItemManager.setDurability.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Durability extends MoreItemsCommand {

	public Durability() {
		super("Set an item's durability", "<Name Identifier of Item> <durability/infinite>", "durability");
	}
	
	@Override
	public void onCommand(CommandSender sender, String[] args) {
		if(args.length == 0) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi durability <Name Identifier of Item> <durability>"); return;
        }

        ItemManager im = new ItemManager(args[0]);

        if(args.length == 1) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi durability <Name Identifier of Item> <durability>"); return;
        }

        // Matched ignoring case, so "Infinite" works too, and this branch sends its own success
        // message because setUnbreakable takes no sender.
        if(args[1].equalsIgnoreCase("infinite")) {
            im.setUnbreakable(true);
            sender.sendMessage(ChatColor.GREEN + "Set unbreakable to true for " + args[0]); return;
        }

        short durability;

        try {
        	// Short.parseShort accepts only -32768 to 32767, so "40000" ends in the "not a number"
        	// message.
        	durability = Short.parseShort(args[1]);
        } catch(NumberFormatException ex) {
            sender.sendMessage(ChatColor.DARK_RED + "That is not a number!"); return;
        }

        im.setDurability(sender, durability);
	}

}
