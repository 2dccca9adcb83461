/*
 * Adds a backstab extra: the command stores a percent of extra damage for an item. On a hit, the
 * event's damage is raised by that percent when the attacker and target face the same general way.
 */
package me.cyvirel.moreitems.Miscellaneous;

import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Messages;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.util.Vector;

public class Backstab extends Miscellaneous implements MiscellaneousHit {

	@Override
	public void miscellaneousCommand(CommandSender sender, String itemIdentifier, String[] args) {
		if (args.length == 0) {
			sender.sendMessage("Wrong Syntax!");
			return;
		}
		int extraDamagePercent;
		try {
			extraDamagePercent = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		MiscellaneousManager.addMiscellanous(sender, itemIdentifier, this.getClass().getSimpleName(),
				extraDamagePercent + "");
		sender.sendMessage(ChatColor.GREEN + "Successfully added backstab to " + itemIdentifier + ChatColor.GREEN
				+ " with a percent extra damage of " + extraDamagePercent);
	}

	@Override
	public void miscellaneousHit(Player player, LivingEntity target, MoreItemsItem moreItemsItem,
			EntityDamageByEntityEvent event, String[] array) {
		Vector victimDirection = target.getLocation().getDirection();
		Vector attackerDirection = player.getLocation().getDirection();
		// A positive dot product means the two facing vectors are less than 90 degrees apart; only
		// facing is compared, not where the player stands.
		if (victimDirection.dot(attackerDirection) > 0) {
			// For example, 8 damage with 25 percent gives 8 + 8 * 0.25 = 10. The 100F keeps the
			// fraction that integer division would drop.
			double damage = (event.getDamage() + (event.getDamage() * (getConfigInt(array[1]) / 100F)));
			event.setDamage(damage);
			player.sendMessage(ChatColor.GOLD + "Backstab!");
		}
	}

	@Override
	public String description(String[] array) {
		return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.BACKSTAB);
	}
}
