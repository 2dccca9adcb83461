/*
 * Handles the attackspeed subcommand: it checks that an item identifier and a whole-number speed
 * were given, then passes both with the sender to ItemManager.setAttackSpeed.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class AttackSpeed extends MoreItemsCommand {

	@Override
	public void onCommand(CommandSender p, String[] args) {
		if(args.length == 0) {
			p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi lore <Name Identifier of Item> <min damage> <max damage>");
			return;
		}
		ItemManager item = new ItemManager(args[0]);
		
		if(args.length == 1) {
			p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi lore <Name Identifier of Item> <min damage> <max damage>");
			return;
		}
		// Parsing ends the command on non-integer input such as "1.5", so setAttackSpeed only ever
		// receives a parsed int.
		int attackspeed = 0;
		try {
			attackspeed = Integer.parseInt(args[1]);
		} catch(NumberFormatException e) {
			p.sendMessage(ChatColor.DARK_RED + "That is not a number!");
			return;
		}
		item.setAttackSpeed(p, attackspeed);
	}

	public AttackSpeed() {
		super("Set an item's attack speed!", "<Name Identifier of Item> <attack speed>", "attackspeed");
	}

}
