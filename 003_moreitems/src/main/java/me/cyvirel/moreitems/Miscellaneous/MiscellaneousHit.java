/*
 * Contract for extras that act when a player hits a living target; AttackSpeed and Backstab use it
 * to change the target or damage.
 */
package me.cyvirel.moreitems.Miscellaneous;

import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public interface MiscellaneousHit {
	public void miscellaneousHit(Player player, LivingEntity target, MoreItemsItem moreItemsItem,
			EntityDamageByEntityEvent event, String[] array);
}
