// Stand-in for the Bukkit server API (org.bukkit.inventory.ItemStack): a stack of items with type, amount,
// durability (damage or data value) and meta. getItemMeta hands out a copy, as the server does.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount, stack.durability);
		if (stack.meta != null) this.meta = stack.meta.clone();
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		// Meta that does not fit the new type is dropped whole, while Bukkit converts it for the
		// new material and keeps what both kinds of meta share, such as name and lore.
		if (meta != null && !(newMeta(type).getClass().isInstance(meta))) meta = null;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}

	public MaterialData getData() {
		return new MaterialData(type, (byte) durability);
	}

	public boolean hasItemMeta() {
		return meta != null && !meta.equals(newMeta(type));
	}

	/** A copy of this stack's meta; null for air. */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR) return null;
		return meta == null ? newMeta(type) : meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		this.meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	private static ItemMeta newMeta(Material type) {
		return type.name().startsWith("LEATHER_") && type != Material.LEATHER ? new LeatherArmorMeta() : new ItemMeta();
	}

	/** Equal but for the amount. */
	public boolean isSimilar(ItemStack stack) {
		if (stack == null) return false;
		if (stack == this) return true;
		return type == stack.type && durability == stack.durability && hasItemMeta() == stack.hasItemMeta()
				&& (!hasItemMeta() || meta.equals(stack.meta));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && ((ItemStack) o).amount == amount && isSimilar((ItemStack) o);
	}

	@Override
	public int hashCode() {
		// Meta is left out of this hash, while Bukkit's also mixes in the meta's hash when the
		// stack has meta.
		return (type.hashCode() * 31 + durability) * 31 + amount;
	}

	@Override
	public ItemStack clone() {
		return new ItemStack(this);
	}

	@Override
	public String toString() {
		return "ItemStack{" + type + " x " + amount + (durability != 0 ? " dmg=" + durability : "") + (hasItemMeta() ? ", " + meta.toString().trim() : "") + "}";
	}
}
