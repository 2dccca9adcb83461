/*
 * Base type for item powers: it holds the usage labels a subclass passes in, offers empty event
 * hooks that subclasses override for the events they react to, and gives shared helpers for
 * parsing config values, mapping potion names, printing usage and enforcing per-player cooldowns.
 * A subclass must supply description and powerCommand; Sound and Teleport validate their arguments
 * there, call displayUsage when none are given, and then store the power through PowerManager. The
 * cooldown helper keeps no state of its own and only changes the map each caller passes in.
 */
package me.cyvirel.moreitems.Powers;

import java.util.HashMap;
import java.util.List;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffectType;

public abstract class Power {

	@SuppressWarnings("FieldMayBeFinal")
	private String[] args;

	public Power(String... args) {

		this.args = args;
	}

	/**
	 * A non-null value passes through and null becomes a fixed placeholder, so callers always get
	 * text to show.
	 */
	public String getConfigString(String input) {
		if (input == null) {
			return "STRING NOT FOUND";
		}
		return input;
	}

	/**
	 * Non-numeric input logs a warning and yields 1 instead of failing, so "abc" becomes 1; null
	 * gives 1 too, because Integer.parseInt throws NumberFormatException for it.
	 */
	public int getConfigInt(String input) {
		try {
			return Integer.parseInt(input);
		} catch (NumberFormatException e) {
			MoreItems.plugin.getLogger().warning("Something is wrong with a power item in the config!");
		}
		return 1;
	}

	/**
	 * Exact names are compared ignoring case while the prefix checks are case-sensitive, so
	 * "mining_fatigue" maps to SLOW_DIGGING but "Mining" does not; checks run in order and the
	 * first match wins.
	 */
	public PotionEffectType convertToPotionType(String type) {
		if (type.equalsIgnoreCase("speed")) {
			return PotionEffectType.SPEED;
		}
		if (type.equalsIgnoreCase("slowness")) {
			return PotionEffectType.SLOW;
		}
		if (type.equalsIgnoreCase("haste")) {
			return PotionEffectType.FAST_DIGGING;
		}
		if (type.startsWith("mining")) {
			return PotionEffectType.SLOW_DIGGING;
		}
		if (type.equalsIgnoreCase("strength")) {
			return PotionEffectType.INCREASE_DAMAGE;
		}
		if (type.equalsIgnoreCase("instant_damage")) {
			return PotionEffectType.HARM;
		}
		if (type.equalsIgnoreCase("instant_health")) {
			return PotionEffectType.HEAL;
		}
		if (type.startsWith("jump")) {
			return PotionEffectType.JUMP;
		}
		if (type.equalsIgnoreCase("nausea")) {
			return PotionEffectType.CONFUSION;
		}
		if (type.equalsIgnoreCase("regeneration")) {
			return PotionEffectType.REGENERATION;
		}
		if (type.equalsIgnoreCase("resistance")) {
			return PotionEffectType.DAMAGE_RESISTANCE;
		}
		if (type.startsWith("fire")) {
			return PotionEffectType.FIRE_RESISTANCE;
		}
		if (type.startsWith("water")) {
			return PotionEffectType.WATER_BREATHING;
		}
		if (type.equalsIgnoreCase("invisibility")) {
			return PotionEffectType.INVISIBILITY;
		}
		if (type.equalsIgnoreCase("blindness")) {
			return PotionEffectType.BLINDNESS;
		}
		if (type.equalsIgnoreCase("hunger")) {
			return PotionEffectType.HUNGER;
		}
		if (type.startsWith("night")) {
			return PotionEffectType.NIGHT_VISION;
		}
		if (type.equalsIgnoreCase("poison")) {
			return PotionEffectType.POISON;
		}
		if (type.equalsIgnoreCase("wither")) {
			return PotionEffectType.WITHER;
		}
		if (type.startsWith("health")) {
			return PotionEffectType.HEALTH_BOOST;
		}
		if (type.equalsIgnoreCase("absorption")) {
			return PotionEffectType.ABSORPTION;
		}
		if (type.equalsIgnoreCase("saturation")) {
			return PotionEffectType.SATURATION;
		}

		// Any other name is uppercased and looked up by its Bukkit name, which gives null when no
		// effect has that name.
		return PotionEffectType.getByName(type.toUpperCase());
	}

