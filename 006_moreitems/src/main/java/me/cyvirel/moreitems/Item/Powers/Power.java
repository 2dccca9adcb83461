/*
 * Base type for item powers: each subclass parses its own command arguments in onCommand, names
 * and describes itself, and overrides only the event hooks it reacts to, while the rest stay
 * no-ops. It also builds a usage message from the argument names given to the constructor. A
 * cooldown check records the last use per player, item and power in a map held by each Power
 * instance.
 */
package me.cyvirel.moreitems.Item.Powers;

import java.util.HashMap;

import me.cyvirel.moreitems.Item.EventType;
import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public abstract class Power {
	
	/**
	 * Keys join the player name, item name and the power's string form; values are
	 * System.currentTimeMillis() at the last allowed use.
	 */
	private HashMap<String, Long> cooldownMap = new HashMap<String, Long>();
	
	/**
	 * Argument names shown in the usage line.
	 */
	private String[] args;
	public Power(String... args) {
		this.args = args;
	}
	
	public String[] getArgs() {
		return args;
	}
	
	public abstract void onCommand(CommandSender sender, MoreItemsItem itemhandler, EventType type, String[] args);
	
	public void powerEffectDamage(Player damager, LivingEntity target, MoreItemsItem item, PowerArray args) {
		
	}
	
	public void powerEffectClick(Player player, MoreItemsItem item, PowerArray args) {
		
	}
	
	public void powerEffectDamaged(Player damaged, LivingEntity damager, MoreItemsItem item, PowerArray args) {
		
	}
	
	public void powerEffectHold(Player player, MoreItemsItem item, PowerArray args) {
		
	}
	
	public void powerEffectSneak(Player player, MoreItemsItem item, PowerArray args) {
		
	}
	
	public void powerEffectKilled(Player player, MoreItemsItem item, PowerArray args) {
		
	}
	
	public void powerEffectBlockBreak(Player player, MoreItemsItem item, Block block, PowerArray args) {
		
	}
	
	public void powerEffectArrowLand(Player player, MoreItemsItem item, Location loc, PowerArray args) {
		
	}
	
	public void powerEffectConsume(Player player, MoreItemsItem item, PowerArray args) {
		
	}
	
	public abstract String getDescription(PowerArray args);
	
	public abstract String getName();
	
	public boolean inBounds(String[] args, int slot) {
		return slot < args.length;
	}
	
	public void displayUsage(CommandSender p) {
		// Only this very instance matches, so nothing is printed if this Power is not registered
		// with the power manager.
		for (Power pow : MoreItems.getMoreItems().getPowerManager().getPowers()) {
			if (pow == this) {
				p.sendMessage(ChatColor.RED + "Wrong syntax. Use:");
				p.sendMessage(ChatColor.GOLD + "/mi addpower <ItemIdentifier> " + " <EventType> " + pow.getClass().getSimpleName() + usage(pow));
			}
		}
	}

	private static String usage(Power cmd) {
		String fin = "";
		for (String arg : cmd.getArgs()) {
			fin += arg + " | ";
		}
		// Drops the trailing separator, e.g. PotionEffectType and Amplifier give "PotionEffectType
		// | Amplifier". At least one name is needed: with none, lastIndexOf returns -1 and
		// substring throws.
		return fin.substring(0, fin.lastIndexOf(" | "));
	}
	
	/**
	 * Starts the cooldown if it is not running.
	 * @return Returns true/false whether the player is in their own cooldown.
	 */
	public boolean hasCooldown(Player player, MoreItemsItem item, Power power, String[] args, int slot) {
		if (inBounds(args, slot)) {
			if (cooldownMap.containsKey(player.getName() + item.getName() + power)) {
				// Whole seconds since the last use, truncated by integer division: 7.9 s elapsed
				// gives 7.
				long diff = (System.currentTimeMillis() - cooldownMap.get(player.getName() + item.getName() + power)) / 1000;
				// With a cooldown of 10 and diff 7, wait is 3 and the call returns true; at diff
				// 10 the test fails and the timestamp is reset below.
				if(diff < Utils.getInt(args[slot])) {
					long wait = Utils.getInt(args[slot]) - diff;
					if(MoreItems.getMoreItems().getConfig().getBoolean("displayCooldown"))
						player.sendMessage(ChatColor.BLUE + "You must wait another " + ChatColor.GRAY + wait + ChatColor.BLUE + " seconds before you can use " + power.getName() + " again!");
					return true;
				}
			}
			// Reached on first use or after the cooldown has run out, so a false return also
			// starts a new cooldown; when the slot is missing this is skipped and nothing is
			// recorded.
			activateCooldown(player, item, power);
		}
		return false;
	}
	
	public void activateCooldown(Player player, MoreItemsItem item, Power power) {
		cooldownMap.put(player.getName() + item.getName() + power, System.currentTimeMillis());
	}

}
