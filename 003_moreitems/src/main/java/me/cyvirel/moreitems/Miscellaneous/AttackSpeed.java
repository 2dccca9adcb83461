/*
 * Adds an attack-speed extra: the command stores a whole number for an item, and on each hit the
 * target's no-damage window is set to that many ticks.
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

public class AttackSpeed extends Miscellaneous implements MiscellaneousHit {

	@Override
	public void miscellaneousCommand(CommandSender sender, String itemIdentifier, String[] args) {
		if (args.length == 0) {
			sender.sendMessage("Wrong Syntax!");
			return;
		}
		int attackSpeed;
		try {
			attackSpeed = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		MiscellaneousManager.addMiscellanous(sender, itemIdentifier, this.getClass().getSimpleName(), attackSpeed + "");
		sender.sendMessage(ChatColor.GREEN + "Successfully added attack speed of " + attackSpeed + " to "
				+ itemIdentifier);
	}

	@Override
	public void miscellaneousHit(Player player, LivingEntity target, MoreItemsItem moreItemsItem,
			EntityDamageByEntityEvent event, String[] array) {
		// A smaller value lets the target take damage again sooner, for example 10 ticks instead
		// of Bukkit's usual 20. The shown code never restores the old value, so it stays on the
		// target.
		target.setMaximumNoDamageTicks(getConfigInt(array[1]));
	}

	@Override
	public String description(String[] array) {
		// %speed% is replaced with the stored tick count.
		return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.ATTACKSPEED).replaceAll("%speed%", array[1]);
	}
}
