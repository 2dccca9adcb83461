// Stand-in for the Bukkit server API (org.bukkit.inventory.FurnaceRecipe): what smelting an input makes.
package org.bukkit.inventory;

import org.bukkit.material.MaterialData;

public class FurnaceRecipe implements Recipe {
	private final ItemStack output;
	private final ItemStack input;

	public FurnaceRecipe(ItemStack result, MaterialData source) {
		this.output = result.clone();
		this.input = source.toItemStack(1);
	}

	public ItemStack getInput() {
		return input.clone();
	}

	public ItemStack getResult() {
		return output.clone();
	}
}
