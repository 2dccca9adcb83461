/*
 * Gives a MoreItems item an attack cooldown. Each player's last allowed hit time is kept in
 * expireTime. attributeDamage cancels any hit that comes sooner than the stored speed divided by
 * five, in seconds.
 */
package me.cyvirel.moreitems.Item.Attributes;

import java.util.HashMap;
import java.util.UUID;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class Speed extends Attribute implements AttributeDamage {
	
	/*
	 * /mi <Item> add speed [speed]
	 * 
	 * Description:
	 * Item can attack only once every [speed] / 5 seconds.
	 */
	
	private HashMap<UUID, Long> expireTime = new HashMap<UUID, Long>();
	
	@Override
	public void onCommand(CommandSender sender, MoreItemsItem item, String[] args) {
		if (args.length == 0) {
			sender.sendMessage("Please specify the speed!");
			return;
		}
		int speed = 0;
		try {
			speed = Integer.parseInt(args[0]);
		}
		catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		// The speed is stored as decimal text and parsed with Utils.getInt at each hit.
		item.addAttribute(this, speed + "");
		item.update();
		sender.sendMessage(ChatColor.GREEN + "Successfully added speed to " + item.getName() + ChatColor.GREEN +" with a speed of " + speed);
	}

	@Override
	public String getDescription(AttributeArray attributeArray) {
		return MoreItems.getMoreItems().getLanguageManager().getExactDescription("speed").replaceAll("%speed%", attributeArray.getArray()[0]);
	}

	@Override
	public void attributeDamage(Player player, LivingEntity target, MoreItemsItem item, EntityDamageByEntityEvent event, AttributeArray attributeArray) {
		if (hasCooldown(player, attributeArray)) {
			event.setCancelled(true);
		}
	}
	
	/**
	 * Returns true while the cooldown runs. A blocked hit leaves the stored time alone, so the
	 * wait counts from the last allowed hit. With speed 10 the wait is 2 seconds: a hit 1.5
	 * seconds later is cancelled, and one 2.1 seconds later passes and restarts the clock.
	 */
	private boolean hasCooldown(Player player, AttributeArray attributeArray) {
		if (expireTime.containsKey(player.getUniqueId())) {
			double diff = ((double)System.currentTimeMillis() - expireTime.get(player.getUniqueId())) / 1000.0;
			if (diff < Utils.getInt(attributeArray.getArray()[0]) / 5.0) {
				return true;
			}
		}
		// First hit, or the cooldown is over: record the current time and allow the hit.
		expireTime.put(player.getUniqueId(), System.currentTimeMillis());
		return false;
	}
}
