// Stand-in for the Bukkit server API (org.bukkit.entity.Arrow): an arrow.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Projectile {
	public Arrow(Location location) {
		super(EntityType.ARROW, location);
	}
}
