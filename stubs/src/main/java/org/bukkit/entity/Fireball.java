// Stand-in for the Bukkit server API (org.bukkit.entity.Fireball): a fireball.
package org.bukkit.entity;

import org.bukkit.Location;

public class Fireball extends Projectile {
	public Fireball(Location location) {
		this(EntityType.FIREBALL, location);
	}

	protected Fireball(EntityType type, Location location) {
		super(type, location);
	}
}
