// Stand-in for the Bukkit server API (org.bukkit.event.inventory.InventoryClickEvent): a player clicks a slot of an open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
	private final int rawSlot;
	private final boolean shift;
	private boolean cancelled;

	public InventoryClickEvent(InventoryView view, int rawSlot, boolean shift) {
		super(view);
		this.rawSlot = rawSlot;
		this.shift = shift;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	/** The slot within the clicked inventory. */
	public int getSlot() {
		return transaction.convertSlot(rawSlot);
	}

	/** Armour for raw slots past the player's 36, quickbar for the hotbar, else container. */
	public InventoryType.SlotType getSlotType() {
		if (rawSlot < transaction.getTopInventory().getSize()) return InventoryType.SlotType.CONTAINER;
		int slot = getSlot();
		return slot >= 36 ? InventoryType.SlotType.ARMOR : slot < 9 ? InventoryType.SlotType.QUICKBAR : InventoryType.SlotType.CONTAINER;
	}

	public ItemStack getCurrentItem() {
		return transaction.getItem(rawSlot);
	}

	public ItemStack getCursor() {
		return transaction.getPlayer().getItemOnCursor();
	}

	public boolean isShiftClick() {
		return shift;
	}

	public HumanEntity getWhoClicked() {
		return transaction.getPlayer();
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
