/*
 * Refreshes a joining player's items through ItemManager's durability update on every join. On a
 * first join only, it also reads the plugin config's joinItems list and gives the player each
 * listed item, skipping identifiers ItemManager says don't exist.
 */
package me.cyvirel.moreitems.Listeners;

import java.util.List;

import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event){
        Player player = event.getPlayer();
        ItemManager.updateItemForPlayerWithDurability(player);
        // hasPlayedBefore is false only on the very first join, so starter items are handed out
        // once per player.
        if(!player.hasPlayedBefore()){
            List<String> joinItemsIdentifiers = MoreItems.plugin.getConfig().getStringList("joinItems");
            for (String joinItemIdentifier : joinItemsIdentifiers) {
                ItemManager itemManager = new ItemManager(joinItemIdentifier);
                if(!itemManager.exists()) continue;
                itemManager.giveItem(null, player);
            }
        }
    }
}
