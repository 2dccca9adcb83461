// Stand-in for the Bukkit server API (org.bukkit.inventory.PlayerInventory): 36 slots, hotbar first, then the four
// armour slots (boots, leggings, chestplate, helmet) at 36 to 39, and the held slot.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
	private int heldItemSlot;

	public PlayerInventory(HumanEntity holder) {
		super(holder, InventoryType.PLAYER, 40, "Inventory");
	}

	@Override
	public int getSize() {
		return 36;
	}

	@Override
	protected int storageSize() {
		return 36;
	}

	@Override
	public ItemStack[] getContents() {
		ItemStack[] main = new ItemStack[36];
		System.arraycopy(contents, 0, main, 0, 36);
		return main;
	}

	@Override
	public HumanEntity getHolder() {
		return (HumanEntity) super.getHolder();
	}

	public int getHeldItemSlot() {
		return heldItemSlot;
	}

	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		this.heldItemSlot = slot;
	}

	/** An empty hand gives a stack of AIR, never null, as on the server. */
	public ItemStack getItemInHand() {
		return getItem(heldItemSlot) == null ? new ItemStack(Material.AIR) : getItem(heldItemSlot);
	}

	public void setItemInHand(ItemStack item) {
		setItem(heldItemSlot, item);
	}

	public ItemStack getBoots() { return getItem(36); }
	public ItemStack getLeggings() { return getItem(37); }
	public ItemStack getChestplate() { return getItem(38); }
	public ItemStack getHelmet() { return getItem(39); }
	public void setBoots(ItemStack item) { setItem(36, item); }
	public void setLeggings(ItemStack item) { setItem(37, item); }
	public void setChestplate(ItemStack item) { setItem(38, item); }
	public void setHelmet(ItemStack item) { setItem(39, item); }

	/** Boots, leggings, chestplate, helmet. */
	public ItemStack[] getArmorContents() {
		return new ItemStack[] {getBoots(), getLeggings(), getChestplate(), getHelmet()};
	}
}
