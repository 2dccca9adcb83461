/*
 * Contract for extras that act when a player is damaged by a living attacker; Dodge uses it to
 * cancel the event.
 */
package me.cyvirel.moreitems.Miscellaneous;

import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public interface MiscellaneousDamaged {
	public void miscellaneousDamaged(EntityDamageByEntityEvent event, Player damaged, LivingEntity attacker,
			MoreItemsItem moreItemsItem, String[] array);
}