	/**
	 * Unlike convertToPotionType, the lookup uses the input exactly as given, with no case change
	 * or friendly names.
	 */
	public PotionEffectType getConfigPotionEffectType(String input) {
		if (input == null) {
			return null;
		}
		return PotionEffectType.getByName(input);
	}

	/**
	 * Each powerEffect hook does nothing by default; a subclass overrides only the events it
	 * handles.
	 */
	public void powerEffectHold(Player player, String[] params) {
	}

	public void powerEffectDamage(Player player, LivingEntity target, String[] params) {
	}

	public void powerEffectDamaged(Player player, LivingEntity target, String[] params) {
	}

	public void powerEffectShift(Player player, String[] params) {
	}

	public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] params) {
	}

	public void powerEffectConsume(Player player, String[] params) {
	}

	public void powerEffectKilled(Player player, String[] params) {
	}

	public void powerEffectBlockBreak(Player player, Block block, String[] params) {
	}

	public void powerEffectArrowLand(Player player, Block block, String[] params) {
	}

	public String[] getArgs() {
		return args;
	}

	public abstract String description(EventType type, String[] args);

	/**
	 * set is null when the power goes on the item itself rather than on a named set, which selects
	 * the branch in PowerManager.addPower.
	 */
	public abstract void powerCommand(CommandSender player, String itemID, String set, EventType type, String[] args);

	public void displayUsage(CommandSender sender, Power power) {
		for (Power pow : MoreItems.plugin.getPowerManager().getPowers()) {
			// Identity comparison, so the lines print only if this exact instance is in the
			// PowerManager's set; an unregistered instance prints nothing.
			if (pow == power) {
				sender.sendMessage(ChatColor.RED + "Wrong syntax. Use:");
				sender.sendMessage(ChatColor.GOLD + "/mi addpower <ItemIdentifier> "
						+ " <EventType> " + pow.getClass().getSimpleName() + " " + usage(pow));
			}
		}
	}

	private static String usage(Power pow) {
		String fin = "";
		for (String arg : pow.getArgs()) {
			fin = fin + arg + " | ";
		}
		// Cuts the trailing separator, so the labels Range and Cooldown give "Range | Cooldown".
		return fin.substring(0, fin.lastIndexOf(" | "));
	}

	public static boolean hasCooldown(Player player, String id, String input, HashMap<String, Long> cooldownMap, Power power) {
		// With displayCooldown off in the plugin config, no cooldown is reported and no timestamp
		// is recorded.
		if (!(MoreItems.plugin.getConfig().getBoolean("displayCooldown"))) {
			return false;
		}
		int cooldown;
		// An empty or non-numeric cooldown becomes 0, which skips the check entirely.
		if (input.isEmpty()) {
			cooldown = 0;
		} else {
			try {
				cooldown = Integer.parseInt(input);
			} catch (NumberFormatException e) {
				cooldown = 0;
			}
		}
		if (cooldown != 0) {
			// The key is the player name joined to id, so each player has a separate timer per id;
			// Teleport and Throw pass the whole params array as text for id.
			if (cooldownMap.containsKey(player.getName() + id)) {
				// Whole seconds since the last use, rounded down. Example: with a cooldown of 10
				// and a last use 4500 ms ago, diff is 4, wait is 6, and the message shows 6.
				long diff = ((System.currentTimeMillis() - cooldownMap.get(player.getName() + id)) / 1000);
				if (diff < cooldown) {
					long wait = cooldown - diff;
					String ability = power.getClass().getSimpleName();
					player.sendMessage(MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.COOLDOWN).replaceAll("%cooldown%", "" + wait)
							.replaceAll("%power%", ability));
					return true;
				}
			}
			// Reached when there is no entry yet or the wait is over; the timer restarts now,
			// while a blocked use keeps the old timestamp.
			cooldownMap.put(player.getName() + id, System.currentTimeMillis());
		}

		return false;
	}

	/**
	 * The same radius on all three axes covers a box, not a sphere.
	 */
	public List<Entity> getNearbyEntities(Entity entity, int radius) {
		return entity.getNearbyEntities(radius, radius, radius);
	}

}
