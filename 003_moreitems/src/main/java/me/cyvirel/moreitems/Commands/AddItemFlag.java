/*
 * Handles the additemflag subcommand by taking an item identifier and an ItemFlag name, resolving
 * the flag and handing both to ItemManager.addItemFlag. Missing arguments or an unknown flag send
 * an error instead.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemFlag;

public class AddItemFlag extends MoreItemsCommand {

	public AddItemFlag() {
		super("Add an ItemFlag!", "<Name Identifier of Item> <ItemFlag>", "additemflag");
	}
	
	@Override
	public void onCommand(CommandSender sender, String[] args) {
		if(args.length == 0) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi additemflag <Name Identifier of Item> <ItemFlag>");
            return;
        }

        ItemManager im = new ItemManager(args[0]);

        if(args.length == 1) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi additemflag <Name Identifier of Item> <ItemFlag>");
            return;
        }

        try {
            // Upper-casing lets "hide_enchants" match HIDE_ENCHANTS, and an unknown name throws
            // before addItemFlag is reached.
            ItemFlag itemFlag = ItemFlag.valueOf(args[1].toUpperCase());
            im.addItemFlag(sender, itemFlag);
        } catch(IllegalArgumentException ex) {
            sender.sendMessage(ChatColor.RED + "Such an ItemFlag does not exist!");
        }		
	}

}
