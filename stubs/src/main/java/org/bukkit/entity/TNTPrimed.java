// Stand-in for the Bukkit server API (org.bukkit.entity.TNTPrimed): lit TNT with a fuse.
package org.bukkit.entity;

import org.bukkit.Location;

public class TNTPrimed extends Entity {
	private int fuseTicks = 80;

	public TNTPrimed(Location location) {
		super(EntityType.PRIMED_TNT, location);
	}

	public int getFuseTicks() {
		return fuseTicks;
	}

	public void setFuseTicks(int fuseTicks) {
		this.fuseTicks = fuseTicks;
	}
}
