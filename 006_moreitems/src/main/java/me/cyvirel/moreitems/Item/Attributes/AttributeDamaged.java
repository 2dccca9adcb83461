/*
 * Callback for an attribute that reacts when a player is hit by another entity; it receives the
 * event and the item's parsed attribute arguments.
 */
package me.cyvirel.moreitems.Item.Attributes;

import me.cyvirel.moreitems.Item.MoreItemsItem;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public interface AttributeDamaged {
    void attributeDamaged(Player damaged, LivingEntity damager, MoreItemsItem moreItemsItem, EntityDamageByEntityEvent event, AttributeArray attributeArray);
}
