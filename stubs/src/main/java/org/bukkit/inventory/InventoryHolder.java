// Stand-in for the Bukkit server API (org.bukkit.inventory.InventoryHolder): what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
