/*
 * Handles the addmythicdrops subcommand. It first checks that MythicMobs is available. It then
 * reads the item identifier, the mob name and an integer chance, in that order, and passes the
 * resolved mob and chance to that item's ItemManager through addMythicDrps. A missing argument at
 * any step ends the command with the same syntax message.
 */
package me.cyvirel.moreitems.MythicMobs;

import me.cyvirel.moreitems.Commands.MoreItemsCommand;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.MoreItems;

import net.elseland.xikage.MythicMobs.Mobs.MythicMob;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class AddMythicDrops extends MoreItemsCommand {
	@Override
	public void onCommand(CommandSender p, String[] args) {
		if (!MoreItems.isMythicMobsEnabled() || MoreItems.plugin.getMythicMobs() == null) {
			p.sendMessage(ChatColor.RED + "MythicMobs is not enabled or installed!"); return;	
		}
		if (args.length == 0) {
			p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi addmythicdrops <Name Identifier of Item> <Mythic Mob Name> <Chance>");
			return;
		}
		ItemManager im = new ItemManager(args[0]);
		if (args.length == 1) {
			p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi addmythicdrops <Name Identifier of Item> <Mythic Mob Name> <Chance>");
			return;
		}
		MythicMob mob;
		try {
		// A lookup that throws IllegalArgumentException is reported to the sender as an unknown
		// mob and ends the command.
		mob = MoreItems.plugin.getMythicMobs().getAPI().getMobAPI().getMythicMob(args[1]);
		} catch (IllegalArgumentException e) {
			p.sendMessage(ChatColor.RED + "Such an MythicMob does not exist!"); return;
		}
		if (args.length == 2) {
			p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi addmythicdrops <Name Identifier of Item> <Mythic Mob Name> <Chance>");
			return;
		}
		int chance;
		try {
			// The chance must be a whole number, so an input such as 12.5 is rejected with a
			// message.
			chance = Integer.parseInt(args[2]);
		} catch (NumberFormatException e) {
			p.sendMessage(ChatColor.RED + "That is not a number!"); return;
		}
		im.addMythicDrps(p, mob, chance);
	}

	public AddMythicDrops() {
		super("Make an Mythic Mob drop the item!", "<Name Identifier of Item> <Mythic Mob Name> <Chance>", "addmythicdrops");
	}
}
