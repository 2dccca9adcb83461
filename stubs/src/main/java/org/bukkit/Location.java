// Stand-in for the Bukkit server API (org.bukkit.Location): a position and facing in a world.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
	private World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public float getYaw() { return yaw; }
	public float getPitch() { return pitch; }
	public void setYaw(float yaw) { this.yaw = yaw; }
	public void setPitch(float pitch) { this.pitch = pitch; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }

	public Block getBlock() {
		return world.getBlockAt(this);
	}

	/** The unit vector the yaw and pitch point along. */
	public Vector getDirection() {
		double rotX = Math.toRadians(yaw), rotY = Math.toRadians(pitch);
		double xz = Math.cos(rotY);
		return new Vector(-xz * Math.sin(rotX), -Math.sin(rotY), xz * Math.cos(rotX));
	}

	/** Points yaw and pitch along the vector. */
	public Location setDirection(Vector vector) {
		double vx = vector.getX(), vz = vector.getZ();
		if (vx == 0 && vz == 0) {
			pitch = vector.getY() > 0 ? -90 : 90;
			return this;
		}
		yaw = (float) Math.toDegrees((Math.atan2(-vx, vz) + 2 * Math.PI) % (2 * Math.PI));
		pitch = (float) Math.toDegrees(Math.atan(-vector.getY() / Math.sqrt(vx * vx + vz * vz)));
		return this;
	}

	public Location add(double x, double y, double z) {
		this.x += x; this.y += y; this.z += z;
		return this;
	}

	public Location add(Vector v) {
		return add(v.getX(), v.getY(), v.getZ());
	}

	public Location subtract(Vector v) {
		return add(-v.getX(), -v.getY(), -v.getZ());
	}

	public double distance(Location o) {
		return Math.sqrt(distanceSquared(o));
	}

	public double distanceSquared(Location o) {
		// Two null worlds pass here, while Bukkit throws when either world is null.
		if (o == null || o.world != world) throw new IllegalArgumentException("Cannot measure distance between worlds");
		return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
	}

	public Vector toVector() {
		return new Vector(x, y, z);
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z, yaw, pitch);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Location)) return false;
		Location l = (Location) o;
		// Yaw and pitch are ignored here, unlike Bukkit, whose equals also compares them.
		return l.world == world && l.x == x && l.y == y && l.z == z;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(world, x, y, z);
	}

	@Override
	public String toString() {
		// Bukkit's Location prints as Location{world=..., x=..., ...} with yaw and pitch too.
		return String.format(java.util.Locale.ROOT, "%s(%.1f,%.1f,%.1f)", world == null ? "?" : world.getName(), x, y, z);
	}
}
