// Stand-in for the Bukkit server API (org.bukkit.inventory.InventoryView): an open inventory window, the top
// inventory above the player's own; raw slots count through the top one first.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class InventoryView {
	private final Inventory top;
	private final Inventory bottom;
	private final HumanEntity player;

	public InventoryView(Inventory top, Inventory bottom, HumanEntity player) {
		this.top = top;
		this.bottom = bottom;
		this.player = player;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public Inventory getBottomInventory() {
		return bottom;
	}

	public HumanEntity getPlayer() {
		return player;
	}

	public InventoryType getType() {
		return top.getType();
	}

	public String getTitle() {
		return top.getTitle();
	}

	public ItemStack getItem(int rawSlot) {
		return rawSlot < top.getSize() ? top.getItem(rawSlot) : bottom.getItem(convertSlot(rawSlot));
	}

	public void setItem(int rawSlot, ItemStack item) {
		if (rawSlot < top.getSize()) top.setItem(rawSlot, item);
		else bottom.setItem(convertSlot(rawSlot), item);
	}

	/**
	 * A raw slot below the top inventory as a slot of the player's inventory: its 27 storage slots come
	 * first, then the hotbar, then the four armour slots.
	 */
	public int convertSlot(int rawSlot) {
		if (rawSlot < top.getSize()) return rawSlot;
		int slot = rawSlot - top.getSize();
		return slot < 27 ? slot + 9 : slot < 36 ? slot - 27 : slot;
	}
}
