// Stand-in for the Bukkit server API (org.bukkit.enchantments.Enchantment): the 1.8 enchantments by name.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Bukkit's abstract Enchantment, this keeps only a name and a maximum level: it has no
 * numeric id, item target or conflict checks.
 */
public class Enchantment {
	private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<String, Enchantment>();

	public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL", 4);
	public static final Enchantment PROTECTION_FIRE = new Enchantment("PROTECTION_FIRE", 4);
	public static final Enchantment PROTECTION_FALL = new Enchantment("PROTECTION_FALL", 4);
	public static final Enchantment PROTECTION_EXPLOSIONS = new Enchantment("PROTECTION_EXPLOSIONS", 4);
	public static final Enchantment PROTECTION_PROJECTILE = new Enchantment("PROTECTION_PROJECTILE", 4);
	public static final Enchantment OXYGEN = new Enchantment("OXYGEN", 3);
	public static final Enchantment WATER_WORKER = new Enchantment("WATER_WORKER", 1);
	public static final Enchantment THORNS = new Enchantment("THORNS", 3);
	public static final Enchantment DEPTH_STRIDER = new Enchantment("DEPTH_STRIDER", 3);
	public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL", 5);
	public static final Enchantment DAMAGE_UNDEAD = new Enchantment("DAMAGE_UNDEAD", 5);
	public static final Enchantment DAMAGE_ARTHROPODS = new Enchantment("DAMAGE_ARTHROPODS", 5);
	public static final Enchantment KNOCKBACK = new Enchantment("KNOCKBACK", 2);
	public static final Enchantment FIRE_ASPECT = new Enchantment("FIRE_ASPECT", 2);
	public static final Enchantment LOOT_BONUS_MOBS = new Enchantment("LOOT_BONUS_MOBS", 3);
	public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED", 5);
	public static final Enchantment SILK_TOUCH = new Enchantment("SILK_TOUCH", 1);
	public static final Enchantment DURABILITY = new Enchantment("DURABILITY", 3);
	public static final Enchantment LOOT_BONUS_BLOCKS = new Enchantment("LOOT_BONUS_BLOCKS", 3);
	public static final Enchantment ARROW_DAMAGE = new Enchantment("ARROW_DAMAGE", 5);
	public static final Enchantment ARROW_KNOCKBACK = new Enchantment("ARROW_KNOCKBACK", 2);
	public static final Enchantment ARROW_FIRE = new Enchantment("ARROW_FIRE", 1);
	public static final Enchantment ARROW_INFINITE = new Enchantment("ARROW_INFINITE", 1);
	public static final Enchantment LUCK = new Enchantment("LUCK", 3);
	public static final Enchantment LURE = new Enchantment("LURE", 3);

	private final String name;
	private final int maxLevel;

	private Enchantment(String name, int maxLevel) {
		this.name = name;
		this.maxLevel = maxLevel;
		BY_NAME.put(name, this);
	}

	public String getName() {
		return name;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public int getStartLevel() {
		return 1;
	}

	public static Enchantment getByName(String name) {
		return name == null ? null : BY_NAME.get(name);
	}

	public static Enchantment[] values() {
		return BY_NAME.values().toArray(new Enchantment[0]);
	}

	@Override
	public String toString() {
		// Bukkit's toString also shows the numeric id, as Enchantment[id, name]; this stub has no
		// ids, so only the name appears.
		return "Enchantment[" + name + "]";
	}
}
