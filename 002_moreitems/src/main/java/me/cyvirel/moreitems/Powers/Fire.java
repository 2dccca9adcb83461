/*
 * Sets entities on fire for a stored number of ticks, choosing the victim by trigger. On damage it
 * is the hit target; on interact or sneak it is the looked-at entity; when the holder is hurt it
 * is the attacker; and on death it is everything near the holder. powerCommand parses a duration
 * and an optional cooldown and registers them through PowerManager. Each effect reads the duration
 * from element 2 of options. When a fourth element exists, Power.hasCooldown with the shared
 * cooldownMap can cancel the effect before any fire is applied.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.Managers.Targeter;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class Fire extends Power {
	@Override
	public void powerCommand(CommandSender s, String itemKey, String setName, EventType eventType, String[] args) {
		if(args.length == 0) {
			displayUsage(s, this);
			return;
		}
		int duration;
		try {
			// Duration is measured in game ticks, so 100 stored here burns for 5 seconds at the
			// normal 20 ticks per second.
			duration = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			s.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		int cooldown;
		
		//If only an int given and no cooldown set
		if(args.length == 1) {
			PowerManager.addPower(s, itemKey, setName, eventType, this.getClass().getSimpleName(), duration + "");
			s.sendMessage(ChatColor.GREEN + "Added fire to " + itemKey + ChatColor.GREEN + " for " + duration + " ticks");
			return;
		}
		
		//If int given and a cooldown set
		try {
			cooldown = Integer.parseInt(args[1]);
		} catch (NumberFormatException e) {
			s.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		PowerManager.addPowerWithCooldown(s, itemKey, setName, eventType, this.getClass().getSimpleName(), cooldown, duration + "");
		s.sendMessage(ChatColor.GREEN + "Added fire to " + itemKey + ChatColor.GREEN + " for " + duration + " ticks with a cooldown of " + cooldown);
	}
	
	/**
	 * One map serves all five triggers. Each call hands hasCooldown the whole options array
	 * rendered as text, alongside the player.
	 */
	private HashMap<String, Long> cooldownMap = new HashMap<String, Long>();
	
	@Override
	public void powerEffectDamage(Player damager, LivingEntity target, String[] options) {
		int duration = getConfigInt(options[2]);
		boolean cd = 3 < options.length;
		if(cd) { if(Power.hasCooldown(damager, Arrays.deepToString(options), options[3], cooldownMap, this)) return; }
		target.setFireTicks(duration);	
	}
	
	@Override
	public void powerEffectInteract(Player p, PlayerInteractEvent event, String[] options) {
		int duration = getConfigInt(options[2]);
		boolean cd = 3 < options.length;
		if(cd) { if(Power.hasCooldown(p, Arrays.deepToString(options), options[3], cooldownMap, this)) return; }
		// Targeter may find nothing in view, in which case no fire is set. The cooldown check has
		// already run before this lookup, whether or not a target is found.
		if(Targeter.getTargetEntity(p) != null)
			Targeter.getTargetEntity(p).setFireTicks(duration);
	}
	
	@Override
	public void powerEffectDamaged(Player u, LivingEntity damager, String[] options) {
		int duration = getConfigInt(options[2]);
		boolean cd = 3 < options.length;
		if(cd) { if(Power.hasCooldown(u, Arrays.deepToString(options), options[3], cooldownMap, this)) return; }
		// When the holder is hurt, the damager is set alight.
		damager.setFireTicks(duration);
	}
	
	@Override
	public void powerEffectShift(Player u, String[] options) {
		int duration = getConfigInt(options[2]);
		boolean cd = 3 < options.length;
		if(cd) { if(Power.hasCooldown(u, Arrays.deepToString(options), options[3], cooldownMap, this)) return; }
		if(Targeter.getTargetEntity(u) != null)
			Targeter.getTargetEntity(u).setFireTicks(duration);
	}
	
	@Override
	public void powerEffectKilled(Player u, String[] options) {
		int duration = getConfigInt(options[2]);
		boolean cd = 3 < options.length;
		if(cd) { if(Power.hasCooldown(u, Arrays.deepToString(options), options[3], cooldownMap, this)) return; }
		// Passes 8 as the reach around the player. Every entity returned is ignited, with no
		// filter on entity type.
		for(Entity e: getNearbyEntities(u, 8)) {
			e.setFireTicks(duration);
		}
	}
	
	@Override
	public String description(EventType eventType, String[] options) {
		String s = MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.FIRE);
		s = s.replaceAll("%duration%", options[2]);
		return s;
	}
	
	public Fire() {
		super("Duration", "Cooldown");
	}
}
