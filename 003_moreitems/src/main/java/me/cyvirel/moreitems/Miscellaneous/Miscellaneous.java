/*
 * Base class for item extras: each subclass parses its own command arguments and builds a
 * description from a stored entry's split parts. As a Listener, it can take Bukkit events once
 * registered, and the helpers turn stored text into values.
 */
package me.cyvirel.moreitems.Miscellaneous;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.event.Listener;
import org.bukkit.potion.PotionEffectType;

public abstract class Miscellaneous implements Listener {
	public abstract void miscellaneousCommand(CommandSender sender, String itemIdentifier, String[] args);

	public abstract String description(String[] array);

	public String getConfigString(String name) {
		if (name == null)
			return "";
		return name;
	}

	/**
	 * Returns 0 for any unparsable text, including null or "abc", after printing the stack trace,
	 * so callers see bad values as zero.
	 */
	public int getConfigInt(String name) {
		try {
			return Integer.parseInt(name);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("deprecation")
	public PotionEffectType getConfigPotionEffectType(String name) {
		if (name == null)
			return null;
		return PotionEffectType.getByName(name);
	}

	public List<Entity> getNearbyEntities(Entity entity, int range) {
		return entity.getNearbyEntities(range, range, range);
	}
}
