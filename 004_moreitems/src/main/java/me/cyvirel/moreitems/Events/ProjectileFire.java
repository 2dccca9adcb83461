/*
 * Fires landing powers when a projectile shot by a player hits something. The items consulted are
 * what the shooter holds and wears when the projectile lands, not when it was fired. Each passing
 * custom item fires its power at the projectile's location and then removes the projectile. The
 * first item that fails the permission, level or PvP checks stops handling with only a message.
 */
package me.cyvirel.moreitems.Events;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;

public class ProjectileFire implements Listener
{

	private MoreItems moreItems;

	public ProjectileFire(MoreItems moreItems) 
	{
		this.moreItems = moreItems;
	}
	
	@EventHandler
	public void onFire(ProjectileHitEvent event)
	{
		MoreItemsItem moreItemsItem;

		if (event.getEntity().getShooter() instanceof Player) 
		{
			Player player = (Player)event.getEntity().getShooter();
			
			if (player.getItemInHand() != null) 
			{
				moreItemsItem = moreItems.getItemManager().getFromItem(player.getItemInHand());
				
				if (moreItemsItem != null) 
				{
					if (((moreItems.getConfig().getBoolean("itemsRequirePermission")) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || ((moreItemsItem.requiresPermission()) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || (moreItemsItem.doesNotHaveLevel(player)) || (!moreItems.canPVP(player))) 
					{
						// No cancel is issued here, so a denial only warns the shooter and
						// returns; powers of earlier items have already run.
						player.sendMessage(ChatColor.RED + "You do not have permission to use that item!");
						return;
					}
					      
					// The location is read before removal, and the projectile is removed only when
					// a custom item has fired a power.
					moreItems.getPowerManager().powerArrowLand(player, moreItemsItem, event.getEntity().getLocation());
					
					event.getEntity().remove();
				}
			}

			ItemStack[] armor = player.getInventory().getArmorContents();

			for (ItemStack armorItemStack : armor) 
			{
				if (armorItemStack != null) 
				{
					moreItemsItem = moreItems.getItemManager().getFromItem(armorItemStack);
					
					if (moreItemsItem != null) 
					{
						if (((moreItems.getConfig().getBoolean("itemsRequirePermission")) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || ((moreItemsItem.requiresPermission()) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || (moreItemsItem.doesNotHaveLevel(player)) || (!moreItems.canPVP(player))) 
						{
							player.sendMessage(ChatColor.RED + "You do not have permission to use that item!");
							return;
						}
												
						// Several custom armor pieces each fire at the same landing spot, and
						// remove is called again for each one.
						moreItems.getPowerManager().powerArrowLand(player, moreItemsItem, event.getEntity().getLocation());
						
						event.getEntity().remove();
					}
				}
			}
		}
	}

}
