// Stand-in for the Bukkit server API (org.bukkit.event.inventory.InventoryType): kinds of inventory and their sizes.
package org.bukkit.event.inventory;

public enum InventoryType {
	CHEST(27, "Chest"), DISPENSER(9, "Dispenser"), DROPPER(9, "Dropper"), FURNACE(3, "Furnace"), WORKBENCH(10, "Crafting"),
	CRAFTING(5, "Crafting"), ENCHANTING(2, "Enchanting"), BREWING(4, "Brewing"), PLAYER(36, "Player"), CREATIVE(9, "Creative"),
	MERCHANT(3, "Villager"), ENDER_CHEST(27, "Ender Chest"), ANVIL(3, "Repairing"), BEACON(1, "container.beacon"), HOPPER(5, "Item Hopper");

	private final int size;
	private final String title;

	InventoryType(int size, String title) {
		this.size = size;
		this.title = title;
	}

	public int getDefaultSize() {
		return size;
	}

	public String getDefaultTitle() {
		return title;
	}

	/** What a slot of a view is for. */
	public enum SlotType {
		RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE, FUEL
	}
}
