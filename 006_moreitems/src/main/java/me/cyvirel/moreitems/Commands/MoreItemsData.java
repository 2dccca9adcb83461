/*
 * Records, per player name, the item that player used most recently.
 */
package me.cyvirel.moreitems.Commands;

import java.util.HashMap;

import me.cyvirel.moreitems.Item.MoreItemsItem;

import org.bukkit.entity.Player;

public class MoreItemsData {
    /**
     * The map is static, so all instances share it; the getter returns this live map, and a later
     * use under the same name replaces the earlier entry.
     */
    private static HashMap<String, MoreItemsItem> lastUsedMoreItemsItem = new HashMap<>();

    public HashMap<String, MoreItemsItem> getLastUsedMoreItemsItemData() {
        return lastUsedMoreItemsItem;
    }

    public void registerPlayerUse(Player player, MoreItemsItem moreItemsItem){
        lastUsedMoreItemsItem.put(player.getName(), moreItemsItem);
    }
}
