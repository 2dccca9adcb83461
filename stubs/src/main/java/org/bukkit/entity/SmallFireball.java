// Stand-in for the Bukkit server API (org.bukkit.entity.SmallFireball): a small fireball.
package org.bukkit.entity;

import org.bukkit.Location;

public class SmallFireball extends Fireball {
	public SmallFireball(Location location) {
		super(EntityType.SMALL_FIREBALL, location);
	}
}
