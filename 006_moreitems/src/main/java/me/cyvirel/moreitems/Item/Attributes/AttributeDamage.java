/*
 * Callback for an attribute that adjusts a hit dealt by a player; it receives the event and the
 * item's parsed arguments for that attribute.
 */
package me.cyvirel.moreitems.Item.Attributes;

import me.cyvirel.moreitems.Item.MoreItemsItem;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public interface AttributeDamage {
    void attributeDamage(Player damager, LivingEntity damaged, MoreItemsItem moreItemsItem, EntityDamageByEntityEvent event, AttributeArray attributeArray);
}
