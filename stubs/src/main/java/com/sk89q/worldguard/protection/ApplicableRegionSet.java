// Stand-in for WorldGuard's region set (com.sk89q.worldguard.protection.ApplicableRegionSet): the regions at a place.
package com.sk89q.worldguard.protection;

import java.util.List;

import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;

public class ApplicableRegionSet {
	private final List<RegionManager.Region> regions;

	public ApplicableRegionSet(List<RegionManager.Region> regions) {
		this.regions = regions;
	}

	/** Denied when a region here denies the flag, allowed when one allows it, else the flag's default. */
	public boolean allows(StateFlag flag) {
		boolean allowed = false;
		for (RegionManager.Region region : regions) {
			StateFlag.State state = region.getFlag(flag);
			if (state == StateFlag.State.DENY) return false;
			if (state == StateFlag.State.ALLOW) allowed = true;
		}
		return allowed || flag.getDefault();
	}
}
