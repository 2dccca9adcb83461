// Stand-in for the Bukkit server API (org.bukkit.inventory.AnvilInventory): the two input slots and the result slot (2) of an anvil.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class AnvilInventory extends Inventory {
	public AnvilInventory(InventoryHolder holder) {
		super(holder, InventoryType.ANVIL, 3, InventoryType.ANVIL.getDefaultTitle());
	}
}
