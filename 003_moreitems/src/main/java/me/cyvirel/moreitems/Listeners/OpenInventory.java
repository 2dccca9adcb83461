/*
 * Refreshes custom items whenever an inventory is opened. Every stack that MoreItemsItem
 * recognizes supplies an identifier. Each slot holding a similar stack is then handed to that
 * identifier's ItemManager through setItemAtInt.
 */
package me.cyvirel.moreitems.Listeners;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class OpenInventory implements Listener {


	@EventHandler
	public void onOpenInventory(InventoryOpenEvent event) {

		Inventory inventory = event.getInventory();

		updateItemForInventory(inventory);

	}

	public void updateItemForInventory(Inventory inventory) {
        for (ItemStack itemStack : inventory.getContents()) {
            if (itemStack != null) {
                MoreItemsItem moreItemsItem = MoreItemsItem.castToMoreItem(itemStack);
                if (moreItemsItem != null) {
                    // If the inventory's name equals a found item's identifier, ignoring case, the
                    // whole scan stops and any remaining stacks are left as they are.
                    if (inventory.getName().equalsIgnoreCase(moreItemsItem.getIdentifier())) {
                        return;
                    }
                    ItemManager itemManager = new ItemManager(moreItemsItem.getIdentifier());
                    // A stack that appears in several slots causes this full-slot pass once for
                    // each occurrence.
                    for (int slot = 0; slot < inventory.getSize(); slot++) {
                        if (inventory.getItem(slot) != null) {
                            // isSimilar ignores stack size, so stacks of any amount that otherwise
                            // match are all handled.
                            if (inventory.getItem(slot).isSimilar(itemStack)) {
                                itemManager.setItemAtInt(inventory, slot);
                            }
                        }
                    }
                }
            }
        }
    }

}
