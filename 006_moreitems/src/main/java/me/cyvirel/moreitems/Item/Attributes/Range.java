/*
 * Limits how far a MoreItems item reaches. A melee hit on a target farther away than the stored
 * range is cancelled. On an interaction, it looks for a living target within that range and
 * dispatches a damage event against it.
 */
package me.cyvirel.moreitems.Item.Attributes;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Range extends Attribute implements AttributeDamage, AttributeInteract {
	
	/*
	 * /mi <Item> add range [range]
	 * 
	 * Description:
	 * Item can only work within [range].
	 */
	
	@Override
	public void onCommand(CommandSender sender, MoreItemsItem item, String[] args) {
		if (args.length == 0) {
			sender.sendMessage("Please specify the range!");
			return;
		}
		int range = 0;
		try {
			range = Integer.parseInt(args[0]);
		}
		catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		// The range is stored as decimal text and parsed again with Utils.getInt each time it is
		// used.
		item.addAttribute(this, range + "");
		item.update();
		sender.sendMessage(ChatColor.GREEN + "Successfully added range to " + item.getName() + ChatColor.GREEN +" with a range of " + range);
	}

	@Override
	public String getDescription(AttributeArray attributeArray) {
		return MoreItems.getMoreItems().getLanguageManager().getExactDescription("range").replaceAll("%range%", attributeArray.getArray()[0]);
	}

	@Override
	public void attributeDamage(Player player, LivingEntity target, MoreItemsItem item, EntityDamageByEntityEvent event, AttributeArray attributeArray) {
		// Distance is measured in blocks between the two locations; with range 3, a target 3.5
		// blocks away is cancelled while one at exactly 3 is not.
		if (target.getLocation().distance(player.getLocation()) > Utils.getInt(attributeArray.getArray()[0])) {
			event.setCancelled(true);
		}
	}

	@Override
	public void attributeInteract(Player player, MoreItemsItem item, PlayerInteractEvent event, AttributeArray attributeArray) {
		// Utils.getTargetEntity looks for a living entity the player targets within the stored
		// range; null means nothing was found and the interaction does nothing.
		LivingEntity livingEntity = Utils.getTargetEntity(player, Utils.getInt(attributeArray.getArray()[0]));
		if (livingEntity == null) {
			return;
		}
		// The new event carries cause CONTACT and a damage value from Utils.randInt between the
		// item's min and max; callEvent only dispatches it to listeners and applies no damage
		// itself, so the outcome rests with them.
		Bukkit.getServer().getPluginManager().callEvent(new EntityDamageByEntityEvent(player, livingEntity, EntityDamageEvent.DamageCause.CONTACT, Utils.randInt(item.getMinDamage(), item.getMaxDamage())));
	}
}
