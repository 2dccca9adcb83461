// Stand-in for the Bukkit server API (org.bukkit.inventory.CraftingInventory): the 3x3 grid of a workbench
// (slots 1 to 9), its result (slot 0) and the recipe that matched.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class CraftingInventory extends Inventory {
	private Recipe recipe;

	public CraftingInventory(InventoryHolder holder) {
		super(holder, InventoryType.WORKBENCH, 10, InventoryType.WORKBENCH.getDefaultTitle());
	}

	public ItemStack getResult() {
		return getItem(0);
	}

	public void setResult(ItemStack item) {
		setItem(0, item);
	}

	/** The grid; an empty slot reads as air, as on the server. */
	public ItemStack[] getMatrix() {
		ItemStack[] matrix = new ItemStack[9];
		for (int i = 0; i < 9; i++) matrix[i] = contents[i + 1] == null ? new ItemStack(org.bukkit.Material.AIR) : contents[i + 1];
		return matrix;
	}

	public void setMatrix(ItemStack[] contents) {
		for (int i = 0; i < 9; i++) setItem(i + 1, i < contents.length ? contents[i] : null);
	}

	public Recipe getRecipe() {
		return recipe;
	}

	public void setRecipe(Recipe recipe) {
		this.recipe = recipe;
	}
}
