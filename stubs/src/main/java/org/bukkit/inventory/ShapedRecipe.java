// Stand-in for the Bukkit server API (org.bukkit.inventory.ShapedRecipe): a crafting recipe laid out in rows of
// ingredient keys; a key with no ingredient stands for an empty slot.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ShapedRecipe implements Recipe {
	private final ItemStack output;
	private String[] rows;
	private final Map<Character, ItemStack> ingredients = new HashMap<Character, ItemStack>();

	public ShapedRecipe(ItemStack result) {
		this.output = result.clone();
	}

	public ShapedRecipe shape(String... shape) {
		if (shape.length < 1 || shape.length > 3) throw new IllegalArgumentException("Crafting recipes should be 1, 2, 3 rows");
		this.rows = shape.clone();
		// Rows of any length pass here, and every key loses its ingredient; Bukkit rejects rows
		// that are not one to three long and keeps the ingredients of keys still in the shape.
		ingredients.clear();
		for (String row : shape) {
			for (char c : row.toCharArray()) ingredients.put(c, null);
		}
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material ingredient) {
		return setIngredient(key, new MaterialData(ingredient));
	}

	public ShapedRecipe setIngredient(char key, MaterialData ingredient) {
		if (!ingredients.containsKey(key)) throw new IllegalArgumentException("Symbol does not appear in the shape: " + key);
		ingredients.put(key, ingredient.toItemStack(1));
		return this;
	}

	public String[] getShape() {
		return rows.clone();
	}

	public Map<Character, ItemStack> getIngredientMap() {
		Map<Character, ItemStack> copy = new HashMap<Character, ItemStack>();
		for (Map.Entry<Character, ItemStack> e : ingredients.entrySet()) copy.put(e.getKey(), e.getValue() == null ? null : e.getValue().clone());
		return copy;
	}

	public ItemStack getResult() {
		return output.clone();
	}
}
