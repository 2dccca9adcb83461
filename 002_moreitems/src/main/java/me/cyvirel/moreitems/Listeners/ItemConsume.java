/*
 * When a player consumes an item, reads the item's identifier from its last lore line and checks
 * that the player may use it. It then runs every registered power whose class simple name matches
 * a Powers entry with a consume trigger. The item is read from the player's hand rather than from
 * the event.
 */
package me.cyvirel.moreitems.Listeners;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Powers.Power;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemConsume
  implements Listener
{
  @EventHandler
  public void onItemConsume(PlayerItemConsumeEvent event)
  {
    Player player = event.getPlayer();
    ItemStack itemStack = player.getItemInHand();
    ItemMeta itemMeta = itemStack.getItemMeta();
    if (itemMeta == null) {
      return;
    }
    if (!itemMeta.hasLore()) {
      return;
    }
    // The last lore line holds the item identifier, hidden with colour codes
    String itemName = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() - 1).replace("§", "");
    
    ItemManager itemManager = new ItemManager(itemName);
    if (!itemManager.exists()) {
      return;
    }
    // A player who lacks the permission or the level gets a message, and no powers run.
    if ((!itemManager.hasPermission(player)) || (!itemManager.hasLevel(player)))
    {
      player.sendMessage(ChatColor.RED + "You cannot use that item!");
      return;
    }
    if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers"))
    {
      for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers"))
      {
        // Each Powers entry is split on dashes: the first part names the power and the second
        // names the trigger. The power receives the whole array, so "X-consume-2" arrives as [X,
        // consume, 2].
        String[] array = string.split("-");
        if (array[1].equalsIgnoreCase("consume"))
        {
          for (Power power : MoreItems.plugin.getPowerManager().getPowers()) {
            if (array[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
              power.powerEffectConsume(player, array);
            }
          }
        }
      }
    }
  }
}
