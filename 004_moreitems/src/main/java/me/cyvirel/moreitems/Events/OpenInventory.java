/*
 * Refreshes custom items whenever an inventory opens by replacing each stack of a known item with
 * a freshly built copy. Amount is carried over from the old stack, and so is durability for items
 * that track it, so only the item's configured look and data change.
 */
package me.cyvirel.moreitems.Events;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Item.MoreItemsItemMeta;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class OpenInventory implements Listener
{
	private MoreItems moreItems;
	
	public OpenInventory(MoreItems moreItems)
	{
		this.moreItems = moreItems;
	}
	
	@EventHandler
	public void onOpenInventory(InventoryOpenEvent event)
	{
		update(event.getInventory());
	}
	
	public void update(Inventory inventory)
	{		
		for(ItemStack itemStack: inventory.getContents())
		{
			if(itemStack != null)
			{    
				MoreItemsItem moreItemsItem = moreItems.getItemManager().getFromItem(itemStack);
				
				if(moreItemsItem != null)
				{
					// An inventory titled with the item's name (case ignored) ends the whole
					// update at once, leaving every later slot untouched.
					if(inventory.getName().equalsIgnoreCase(moreItemsItem.getName()))
					  return;
					
					// The item is rebuilt once for each matching stack the outer loop finds, then
					// every slot holding that item is swapped in one pass.
					moreItemsItem.rebuild();
					
					for(int i = 0; i < inventory.getContents().length; i++)
					{
						// Slots match by identifier name, not by stack equality, so stacks that
						// differ in durability or amount are all replaced.
						if(inventory.getItem(i) != null && moreItems.getItemManager().getIdentifier(inventory.getItem(i)).equalsIgnoreCase(moreItemsItem.getName()))
						{
							// Durability is read before the slot is overwritten, because the
							// replacement starts from the item's default state.
							int durability = new MoreItemsItemMeta().getDurability(inventory.getItem(i));
							
							ItemStack rebuiltItemStack = moreItemsItem.getItem();
							
							rebuiltItemStack.setAmount(inventory.getItem(i).getAmount());
							
							if (moreItemsItem.hasDurability()) 
							{
								MoreItemsItemMeta.getItemMeta(rebuiltItemStack).setDurability(rebuiltItemStack, durability);
							}
							
							inventory.setItem(i, rebuiltItemStack);
							itemStack.setAmount(1);
						}
					}
				}
			}
		}
	}
}
