// Stand-in for the Bukkit server API (org.bukkit.entity.HumanEntity): a living entity with a name, an inventory,
// an item in hand and an open inventory view.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity implements InventoryHolder {
	private final String name;
	private final PlayerInventory inventory;
	private InventoryView openView;
	private ItemStack cursor;

	public HumanEntity(String name, Location location, UUID uuid) {
		super(EntityType.PLAYER, location, uuid);
		this.name = name;
		this.inventory = new PlayerInventory(this);
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	public ItemStack getItemOnCursor() {
		return cursor;
	}

	public void setItemOnCursor(ItemStack item) {
		this.cursor = item;
	}

	/** The view now open: the inventory opened last, or the player's own crafting view. */
	public InventoryView getOpenInventory() {
		if (openView == null) openView = new InventoryView(Bukkit.createInventory(this, InventoryType.CRAFTING), inventory, this);
		return openView;
	}

	/** Opens the inventory, closing any other first; the server fires the open event. */
	public InventoryView openInventory(Inventory inventory) {
		return getServer().openInventory(this, inventory);
	}

	/** Used by the server when an inventory view opens or closes. */
	public void setOpenView(InventoryView view) {
		this.openView = view;
	}

	public boolean hasOpenView() {
		return openView != null && openView.getType() != InventoryType.CRAFTING;
	}

	public void closeInventory() {
		if (!hasOpenView()) return;
		InventoryView view = openView;
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
		view.getTopInventory().getViewers().remove(this);
		if (openView == view) openView = null;
	}
}
