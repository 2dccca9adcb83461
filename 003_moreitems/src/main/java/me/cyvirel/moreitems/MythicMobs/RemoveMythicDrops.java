/*
 * Handles the removeMythicdrops subcommand. After confirming that MythicMobs is available, it
 * reads an item identifier and a mob name. It then asks that item's ItemManager to remove its drop
 * for the resolved mob. A missing argument stops the command with a syntax message.
 */
package me.cyvirel.moreitems.MythicMobs;

import me.cyvirel.moreitems.Commands.MoreItemsCommand;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.MoreItems;

import net.elseland.xikage.MythicMobs.Mobs.MythicMob;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class RemoveMythicDrops extends MoreItemsCommand {
	@Override
	public void onCommand(CommandSender p, String[] args) {
		if (!MoreItems.isMythicMobsEnabled() || MoreItems.plugin.getMythicMobs() == null) {
			p.sendMessage(ChatColor.RED + "MythicMobs is not enabled or installed!");
			return;
		}
		if (args.length == 0) {
			p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi removeMythicdrops <Name Identifier of Item> <Mythic Mob Name>");
			return;
		}
		ItemManager im = new ItemManager(args[0]);
		if (args.length == 1) {
			p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi removeMythicdrops <Name Identifier of Item> <Mythic Mob Name>");
			return;
		} 
		MythicMob mob;
		try {
		// A lookup that throws IllegalArgumentException is reported as an unknown mob, and nothing
		// is removed.
		mob = MoreItems.plugin.getMythicMobs().getAPI().getMobAPI().getMythicMob(args[1]);
		} catch (IllegalArgumentException e) {
			p.sendMessage(ChatColor.RED + "Such an MythicMob does not exist!"); return;
		}
		im.removeMythicDrops(p, mob);
	}

	public RemoveMythicDrops() {
		super("Remove a Mythic Drop from a Mythic Mob!", "<Name Identifier of Item> <Mythic Mob Name>", "removeMythicdrops");
	}
}
