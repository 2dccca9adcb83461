// Stand-in for WorldGuard's region manager (com.sk89q.worldguard.protection.managers.RegionManager): a world's
// regions, each a box from min to max with flags set to allow or deny.
package com.sk89q.worldguard.protection.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class RegionManager {
	private final List<Region> regions = new ArrayList<Region>();

	/** A box and the flags set in it. */
	public static class Region {
		final String id;
		final double[] min, max;
		final Map<StateFlag, StateFlag.State> flags = new HashMap<StateFlag, StateFlag.State>();

		Region(String id, double[] min, double[] max) {
			this.id = id;
			this.min = min;
			this.max = max;
		}

		boolean contains(Location l) {
			return l.getX() >= min[0] && l.getX() <= max[0] && l.getY() >= min[1] && l.getY() <= max[1] && l.getZ() >= min[2] && l.getZ() <= max[2];
		}

		public void setFlag(StateFlag flag, StateFlag.State state) {
			if (state == null) flags.remove(flag);
			else flags.put(flag, state);
		}

		public StateFlag.State getFlag(StateFlag flag) {
			return flags.get(flag);
		}
	}

	/** Adds a region from corner to corner, or returns the one of that id. */
	public Region addRegion(String id, Location a, Location b) {
		for (Region region : regions) {
			if (region.id.equalsIgnoreCase(id)) return region;
		}
		Region region = new Region(id, new double[] {Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ())},
				new double[] {Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ())});
		regions.add(region);
		return region;
	}

	public ApplicableRegionSet getApplicableRegions(Location location) {
		List<Region> here = new ArrayList<Region>();
		for (Region region : regions) {
			if (region.contains(location)) here.add(region);
		}
		return new ApplicableRegionSet(here);
	}
}
