/*
 * Pairs a Bukkit Material with a name and data byte, written and read as a colon-separated
 * "material:name:data" string.
 */
package me.cyvirel.moreitems.Crafting;

import org.bukkit.Material;

public class CraftingMaterial
{
	private Material material;
	private String name;
	private byte data;
	
	public CraftingMaterial(Material material, String name, byte data)
	{
		this.material = material;
		this.name = name;
		this.data = data;
	}
	
	public String toString()
	{
		return getMaterial() + ":" + getName() + ":" + getData();
	}
	
	/**
	 * Ignores this object's fields and builds a new one; fewer than three parts throws
	 * ArrayIndexOutOfBoundsException, and a name containing a colon shifts the fields.
	 */
	public CraftingMaterial fromString(String string)
	{
		String[] split = string.split(":");
		
		return new CraftingMaterial(Material.getMaterial(split[0]), split[1], Byte.valueOf(split[2]));
	}
	
	public Material getMaterial()
	{
		return material;
	}
	
	public byte getData()
	{
		return data;
	}
	
	public String getName()
	{
		return name;
	}
}
