// Stand-in for the Bukkit server API (org.bukkit.entity.Fireball): a fireball with its flight direction and yield.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Fireball extends Projectile {
	private Vector direction = new Vector();
	private float yield = 1;
	private boolean incendiary = true;

	public Fireball(Location location) {
		this(EntityType.FIREBALL, location);
	}

	protected Fireball(EntityType type, Location location) {
		super(type, location);
	}

	public Vector getDirection() {
		return direction.clone();
	}

	public void setDirection(Vector direction) {
		this.direction = direction.clone();
	}

	public float getYield() {
		return yield;
	}

	public void setYield(float yield) {
		this.yield = yield;
	}

	public boolean isIncendiary() {
		return incendiary;
	}

	public void setIsIncendiary(boolean incendiary) {
		this.incendiary = incendiary;
	}
}
