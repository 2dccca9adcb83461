/*
 * Callback for an attribute that acts on a player's interact event, receiving the item and its
 * parsed arguments.
 */
package me.cyvirel.moreitems.Item.Attributes;

import me.cyvirel.moreitems.Item.MoreItemsItem;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public interface AttributeInteract {
    void attributeInteract(Player player, MoreItemsItem moreItemsItem, PlayerInteractEvent event, AttributeArray attributeArray);
}
