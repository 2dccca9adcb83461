/*
 * Fires click powers and interact attributes on every interaction event, first for the player's
 * held item and then for each custom armor piece. Before an item acts, it is checked for per-item
 * permission, level and the plugin's PvP check. The first failure cancels the interaction and
 * returns, so items after it do nothing, while items before it have already fired.
 */
package me.cyvirel.moreitems.Events;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerInteract implements Listener 
{

	private MoreItems moreItems;

	public PlayerInteract(MoreItems moreItems) 
	{
		this.moreItems = moreItems;
	}

	@EventHandler
	public void onPlayerInteract(final PlayerInteractEvent event) 
	{
		Player player = event.getPlayer();
		MoreItemsItem moreItemsItem;
		
		if (player.getItemInHand() != null) 
		{	
			moreItemsItem = moreItems.getItemManager().getFromItem(player.getItemInHand());
			
			if (moreItemsItem != null) 
			{
				if (((moreItems.getConfig().getBoolean("itemsRequirePermission")) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || ((moreItemsItem.requiresPermission()) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || (moreItemsItem.doesNotHaveLevel(player)) || (!moreItems.canPVP(player))) 
				{
					player.sendMessage(ChatColor.RED + "You do not have permission to use that item!");
					event.setCancelled(true);
					return;
				}
				      
				// Both hooks receive the event itself, so they can read the action and clicked
				// block or cancel it; the power runs before the attribute.
				moreItems.getPowerManager().powerClick(player, moreItemsItem, event);
				moreItems.getAttributeManager().interact(player, moreItemsItem, event);

			}
		}

		ItemStack[] armor = player.getInventory().getArmorContents();

		for (ItemStack armorItemStack : armor) 
		{
			if (armorItemStack != null) 
			{
				// The held-item variable is reused here, since the held result is not needed past
				// this point.
				moreItemsItem = moreItems.getItemManager().getFromItem(armorItemStack);
				
				if (moreItemsItem != null) 
				{
					if (((moreItems.getConfig().getBoolean("itemsRequirePermission")) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || ((moreItemsItem.requiresPermission()) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || (moreItemsItem.doesNotHaveLevel(player)) || (!moreItems.canPVP(player))) 
					{
						player.sendMessage(ChatColor.RED + "You do not have permission to use that item!");
						event.setCancelled(true);
						return;
					}
						
					// Armor reacts to the same clicks as the held item, so a worn piece's click
					// power fires on any interaction.
					moreItems.getPowerManager().powerClick(player, moreItemsItem, event);
					moreItems.getAttributeManager().interact(player, moreItemsItem, event);
				}
			}
		}
	}
	
}
