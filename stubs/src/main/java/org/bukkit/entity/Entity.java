// Stand-in for the Bukkit server API (org.bukkit.entity.Entity): something in a world with a position, velocity
// and fire ticks. As in 1.8 it is a command sender; only players read what they are sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public class Entity implements CommandSender {
	private static int nextId = 1;
	private final int id = nextId++;
	private final UUID uuid;
	private final EntityType type;
	private Location location;
	private Vector velocity = new Vector();
	private int fireTicks;
	private boolean dead;
	private String customName;

	public Entity(EntityType type, Location location) {
		this(type, location, UUID.randomUUID());
	}

	protected Entity(EntityType type, Location location, UUID uuid) {
		this.type = type;
		this.location = location.clone();
		this.uuid = uuid;
	}

	public int getEntityId() {
		return id;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public EntityType getType() {
		return type;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean teleport(Location location) {
		World from = getWorld();
		this.location = location.clone();
		if (from != location.getWorld()) {
			from.removeEntity(this);
			location.getWorld().addEntity(this);
		}
		return true;
	}

	public Vector getVelocity() {
		return velocity.clone();
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
	}

	public int getFireTicks() {
		return fireTicks;
	}

	public void setFireTicks(int ticks) {
		this.fireTicks = ticks;
	}

	/** The custom name, else the type's name. */
	public String getName() {
		return customName != null ? customName : type.name().toLowerCase();
	}

	public void sendMessage(String message) {
	}

	public boolean hasPermission(String name) {
		return false;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		this.customName = name;
	}

	/** Entities of the same world within x, y and z of this one. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		for (Entity other : getWorld().getEntities()) {
			if (other == this || other.isDead()) continue;
			Location l = other.location;
			if (Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z) {
				nearby.add(other);
			}
		}
		return nearby;
	}

	public boolean isDead() {
		return dead;
	}

	/** Used by the server when the entity dies. */
	public void setDead(boolean dead) {
		this.dead = dead;
	}

	public void remove() {
		dead = true;
		getWorld().removeEntity(this);
	}

	@Override
	public String toString() {
		return type + (customName != null ? " '" + customName + "'" : "") + "#" + id;
	}
}
