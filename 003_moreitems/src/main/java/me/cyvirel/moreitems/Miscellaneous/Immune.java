/*
 * Gives an item immunity to one damage cause. The command turns its first argument into a
 * DamageCause and saves it through MiscellaneousManager as the entry "Immune-<CAUSE>". When a
 * player is damaged, only events of that cause are cancelled, and description puts the lowercased
 * cause into the language message.
 */
package me.cyvirel.moreitems.Miscellaneous;

import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.MoreItems;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

public class Immune extends Miscellaneous implements MiscellaneousPlayerDamaged
{

	@Override
	public void miscellaneousCommand(CommandSender sender, String itemIdentifier, String[] args) 
	{
		EntityDamageEvent.DamageCause damageCause;
		if(args.length == 0)
		{
			sender.sendMessage("Please specify the damage cause!");
			return;
		}
		try {
			// Uppercasing lets "fall" match FALL. An unknown name makes valueOf throw
			// IllegalArgumentException, which is caught below to list every cause.
			damageCause = DamageCause.valueOf(args[0].toUpperCase());
			MiscellaneousManager.addMiscellanous(sender, itemIdentifier, getClass().getSimpleName(), damageCause + "");
			sender.sendMessage(ChatColor.GREEN + "Successfully added immune to " + damageCause + " to item " + itemIdentifier);
		} catch (IllegalArgumentException e) {
			sender.sendMessage(ChatColor.RED + "Such a damage cause does not exist! Available Damage Causes:");
			sender.sendMessage(ChatColor.DARK_GRAY + StringUtils.join(EntityDamageEvent.DamageCause.values(), ChatColor.RED + ", " + ChatColor.DARK_GRAY));
		}
	}

	@Override
	public void miscellaneousPlayerDamaged(EntityDamageEvent event, Player damaged,
			String itemIdentifier, String[] array) 
	{
		// array[1] must hold the saved cause name, and only an exact match cancels the damage.
		if(event.getCause() == DamageCause.valueOf(array[1]))
			event.setCancelled(true);
	}

	@Override
	public String description(String[] array) 
	{
		return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.IMMUNE).replaceAll("%immune%", array[1].toLowerCase());
	}

}
