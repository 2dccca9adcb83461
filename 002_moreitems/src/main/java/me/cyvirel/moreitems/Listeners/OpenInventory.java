/*
 * When a player opens an inventory, rebuilds the plugin items inside it from their current
 * configuration while keeping each slot's stack size.
 */
package me.cyvirel.moreitems.Listeners;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class OpenInventory implements Listener {
	@EventHandler
	public void onOpenInventory(InventoryOpenEvent event) {
		Player player = (Player) event.getPlayer();
		updateItemForInventory(player, event.getInventory());
	}

	/**
	 * Walks the contents and returns from the whole method at the first plugin item whose
	 * identifier equals the inventory name or is unknown. Items after that one are left as they
	 * are.
	 */
	public void updateItemForInventory(Player player, Inventory inventory) {
		for (ItemStack itemStack : inventory.getContents()) {
			if (itemStack != null) {
				MoreItemsItem moreItemsItem = MoreItemsItem.castToMoreItem(itemStack);
				if (moreItemsItem != null) {
					if (inventory.getName().equalsIgnoreCase(moreItemsItem.getIdentifier())) {
						return;
					}
					ItemManager itemManager = new ItemManager(moreItemsItem.getIdentifier());
					if (!itemManager.exists()) {
						return;
					}
					// Every slot whose stack is similar to this one is replaced by the rebuilt
					// stack, set to that slot's amount.
					for (int i = 0; i < inventory.getSize(); i++) {
						if ((inventory.getItem(i) != null) && (inventory.getItem(i).isSimilar(itemStack))) {
							itemManager.setupFromExistingItem(itemStack);
							itemStack.setAmount(inventory.getItem(i).getAmount());
							inventory.setItem(i, itemStack);
						}
					}
				}
			}
		}
	}
}
