/*
 * Holds a Bukkit material as either a Material or a numeric id, plus a data byte, and parses
 * "name:data" or "id:data" strings into it.
 */
package me.cyvirel.moreitems.Managers.ItemManage;

import org.bukkit.Material;

public class MoreItemsMaterial {

	private Material material;
	private int id = 0;
	private byte data = 0;

	public MoreItemsMaterial(Material material, byte data){
		this.material = material;
		this.data = data;
	}

	public MoreItemsMaterial(Material material){
		this.material = material;
	}

	public MoreItemsMaterial(int id, byte data){
		this.id = id;
		this.data = data;
	}

	public int getId(){
		return this.id;
	}

	public Material getMaterial(){
		// An id of 0 means none was set, so the Material given to a constructor is used instead.
		if(getId() != 0)
			return Material.getMaterial(getId());
		return material;
	}

	public byte getData(){
		return this.data;
	}

	@Override
	public String toString(){
		if(getMaterial() != null)
			return getMaterial().toString() + ":" + getData();
		// Reached when the id maps to no Material.
		if(getId() != 0)
			return getId() + ":" + getData();
		return "NOT FOUND";
	}

	public static MoreItemsMaterial toMoreItemsMaterial(String string){
			
		if(string==null) return null;
		
		String[] array = string.split(":");
		// Only the first two parts are read, so "1:2:3" ignores "3"; a data part beyond byte
		// range, such as "300", makes Byte.valueOf throw.
		if(1<array.length){
			int id;
			try{
				id = Integer.parseInt(array[0]);
			}catch(NumberFormatException e){
				// A non-numeric first part is looked up by name and may resolve to null.
				return new MoreItemsMaterial(Material.getMaterial(array[0]), Byte.valueOf(array[1]));
			}
			return new MoreItemsMaterial(id, Byte.valueOf(array[1]));
		}
		int id;
		try{
			id = Integer.parseInt(array[0]);
		}catch(NumberFormatException e){
			return new MoreItemsMaterial(Material.getMaterial(array[0]), (byte) 0);
		}
		return new MoreItemsMaterial(id, (byte) 0);
	}
}
