/*
 * Fires sneak powers whenever a player toggles sneaking, first for the held item and then for each
 * custom armor piece. Each item is checked for per-item permission, level and the plugin's PvP
 * check. The first failure cancels the toggle and returns, so items after it do not fire.
 */
package me.cyvirel.moreitems.Events;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;

public class Sneak implements Listener
{
	
	private MoreItems moreItems;
  
	public Sneak(MoreItems moreItems) 
	{
		this.moreItems = moreItems;
	}
	
	/**
	 * The toggle event fires both when sneaking starts and when it stops, and no sneaking-state
	 * check is made here, so powers run on both.
	 */
	@EventHandler
	public void onSneak(PlayerToggleSneakEvent event) 
	{
		Player player = event.getPlayer();
		
		if (player.getItemInHand() != null) 
		{
		  final MoreItemsItem moreItemsItem = moreItems.getItemManager().getFromItem(player.getItemInHand());
		  
		  if (moreItemsItem != null) 
		  {
			  if (((moreItems.getConfig().getBoolean("itemsRequirePermission")) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || ((moreItemsItem.requiresPermission()) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || (moreItemsItem.doesNotHaveLevel(player)) || (!moreItems.canPVP(player))) 
			  {
					player.sendMessage(ChatColor.RED + "You do not have permission to use that item!");
					event.setCancelled(true);
					return;
			  }
			
			  // The held item's power runs before armor is checked, so it still fires if an armor
			  // piece later cancels the toggle.
			  moreItems.getPowerManager().powerSneak(player, moreItemsItem);
		  }
	  }
		
		ItemStack[] armor = player.getInventory().getArmorContents();
		
		for (ItemStack armorItemStack : armor)
		{
			if (armorItemStack != null)
			{
				final MoreItemsItem moreItemsItem = moreItems.getItemManager().getFromItem(armorItemStack);
				
				if (moreItemsItem != null) 
				{
					if (((moreItems.getConfig().getBoolean("itemsRequirePermission")) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || ((moreItemsItem.requiresPermission()) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || (moreItemsItem.doesNotHaveLevel(player)) || (!moreItems.canPVP(player))) 
					{
						player.sendMessage(ChatColor.RED + "You do not have permission to use that item!");
						event.setCancelled(true);
						return;
					}
				
					moreItems.getPowerManager().powerSneak(player, moreItemsItem);
				}
			}
		}   
   
	}
	

}
