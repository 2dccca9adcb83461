/*
 * Adds a dodge extra: the command stores a percent chance for an item. When the given player is
 * damaged by an entity, a roll from 1 to 100 may cancel the damage and tell the player.
 */
package me.cyvirel.moreitems.Miscellaneous;

import java.util.Random;

import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Messages;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class Dodge extends Miscellaneous implements MiscellaneousDamaged {

	@Override
	public void miscellaneousCommand(CommandSender sender, String itemIdentifier, String[] args) {
		if (args.length == 0) {
			sender.sendMessage("Wrong Syntax!");
			return;
		}
		int dodgeChance;
		try {
			dodgeChance = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		MiscellaneousManager.addMiscellanous(sender, itemIdentifier, this.getClass().getSimpleName(), dodgeChance + "");
		sender.sendMessage(ChatColor.GREEN + "Successfully added dodge chance to " + itemIdentifier + ChatColor.GREEN
				+ " with a percent of " + dodgeChance);
	}

	@Override
	public void miscellaneousDamaged(EntityDamageByEntityEvent event, Player damaged, LivingEntity attacker,
			MoreItemsItem moreItemsItem, String[] array) {
		// 1..100 inclusive, so a chance of 20 dodges on 81..100, 20 of 100 values. A chance of 100
		// or more always dodges, and 0 never does.
		int randomNum = randInt(1, 100);
		// An unparsable chance becomes 0 through getConfigInt, so the damage is then never dodged.
		if (randomNum > 100 - getConfigInt(array[1])) {
			damaged.sendMessage(ChatColor.GOLD + "Dodge!");
			event.setCancelled(true);
		}
	}

	/**
	 * Uses the same inclusive formula as AttackRange, nextInt(max - min + 1) + min, so (1, 100)
	 * yields 1 to 100.
	 */
	public int randInt(int min, int max) { // Get a random number between 2 bounds
		Random rand = new Random();
		int randomNum = rand.nextInt((max - min) + 1) + min; // Get the random number
		return randomNum;
	}

	@Override
	public String description(String[] array) {
		// %chance% is replaced with the stored percent.
		return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.DODGE).replaceAll("%chance%", array[1]);
	}
}
