// Stand-in for the Bukkit server API (org.bukkit.entity.LivingEntity): an entity with health and potion effects;
// at no health it dies and the server fires its death event.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	private double health = 20;
	private double maxHealth = 20;
	private int maximumNoDamageTicks = 20;
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();

	public LivingEntity(EntityType type, Location location) {
		super(type, location);
	}

	protected LivingEntity(EntityType type, Location location, UUID uuid) {
		super(type, location, uuid);
	}

	public double getHealth() {
		return health;
	}

	/** Health at or below zero kills. */
	public void setHealth(double health) {
		if (health < 0 || health > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
		this.health = health;
		if (health <= 0 && !isDead()) getServer().killEntity(this);
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	/** Takes health directly, the cause being CUSTOM. */
	public void damage(double amount) {
		EntityDamageEvent event = new EntityDamageEvent(this, DamageCause.CUSTOM, amount);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) applyDamage(event);
	}

	/** Damage dealt by source, as a melee hit of it. */
	public void damage(double amount, Entity source) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(source, this, DamageCause.ENTITY_ATTACK, amount);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) applyDamage(event);
	}

	/** What the server does with a damage event nobody cancelled. */
	public void applyDamage(EntityDamageEvent event) {
		setHealth(Math.min(maxHealth, Math.max(0, health - event.getFinalDamage())));
	}

	public int getMaximumNoDamageTicks() {
		return maximumNoDamageTicks;
	}

	public void setMaximumNoDamageTicks(int ticks) {
		this.maximumNoDamageTicks = ticks;
	}

	public double getEyeHeight() {
		return getType() == EntityType.PLAYER ? 1.62 : 1.0;
	}

	public Location getEyeLocation() {
		return getLocation().add(0, getEyeHeight(), 0);
	}

	/** The first block along the line of sight that is not air (or not in transparent), within maxDistance. */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		Set<Material> see = transparent == null ? new HashSet<Material>(java.util.Collections.singleton(Material.AIR)) : transparent;
		List<Block> sight = getLineOfSight(see, maxDistance);
		return sight.get(sight.size() - 1);
	}

	/** The byte ids form of getTargetBlock. */
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		Set<Material> see = null;
		if (transparent != null) {
			see = new HashSet<Material>();
			for (Byte id : transparent) see.add(Material.getMaterial(id));
		}
		return getTargetBlock(see, maxDistance);
	}

	/** Blocks along the line of sight up to the first one not in transparent. */
	public List<Block> getLineOfSight(Set<Material> transparent, int maxDistance) {
		List<Block> blocks = new ArrayList<Block>();
		Location eye = getEyeLocation();
		org.bukkit.util.Vector step = eye.getDirection().multiply(0.25);
		Location at = eye.clone();
		Block last = null;
		for (double walked = 0; walked <= Math.min(maxDistance, 120); walked += 0.25) {
			Block block = at.getBlock();
			if (last == null || !block.getLocation().equals(last.getLocation())) {
				blocks.add(block);
				last = block;
				if (!transparent.contains(block.getType())) break;
			}
			at.add(step);
		}
		return blocks;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		return addPotionEffect(effect, false);
	}

	/** An effect of a type already present replaces it only when forced or stronger. */
	public boolean addPotionEffect(PotionEffect effect, boolean force) {
		PotionEffect old = effects.get(effect.getType());
		if (old != null && !force && (old.getAmplifier() > effect.getAmplifier()
				|| (old.getAmplifier() == effect.getAmplifier() && old.getDuration() > effect.getDuration()))) {
			return false;
		}
		effects.put(effect.getType(), effect);
		return true;
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	/** Counts potion effects down by one tick; the host calls it each tick. */
	public void tickEffects() {
		for (PotionEffect effect : new ArrayList<PotionEffect>(effects.values())) {
			if (effect.getDuration() <= 1) effects.remove(effect.getType());
			else effects.put(effect.getType(), new PotionEffect(effect.getType(), effect.getDuration() - 1, effect.getAmplifier()));
		}
		if (getFireTicks() > 0) setFireTicks(getFireTicks() - 1);
	}

	/** Comes back to life at full health; for a respawning player. */
	protected void revive() {
		setDead(false);
		health = maxHealth;
		effects.clear();
		setFireTicks(0);
	}
}
