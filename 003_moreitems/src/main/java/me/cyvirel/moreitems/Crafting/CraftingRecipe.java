/*
 * Holds a nine-slot crafting grid and the item it produces, and turns it into a Bukkit shaped
 * recipe when register is called. Slots start as air and can be changed through setSlot or the
 * array from getSlots until register runs. register reads the slots only at that point.
 */
package me.cyvirel.moreitems.Crafting;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class CraftingRecipe {
	
	private ItemStack output;
	/**
	 * Grid slots in row-major order: index 0 is the top-left cell, index 4 the centre and index 8
	 * the bottom-right. Length is fixed at nine, so setSlot accepts only indices 0 to 8.
	 */
	private ItemStack[] itemstacks = new ItemStack[9];
	
	public CraftingRecipe (ItemStack output) {
		this.output = output;
		itemstacks[0] = new ItemStack(Material.AIR);
		itemstacks[1] = new ItemStack(Material.AIR);
		itemstacks[2] = new ItemStack(Material.AIR);
		itemstacks[3] = new ItemStack(Material.AIR);
		itemstacks[4] = new ItemStack(Material.AIR);
		itemstacks[5] = new ItemStack(Material.AIR);
		itemstacks[6] = new ItemStack(Material.AIR);
		itemstacks[7] = new ItemStack(Material.AIR);
		itemstacks[8] = new ItemStack(Material.AIR);
	}
	
	public ItemStack getOutput() {
		return output;
	}
	
	public void register() {
		ShapedRecipe rec = new ShapedRecipe(output);
		// Letters map to slot indices in order, so index 0 is 'A', index 4 is 'E' and index 8 is
		// 'I'. Only slots that are not air get an ingredient bound to their letter. Every slot
		// must be non-null here, since getType is called on each one.
		rec.shape("ABC", "DEF", "GHI");
		if (itemstacks[0].getType() != Material.AIR) rec.setIngredient('A', itemstacks[0].getData());
		if (itemstacks[1].getType() != Material.AIR) rec.setIngredient('B', itemstacks[1].getData());
		if (itemstacks[2].getType() != Material.AIR) rec.setIngredient('C', itemstacks[2].getData());
		if (itemstacks[3].getType() != Material.AIR) rec.setIngredient('D', itemstacks[3].getData());
		if (itemstacks[4].getType() != Material.AIR) rec.setIngredient('E', itemstacks[4].getData());
		if (itemstacks[5].getType() != Material.AIR) rec.setIngredient('F', itemstacks[5].getData());
		if (itemstacks[6].getType() != Material.AIR) rec.setIngredient('G', itemstacks[6].getData());
		if (itemstacks[7].getType() != Material.AIR) rec.setIngredient('H', itemstacks[7].getData());
		if (itemstacks[8].getType() != Material.AIR) rec.setIngredient('I', itemstacks[8].getData());
		Bukkit.addRecipe(rec);
		// The recipe is added to the server first, and only then is this object handed to
		// RecipeList.
		RecipeList.addShapedRecipe(this);
	}
	
	/**
	 * Returns the backing array itself, so writes through it change the grid that register will
	 * read.
	 */
	public ItemStack[] getSlots() {
		return itemstacks;
	}
	
	public void setSlot(int i, ItemStack it) {
		itemstacks[i] = it;
	}

}
