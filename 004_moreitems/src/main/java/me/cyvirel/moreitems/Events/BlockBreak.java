/*
 * Runs custom item effects when a player breaks a block, then rolls extra drops set up by the
 * plugin's items. The held item is checked first, then each armor piece. The first item that fails
 * its permission, level or block-break check cancels the break and returns, so later items, powers
 * and drops are skipped. A held item also loses one point of custom durability per break. A second
 * handler resets vanilla damage on items flagged with infinite durability.
 */
package me.cyvirel.moreitems.Events;

import java.util.Random;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Item.MoreItemsItemMeta;
import me.cyvirel.moreitems.Item.MoreItemsMaterial;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.inventory.ItemStack;

public class BlockBreak implements Listener
{
	
	private MoreItems moreItems;
	/**
	 * Shared across every break this listener handles; it is used only for the drop rolls.
	 */
	Random rand;
	
	public BlockBreak(MoreItems moreItems)
	{
		this.moreItems = moreItems;
		this.rand = new Random();
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event)
	{

		Player player = event.getPlayer();
		
		if (player.getItemInHand() != null) 
		{
			MoreItemsItem moreItemsItem = moreItems.getItemManager().getFromItem(player.getItemInHand());
			
			if (moreItemsItem != null) 
			{
				// The break is denied in four cases: the config demands the per-item permission
				// "MoreItems.<name>" and the player lacks it; the item itself demands that
				// permission and the player lacks it; the level check fails; or the plugin forbids
				// breaking for this player.
				if (((moreItems.getConfig().getBoolean("itemsRequirePermission")) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || ((moreItemsItem.requiresPermission()) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || (moreItemsItem.doesNotHaveLevel(player)) || (!moreItems.canBreakBlocks(player))) 
				{
					player.sendMessage(ChatColor.RED + "You do not have permission to use that item!");
					event.setCancelled(true);
					return;
				}
			
				MoreItemsItemMeta moreItemsItemMeta = MoreItemsItemMeta.getItemMeta(player.getItemInHand());
				
				if(moreItemsItemMeta != null)
				{
					// Stored durability drops by one per block broken. At zero or below, the held
					// stack is taken out of the inventory and the break sound plays, but the power
					// below still fires for this break.
					int dur = moreItemsItemMeta.getDurability(player.getItemInHand()) - 1;
					
					moreItemsItemMeta.setDurability(player.getItemInHand(), dur);
					
					if(dur <= 0)
					{
						player.getInventory().remove(player.getItemInHand());
						player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1F, 1F);
					}
					
				}
					
				moreItems.getPowerManager().powerBlockBreak(player, moreItemsItem, event.getBlock());
			}
		}
		ItemStack[] armor = player.getInventory().getArmorContents();

		for (ItemStack itemStack : armor) 
		{
			if (itemStack != null) 
			{
				MoreItemsItem moreItemsItem = moreItems.getItemManager().getFromItem(itemStack);
				if (moreItemsItem != null) 
				{
					if (((moreItems.getConfig().getBoolean("itemsRequirePermission")) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || ((moreItemsItem.requiresPermission()) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || (moreItemsItem.doesNotHaveLevel(player)) || (!moreItems.canBreakBlocks(player))) 
					{
						player.sendMessage(ChatColor.RED + "You do not have permission to use that item!");
						event.setCancelled(true);
						return;
					}

					moreItems.getPowerManager().powerBlockBreak(player, moreItemsItem, event.getBlock());
				}
			}
		}
		
		
		
		// No item defines block drops, so there is nothing to roll.
		if(moreItems.getItemManager().getBlockDropsList().isEmpty())
			return;
		
		for(MoreItemsItem moreItemsItem: moreItems.getItemManager().getBlockDropsList())
		{
						
			for(String dropString: moreItemsItem.getBlockDrops())
			{
				// Entries have the form "<material>-<chance>"
				String[] array = dropString.split("-");
				MoreItemsMaterial moreItemsMaterial;

				int chance;
				
				try
				{
					moreItemsMaterial = MoreItemsMaterial.toMoreItemsMaterial(array[0]);
					// An entry without a dash, with a non-numeric chance, or whose material lookup
					// throws is skipped, and the other entries are still rolled.
					chance = Integer.parseInt(array[1]);
				}
				catch(Exception e)
				{
					continue;
				}
				
				
	            if (event.getBlock().getType() == moreItemsMaterial.getMaterial())
	            {
	            	// number is uniform over 1..100, so a chance of 10 passes for 90..100, which
	            	// is 11 of the 100 values.
	            	int number = rand.nextInt(100) + 1;
	            	
	                if (number >= (100 - chance))
	                {
	                	// The drop spawns half a block above the broken block's location.
	                	event.getBlock().getWorld().dropItem(event.getBlock().getLocation().add(0, 0.5, 0), moreItemsItem.getItem());
	                }
	            }
			}
		}
	}
	
	@EventHandler
	public void onItemDamage(PlayerItemDamageEvent event)
	{
		MoreItemsItem moreItemsItem = moreItems.getItemManager().getFromItem(event.getItem());

		if ((moreItemsItem != null) && (moreItemsItem.hasInfiniteDurability()))
		{
			// Only on servers whose version string lacks "Spigot" is the item's vanilla damage set
			// back to 0 when it would take damage; the event itself is not cancelled.
			if(!Bukkit.getVersion().contains("Spigot")) 
			{
				Bukkit.broadcastMessage("Infi dur!");
				
				event.getItem().setDurability((short)0);
			}
			
		}
	}
	
}
