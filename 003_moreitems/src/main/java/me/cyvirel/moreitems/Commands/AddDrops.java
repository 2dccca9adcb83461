/*
 * Handles the adddrops subcommand by checking for an item identifier, an entity type and a
 * whole-number chance, parsing each in turn and passing them to ItemManager.addDrops, which
 * replies to the sender. A missing or unparsable argument sends an error and stops the command.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;

public class AddDrops extends MoreItemsCommand {

	public AddDrops() {
		super("Make an entity drop the item!", "<Name Identifier of Item> <Entity> <Chance>", "adddrops");
	}
	
	@Override
	public void onCommand(CommandSender sender, String[] args) {
		if(args.length == 0) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi adddrops <Name Identifier of Item> <Entity> <Chance>"); return;
        }

        ItemManager im = new ItemManager(args[0]);

        if(args.length == 1) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi adddrops <Name Identifier of Item> <Entity> <Chance>"); return;
        }

        EntityType type; 
        try {
        	// Upper-casing lets a name like "zombie" match the ZOMBIE constant, and an unknown
        	// name throws IllegalArgumentException.
        	type = EntityType.valueOf(args[1].toUpperCase());
        } catch(IllegalArgumentException ex) {
			sender.sendMessage(ChatColor.RED + "Such an Entity does not exist!"); return;
        }

        if(args.length == 2) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi adddrops <Name Identifier of Item> <Entity> <Chance>"); return;
        }

        int chance;
        try {
        	// Only integers pass, so "12.5" or a value outside int range fails here, and no range
        	// check is done on the chance in this method.
        	chance = Integer.parseInt(args[2]);
        } catch(NumberFormatException ex) {
        	sender.sendMessage(ChatColor.RED + "That is not a number!"); return;
        }

        im.addDrops(sender, type, chance);
	}

}
