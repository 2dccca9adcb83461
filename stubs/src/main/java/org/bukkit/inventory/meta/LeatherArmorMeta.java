// Stand-in for the Bukkit server API (org.bukkit.inventory.meta.LeatherArmorMeta): meta of leather armour, with its colour.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
	/** The colour of undyed leather. */
	private Color color = Color.fromRGB(0xA06540);

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color == null ? Color.fromRGB(0xA06540) : color;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && ((LeatherArmorMeta) o).color.equals(color);
	}

	@Override
	public int hashCode() {
		return super.hashCode() * 31 + color.hashCode();
	}

	@Override
	public String toString() {
		return super.toString() + " color=" + color;
	}
}
