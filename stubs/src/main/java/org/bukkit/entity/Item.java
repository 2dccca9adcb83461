// Stand-in for the Bukkit server API (org.bukkit.entity.Item): an item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private ItemStack itemStack;
	private int pickupDelay = 10;

	public Item(Location location, ItemStack itemStack) {
		super(EntityType.DROPPED_ITEM, location);
		this.itemStack = itemStack.clone();
	}

	public ItemStack getItemStack() {
		return itemStack.clone();
	}

	public void setPickupDelay(int delay) {
		this.pickupDelay = delay;
	}
}
