// Stand-in for the Bukkit server API (org.bukkit.event.inventory.PrepareItemCraftEvent): the crafting grid changed and a recipe matched; its result
// can still be changed.
package org.bukkit.event.inventory;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

public class PrepareItemCraftEvent extends InventoryEvent {
	private final CraftingInventory matrix;

	public PrepareItemCraftEvent(CraftingInventory what, InventoryView view) {
		super(view);
		this.matrix = what;
	}

	public Recipe getRecipe() {
		return matrix.getRecipe();
	}

	@Override
	public CraftingInventory getInventory() {
		return matrix;
	}
}
