// Stand-in for RPGInventory's API (ru.endlesscode.rpginventory.api.InventoryAPI): each player's items in the passive
// and active RPG slots, which the host sets.
package ru.endlesscode.rpginventory.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class InventoryAPI {
	private static final Map<UUID, List<ItemStack>> PASSIVE = new HashMap<UUID, List<ItemStack>>();
	private static final Map<UUID, List<ItemStack>> ACTIVE = new HashMap<UUID, List<ItemStack>>();

	public static List<ItemStack> getPassiveItems(Player player) {
		return copy(PASSIVE.get(player.getUniqueId()));
	}

	public static List<ItemStack> getActiveItems(Player player) {
		return copy(ACTIVE.get(player.getUniqueId()));
	}

	/** Puts an item in one of the player's passive (or active) slots. */
	public static void addItem(Player player, ItemStack item, boolean active) {
		Map<UUID, List<ItemStack>> slots = active ? ACTIVE : PASSIVE;
		if (!slots.containsKey(player.getUniqueId())) slots.put(player.getUniqueId(), new ArrayList<ItemStack>());
		slots.get(player.getUniqueId()).add(item.clone());
	}

	private static List<ItemStack> copy(List<ItemStack> items) {
		List<ItemStack> out = new ArrayList<ItemStack>();
		if (items != null) {
			for (ItemStack item : items) out.add(item.clone());
		}
		return out;
	}
}
