// Stand-in for the Bukkit server API (org.bukkit.inventory.meta.Repairable): meta that carries an anvil repair cost.
package org.bukkit.inventory.meta;

public interface Repairable {
	int getRepairCost();

	void setRepairCost(int cost);
}
