/*
 * Fires consume powers when a player eats or drinks. The held item is checked and powered first,
 * then each custom armor piece. The first item that fails the per-item permission, the level check
 * or the plugin's PvP check cancels the consumption and returns, so no later item fires. A held
 * item that passes still triggers its power even if an armor piece later cancels the event.
 */
package me.cyvirel.moreitems.Events;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;

public class ItemConsume implements Listener 
{

	private MoreItems moreItems;

	public ItemConsume(MoreItems moreItems) 
	{
		this.moreItems = moreItems;
	}

	@EventHandler
	public void onItemConsume(PlayerItemConsumeEvent event) 
	{
		Player player = event.getPlayer();
		
		// Powers are looked up on the stack in the player's hand, not on an item taken from the
		// event.
		if (player.getItemInHand() != null) 
		{
			MoreItemsItem moreItemsItem = moreItems.getItemManager().getFromItem(player.getItemInHand());
			
			if (moreItemsItem != null) 
			{
				if (((moreItems.getConfig().getBoolean("itemsRequirePermission")) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || ((moreItemsItem.requiresPermission()) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || (moreItemsItem.doesNotHaveLevel(player)) || (!moreItems.canPVP(player))) 
				{
					player.sendMessage(ChatColor.RED + "You do not have permission to use that item!");
					event.setCancelled(true);
					return;
				}
				      
				moreItems.getPowerManager().powerConsume(player, moreItemsItem);
			}
		}
		
		ItemStack[] armor = player.getInventory().getArmorContents();

		for (ItemStack armorItemStack : armor) 
		{
			if (armorItemStack != null) 
			{
				MoreItemsItem moreItemsItem = moreItems.getItemManager().getFromItem(armorItemStack);
				
				if (moreItemsItem != null) 
				{
					if (((moreItems.getConfig().getBoolean("itemsRequirePermission")) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || ((moreItemsItem.requiresPermission()) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || (moreItemsItem.doesNotHaveLevel(player)) || (!moreItems.canPVP(player))) 
					{
						player.sendMessage(ChatColor.RED + "You do not have permission to use that item!");
						event.setCancelled(true);
						return;
					}
				    	
					// Armor pieces fire their consume powers on any consumption, whatever is being
					// consumed.
					moreItems.getPowerManager().powerConsume(player, moreItemsItem);
				}
			}
		}
   	
	}
	
}
