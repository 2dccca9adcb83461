/*
 * Holds an item type, given either as a Bukkit Material or as a numeric id, together with a data
 * byte. It also parses that pair from text of the form "type" or "type:data". A nonzero id takes
 * precedence over the stored Material whenever the type is resolved.
 */
package me.cyvirel.moreitems.Managers.ItemManage;

import org.bukkit.Material;

public class MoreItemsMaterial {
	
	private Material material;
	private int id = 0;
	private byte data;
	
	public MoreItemsMaterial(Material material, byte data) {
		this.material = material;
		this.data = data;
	}
	
	public MoreItemsMaterial(Material material) {
		this.material = material;
	}
	
	public MoreItemsMaterial(int id, byte data) {
		this.id = id;
		this.data = data;
	}
	
	public int getId() {
		return id;
	}

	/**
	 * An id of 0 means no id was given, so the Material field is returned instead of an id lookup.
	 */
	public Material getMaterial() {
		if(this.getId() != 0) {
			return Material.getMaterial(getId());
		}
		return material;
	}

	public byte getData() {
		return data;
	}
	
	@Override
	public String toString() {
		if(this.getMaterial() != null) {
			return this.getMaterial().toString() + ":" + this.getData();
		}else if(this.getId() != 0) {
			return this.getId() + ":" + this.getData();
		}
		return "NOT FOUND";
	}
	
	public static MoreItemsMaterial toMoreItemsMaterial(String string) {
		
		if(string == null) return null;
		
		// Example: "35:14" gives id 35 and data 14. "WOOL:14" fails the int parse and falls back
		// to a name lookup with data 14. Text without a colon gets data 0. A data part that is not
		// a byte makes the call throw NumberFormatException.
		String[] array = string.split(":");
		if(1 < array.length)
			try {
				return new MoreItemsMaterial(Integer.parseInt(array[0]), Byte.valueOf(array[1]));
			}catch(NumberFormatException e) {
				return new MoreItemsMaterial(Material.getMaterial(array[0]), Byte.valueOf(array[1]));
			}
		
		try {
			return new MoreItemsMaterial(Integer.parseInt(array[0]), (byte) 0);
		}catch(NumberFormatException e) {
			return new MoreItemsMaterial(Material.getMaterial(array[0]), (byte) 0);
		}
	}
}
