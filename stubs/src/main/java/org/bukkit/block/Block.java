// Stand-in for the Bukkit server API (org.bukkit.block.Block): one block of a world, its type kept by the world.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return world.getTypeAt(x, y, z);
	}

	public void setType(Material type) {
		world.setTypeAt(x, y, z, type);
	}

	/** What breaking it drops: one of itself, nothing for air. */
	public Collection<ItemStack> getDrops() {
		Collection<ItemStack> drops = new ArrayList<ItemStack>();
		// Every non-air block drops one item of its own type here, unlike Bukkit, where the drops
		// depend on the block and the tool.
		if (getType() != Material.AIR) drops.add(new ItemStack(getType()));
		return drops;
	}

	public boolean breakNaturally() {
		if (getType() == Material.AIR) return false;
		for (ItemStack drop : getDrops()) world.dropItemNaturally(getLocation(), drop);
		setType(Material.AIR);
		return true;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Block && ((Block) o).world == world && ((Block) o).x == x && ((Block) o).y == y && ((Block) o).z == z;
	}

	@Override
	public int hashCode() {
		return (x * 31 + y) * 31 + z;
	}

	@Override
	public String toString() {
		return getType() + "@" + x + "," + y + "," + z;
	}
}
