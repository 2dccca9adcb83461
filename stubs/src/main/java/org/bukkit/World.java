// Stand-in for the Bukkit server API (org.bukkit.World): a world's entities and blocks; it spawns entities and
// projectiles, drops items, strikes lightning and records effects.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.SmallFireball;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class World {
	private final String name;
	private final List<Entity> entities = new ArrayList<Entity>();
	private final Map<List<Integer>, Material> blocks = new HashMap<List<Integer>, Material>();
	private final List<String> happenings = new ArrayList<String>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		// A fixed spawn point here, unlike Bukkit, which returns the spawn set for the world.
		return new Location(this, 0, 64, 0);
	}

	public Material getTypeAt(int x, int y, int z) {
		Material type = blocks.get(java.util.Arrays.asList(x, y, z));
		return type == null ? Material.AIR : type;
	}

	public void setTypeAt(int x, int y, int z, Material type) {
		if (type == Material.AIR) blocks.remove(java.util.Arrays.asList(x, y, z));
		else blocks.put(java.util.Arrays.asList(x, y, z), type);
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Block getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	public List<LivingEntity> getLivingEntities() {
		List<LivingEntity> living = new ArrayList<LivingEntity>();
		for (Entity e : entities) {
			if (e instanceof LivingEntity) living.add((LivingEntity) e);
		}
		return living;
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<Player>();
		for (Entity e : entities) {
			if (e instanceof Player) players.add((Player) e);
		}
		return players;
	}

	public void addEntity(Entity entity) {
		if (!entities.contains(entity)) entities.add(entity);
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	/** What happened here that has no entity to show it: effects. */
	public List<String> getHappenings() {
		return happenings;
	}

	public Entity spawnEntity(Location location, EntityType type) {
		Entity entity;
		switch (type) {
		case ARROW: entity = new Arrow(location); break;
		case FIREBALL: entity = new Fireball(location); break;
		case SMALL_FIREBALL: entity = new SmallFireball(location); break;
		case PRIMED_TNT: entity = new TNTPrimed(location); break;
		case LIGHTNING: entity = new LightningStrike(location); break;
		case SNOWBALL: entity = new Projectile(type, location); break;
		case DROPPED_ITEM:
		case PLAYER: throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
		default: entity = new LivingEntity(type, location);
		}
		addEntity(entity);
		return entity;
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> T spawn(Location location, Class<T> type) {
		for (EntityType entityType : EntityType.values()) {
			if (entityType.getEntityClass() == type) return (T) spawnEntity(location, entityType);
		}
		throw new IllegalArgumentException("Cannot spawn an entity of class " + type.getName());
	}

	public Arrow spawnArrow(Location location, Vector direction, float speed, float spread) {
		Arrow arrow = new Arrow(location);
		// The spread argument is ignored, so the arrow flies exactly along direction, whereas
		// Bukkit adds a random spread.
		arrow.setVelocity(direction.clone().normalize().multiply(speed));
		addEntity(arrow);
		return arrow;
	}

	public Item dropItem(Location location, ItemStack item) {
		Item drop = new Item(location, item);
		addEntity(drop);
		return drop;
	}

	public Item dropItemNaturally(Location location, ItemStack item) {
		// Drops at the exact location, without the random offset that Bukkit adds.
		return dropItem(location, item);
	}

	/** Hurts the living entities within three blocks by 5, as lightning does. */
	public LightningStrike strikeLightning(Location location) {
		LightningStrike strike = new LightningStrike(location);
		addEntity(strike);
		for (Entity e : strike.getNearbyEntities(3, 3, 3)) {
			if (e instanceof LivingEntity && !e.isDead()) {
				((LivingEntity) e).damage(5);
				e.setFireTicks(Math.max(e.getFireTicks(), 160));
			}
		}
		return strike;
	}

	public LightningStrike strikeLightningEffect(Location location) {
		LightningStrike strike = new LightningStrike(location);
		addEntity(strike);
		return strike;
	}

	public void playEffect(Location location, Effect effect, int data) {
		// Only records a line here; no player sees the effect, as they would in Bukkit.
		happenings.add("effect " + effect + " at " + location);
	}

	@Override
	public String toString() {
		return "World " + name;
	}
}
