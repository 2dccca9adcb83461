// Stand-in for the Bukkit server API (org.bukkit.inventory.Inventory): slots of item stacks with a title, a type,
// a holder and the players viewing it.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * Keeps a fixed array of slots in which null means empty; addItem and removeItem merge into stacks
 * that pass isSimilar and hand back what was left over, keyed by argument index.
 */
public class Inventory implements Iterable<ItemStack> {
	private final InventoryHolder holder;
	private final InventoryType type;
	private final String title;
	protected ItemStack[] contents;
	private final List<HumanEntity> viewers = new ArrayList<HumanEntity>();

	public Inventory(InventoryHolder holder, InventoryType type, int size, String title) {
		this.holder = holder;
		this.type = type;
		this.title = title;
		this.contents = new ItemStack[size];
	}

	public int getSize() {
		return contents.length;
	}

	public String getName() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public InventoryType getType() {
		return type;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	public List<HumanEntity> getViewers() {
		return viewers;
	}

	public ItemStack getItem(int index) {
		return contents[index];
	}

	public void setItem(int index, ItemStack item) {
		contents[index] = item == null || item.getType() == Material.AIR ? null : item;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	/** The slots addItem fills, in order. */
	protected int storageSize() {
		return contents.length;
	}

	/** Fills similar stacks first, then empty slots; returns what did not fit, by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i].clone();
			int amount = item.getAmount();
			for (int slot = 0; slot < storageSize() && amount > 0; slot++) {
				ItemStack there = contents[slot];
				if (there != null && there.isSimilar(item) && there.getAmount() < there.getMaxStackSize()) {
					int move = Math.min(amount, there.getMaxStackSize() - there.getAmount());
					there.setAmount(there.getAmount() + move);
					amount -= move;
				}
			}
			for (int slot = 0; slot < storageSize() && amount > 0; slot++) {
				if (contents[slot] == null) {
					ItemStack put = item.clone();
					put.setAmount(Math.min(amount, item.getMaxStackSize()));
					contents[slot] = put;
					amount -= put.getAmount();
				}
			}
			if (amount > 0) {
				item.setAmount(amount);
				left.put(i, item);
			}
		}
		return left;
	}

	/** Takes similar stacks' amounts away; returns what could not be found. */
	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for (int slot = 0; slot < contents.length && amount > 0; slot++) {
				ItemStack there = contents[slot];
				if (there != null && there.isSimilar(items[i])) {
					int take = Math.min(amount, there.getAmount());
					there.setAmount(there.getAmount() - take);
					if (there.getAmount() <= 0) contents[slot] = null;
					amount -= take;
				}
			}
			if (amount > 0) {
				ItemStack rest = items[i].clone();
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}

	public void remove(ItemStack item) {
		for (int i = 0; i < contents.length; i++) {
			if (item.equals(contents[i])) contents[i] = null;
		}
	}

	public void clear() {
		for (int i = 0; i < contents.length; i++) contents[i] = null;
	}

	/**
	 * The iterator runs over a copy of the slots, so its set never writes back to this inventory,
	 * unlike Bukkit, whose inventory iterator stores the item in the slot.
	 */
	public java.util.ListIterator<ItemStack> iterator() {
		return java.util.Arrays.asList(getContents()).listIterator();
	}
}
