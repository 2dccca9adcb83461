package me.cyvirel.moreitems.Powers;

import java.util.HashMap;
import java.util.List;

import me.cyvirel.moreitems.Commands.EventType;
import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Managers.Messages;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffectType;

/**
 * Abstract Power
 * 
 * A power is created by extending this class, implementing the command and description,
 * and overriding the effect methods for the event types it supports.
 * 
 * Power arguments are stored as strings; use getConfigString, getConfigInt and
 * getConfigPotionEffectType to convert them back.
 */
public abstract class Power {
	
	private String[] args;
	
	/**
	 * These are the argument names in command order, used only to build the usage line.
	 */
	public Power(String... args) {
		this.args = args;
	}
	
	public String getConfigString(String s) { return s == null ? "" : s; }
	
	/**
	 * Unparsable input, including null, prints a stack trace and returns 0.
	 */
	public int getConfigInt(String s) { 
		int i = 0; 
		try { i = Integer.parseInt(s); } catch (NumberFormatException nfe) { nfe.printStackTrace(); }
		return i; 
	}
	
	public PotionEffectType getConfigPotionEffectType(String string) {
		return string == null ? null : PotionEffectType.getByName(string);
	}
	
	/**
	 * Power class's description method will display its power info
	 * @param et
	 * @param args
	 * @return
	 */
	public abstract String description(EventType et, String[] args);
	
	/**
	 * This is the command for powers, every power will have a command
	 * @param cs
	 * @param itemIdentifier 
	 * @param et 
	 * @param args the arguments following the EventType
	 */
	public abstract void powerCommand(CommandSender cs, String itemIdentifier, EventType et, String[] args);
	
	/**
	 * This is the EventType.HOLD affect of a power
	 * @param player
	 */
	public void powerEffectHold(Player player, String[] args) {}
	
	/**
	 * This is the EventType.DAMAGE affect of a power
	 * @param player
	 * @param target (LIVING ONLY) of the attack
	 */
	public void powerEffectDamage(Player player, LivingEntity target, String[] args) { }
	
	/**
	 * This is the EventType.DAMAGED affect of a power
	 * @param player
	 * @param damager (LIVING ONLY)
	 */
	public void powerEffectDamaged(Player player, LivingEntity damager, String[] args) {}
	
	/**
	 * This is the EventType.SHIFT affect of a power
	 * @param player
	 */
	public void powerEffectShift(Player player, String[] args) {}
	
	/**
	 * This is the EventType.INTERACT affect of a power
	 * @param player
	 * @param args [Power, EventType, etc etc]
	 * @param event
	 */
	public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] args) {}
	
	/**
	 * This is the EventType.KILLED affect of a power
	 * @param player
	 */
	public void powerEffectKilled(Player player, String[] args) {}
	
	
	/**
	 * This is the EventType.BREAK affect of a power
	 * @param player
	 */
	public void powerEffectBlockBreak(Player player, Block block, String[] args) {}
	
	
	public static void displayUsage(Player player, Power instance) {
		// This is an identity check, so the usage line is printed only when the given instance is
		// the registered one.
		for (Power p : PowerManager.powers) {
			// if p is the same instance as instance then display it
			if (p == instance) {
				player.sendMessage(ChatColor.GOLD + "/mi  <ItemIdentifier> "
						+ p.getClass().getSimpleName() + " <EventType> "  
						+ usage(p));
			}
		}
	}
	
	/**
	 * Check the cooldown of a power use and start a new cooldown if it has expired
	 * Used by all powers
	 * @param player
	 * @param cleave key identifying the power use
	 * @param secondsString cooldown in seconds
	 * @param cooldownMap
	 * @param power
	 * @return true IF COOLDOWN IS CONTINUING, RETURN VOID AFTER THIS METHOD CALL
	 * 			FALSE IF COOLDOWN IS == 0 OR FALSE IF COOLDOWN HAS EXPIRED
	 */
	public static boolean hasCooldown(Player player, String cleave, String secondsString, HashMap<String, Long> cooldownMap, Power power) {
		// When displayCooldown is false, no cooldown is enforced at all and nothing is recorded.
		if (!Main.plugin.getConfig().getBoolean("displayCooldown"))
			return false;
		
		int seconds = 0;
		// An empty or unparsable cooldown counts as 0, which means no cooldown and no timestamp
		// stored.
		if (secondsString.isEmpty()) 
			seconds = 0;
		else 
			try { seconds = Integer.parseInt(secondsString); } 
			catch (NumberFormatException fw) { fw.printStackTrace(); }
		if (seconds != 0) {
			if (cooldownMap.containsKey(player.getName() + cleave)) {
				long currentSeconds = System.currentTimeMillis();
				long storedSeconds = cooldownMap.get(player.getName() + cleave);
				// Elapsed time is truncated to whole seconds before comparing. Example: a 5-second
				// cooldown used 4,900 ms ago gives diff 4, so it is still active and reports 1
				// second left.
				long diff = (currentSeconds - storedSeconds) / 1000;
				if (diff < seconds) {
					long secondsLeft = seconds - diff;
					String s = power.getClass().getSimpleName();
					player.sendMessage(Main.getLanguageConfigManager().getMessage(Messages.COOLDOWN).replaceAll("%cooldown%", "" + secondsLeft).replaceAll("%power%", s));
					return true;
				}
			}
			// This is reached only when the cooldown has expired or never started. It stores the
			// new start time, so this use starts the next cooldown.
			cooldownMap.put(player.getName() + cleave, System.currentTimeMillis());
		}
		return false;
	}
	
	/**
	 * Each range is half the box size on its axis, so 8 covers a 16-block cube centred on the
	 * entity.
	 */
	public List<Entity> getNearbyEntities(Entity en, int range) { return en.getNearbyEntities(range, range, range); }
	
	/**
	 * Builds the argument list of a power's usage, separated by " | "
	 * @param power
	 * @return
	 */
	private static String usage(Power power) { 
		String fin = "";
		for (String args : power.getArgs())
			fin += args + " | ";
		// This drops the trailing separator: ("Velocity", "Cooldown") gives "Velocity | Cooldown".
		// At least one argument name is needed, or lastIndexOf returns -1 and substring throws.
		return fin.substring(0, fin.lastIndexOf(" | "));
	}

	public String[] getArgs() {
		return args;
	}
}
