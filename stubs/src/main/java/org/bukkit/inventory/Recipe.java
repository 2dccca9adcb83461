// Stand-in for the Bukkit server API (org.bukkit.inventory.Recipe): a recipe and the item it makes.
package org.bukkit.inventory;

public interface Recipe {
	ItemStack getResult();
}
