/*
 * Holds the registered power instances and writes power entries into item configs. registerPowers
 * fills the set with the built-in powers, registerPower adds further ones, and getPower finds one
 * by class name. The static addPower and addPowerWithCooldown build a dash-joined entry and append
 * it to the item's Powers list or to a set's Powers list, then save the config and refresh the
 * item.
 */
package me.cyvirel.moreitems.Powers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class PowerManager {

	/**
	 * Public and also returned by getPowers, so other code can change the set directly; as a
	 * HashSet it has no fixed iteration order.
	 */
	public HashSet<Power> powers = new HashSet<>();

	public void registerPowers() {
		// One instance per built-in power, and each instance keeps its own state, such as the
		// cooldown maps of Teleport and Throw.
		powers.add(new PotionEffect());
		powers.add(new Command());
		powers.add(new Teleport());
		powers.add(new Fire());
		powers.add(new Arrow());
		powers.add(new Fireball());
		powers.add(new Lightning());
		powers.add(new Throw());
		powers.add(new Consume());
		powers.add(new Knockback());
		powers.add(new TnT());
		powers.add(new DurabilityCost());
		powers.add(new PotionEffectSelf());
		powers.add(new PotionEffectTarget());
		powers.add(new Heal());
		powers.add(new Message());
		powers.add(new Sound());
		powers.add(new Effect());
	}

	public HashSet<Power> getPowers() {
		return powers;
	}

	public void addPowerToList(Power power) {
		if (!powers.contains(power)) {
			powers.add(power);
		}
	}

	/**
	 * Unlike addPowerToList this calls add without checking first, and it logs the class name to
	 * standard output even when the instance is already present.
	 */
	public void registerPower(Power power) {
		powers.add(power);
		System.out.println("[MoreItems] Registered custom power called: " + power.getClass().getSimpleName());
	}

	/**
	 * The usage values follow the power name and event type, all joined with "-", so Teleport with
	 * a range of 10 stores "Teleport-<event>-10".
	 */
	public static void addPower(CommandSender sender, String itemIdentifier, String setName, EventType eventType, String power, String... usage) {
		ItemManager itemManager = new ItemManager(itemIdentifier);
		// Existence is checked before any write, so an unknown identifier leaves the config
		// untouched.
		if (!itemManager.itemExists(itemIdentifier)) {
			sender.sendMessage(ChatColor.RED + "That item does not exist!");
			return;
		}
		// Without a Powers key, a fresh list is written. Otherwise the existing list is read and
		// appended to. A set's list is read and appended to either way.
		if (!itemManager.getConfig().contains("MoreItems." + itemIdentifier + ".Powers")) {
			List<String> powers = new ArrayList<>();
			if (setName != null) {
				List<String> setEffectsList = itemManager.getSetEffectPowers(setName);
				setEffectsList.add(power + "-" + eventType.toString() + "-" + converUsagesToString(usage));
				itemManager.getConfig().set("MoreItems." + itemIdentifier + ".SetEffects." + setName + ".Powers", setEffectsList);
			} else {
				powers.add(power + "-" + eventType.toString() + "-" + converUsagesToString(usage));
				itemManager.getConfig().set("MoreItems." + itemIdentifier + ".Powers", powers);
			}

		} else {
			List<String> powersList = itemManager.getConfig().getStringList("MoreItems." + itemIdentifier + ".Powers");
			if (setName != null) {
				List<String> setEffectsList = itemManager.getSetEffectPowers(setName);
				setEffectsList.add(power + "-" + eventType.toString() + "-" + converUsagesToString(usage));
				itemManager.getConfig().set("MoreItems." + itemIdentifier + ".SetEffects." + setName + ".Powers", setEffectsList);
			} else {
				powersList.add(power + "-" + eventType.toString() + "-" + converUsagesToString(usage));
				itemManager.getConfig().set("MoreItems." + itemIdentifier + ".Powers", powersList);
			}
		}
		// Saves first, so updateItemForPlayers runs after the config holds the new entry.
		itemManager.saveConfig();
		itemManager.updateItemForPlayers();
	}

	/**
	 * Works like addPower but appends the cooldown as the last segment, so Teleport with range 10
	 * and cooldown 5 stores "Teleport-<event>-10-5".
	 */
	public static void addPowerWithCooldown(CommandSender player, String itemIdentifier, String setName, EventType eventType, String power, int cooldown, String... usage) {
		ItemManager itemManager = new ItemManager(itemIdentifier);
		if (!itemManager.itemExists(itemIdentifier)) {
			player.sendMessage(ChatColor.RED + "That item does not exist!");
			return;
		}
		if (!itemManager.getConfig().contains("MoreItems." + itemIdentifier + ".Powers")) {
			List<String> powers = new ArrayList<>();
			if (setName != null) {
				List<String> setEffectsList = itemManager.getSetEffectPowers(setName);
				setEffectsList.add(power + "-" + eventType.toString() + "-" + converUsagesToString(usage) + "-" + cooldown);
				itemManager.getConfig().set("MoreItems." + itemIdentifier + ".SetEffects." + setName + ".Powers", setEffectsList);
			} else {
				powers.add(power + "-" + eventType.toString() + "-" + converUsagesToString(usage) + "-" + cooldown);
				itemManager.getConfig().set("MoreItems." + itemIdentifier + ".Powers", powers);
			}
		} else {
			List<String> powersList = itemManager.getConfig().getStringList("MoreItems." + itemIdentifier + ".Powers");
			if (setName != null) {
				List<String> setEffectsList = itemManager.getSetEffectPowers(setName);
				setEffectsList.add(power + "-" + eventType.toString() + "-" + converUsagesToString(usage) + "-" + cooldown);
				itemManager.getConfig().set("MoreItems." + itemIdentifier + ".SetEffects." + setName + ".Powers", setEffectsList);
			} else {
				powersList.add(power + "-" + eventType.toString() + "-" + converUsagesToString(usage) + "-" + cooldown);
				itemManager.getConfig().set("MoreItems." + itemIdentifier + ".Powers", powersList);
			}
		}
		itemManager.saveConfig();
		itemManager.updateItemForPlayers();
	}

	/**
	 * Matches the simple class name ignoring case, so "teleport" finds the Teleport instance;
	 * returns null when nothing matches.
	 */
	public Power getPower(String name) {
		for (Power pwr : powers) {
			if (pwr.getClass().getSimpleName().equalsIgnoreCase(name)) {
				return pwr;
			}
		}
		return null;
	}

	/**
	 * Joins the values with "-" and drops the trailing dash: {"10","3"} gives "10-3".
	 */
	private static String converUsagesToString(String[] args) {
		String fin = "";
		for (String arg : args) {
			fin = fin + arg + "-";
		}
		return fin.substring(0, fin.lastIndexOf("-"));
	}

}
