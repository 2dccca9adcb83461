/*
 * Handles the create subcommand by asking ItemManager.createNonExistingItem to create the given
 * item and report to the sender, or by sending the syntax when no identifier is given.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Create extends MoreItemsCommand {

	public Create() {
		super("Create an item!", "<Name Identifier of Item>", "create");
	}
	
	@Override
	public void onCommand(CommandSender sender, String[] args) {
		if(args.length == 0) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi create <Name Identifier of Item>"); return;
        }

        ItemManager im = new ItemManager(args[0]);

        im.createNonExistingItem(sender);
	}

}
