package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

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
 * Applies a potion effect with the given POTION_TYPE, DURATION, AMPLIFIER, and COOLDOWN
 * 
 * Usage: /mi <item identifier> PotionEffect <EventType> <POTION_TYPE> <DURATION> <AMPLIFIER> <COOLDOWN>
 */
public class PotionEffect extends Power {

	/**
	 * This map is shared across all triggers, with keys combining the player name and the full
	 * argument list.
	 */
	private HashMap<String, Long> cooldownMap = new HashMap<String, Long>();
	
	public PotionEffect() {
		super("PotionEffectType", "Duration", "Amplifier", "Cooldown");
	}
	
	@Override
	public void powerCommand(CommandSender cs, String itemIdentifier, EventType et, String[] args) {
		
		if (args.length == 0) { 
			cs.sendMessage("Wrong Syntax!");
			return;
		}
		
		PotionEffectType pt;
		// Aliases are checked in order and the first match wins. The prefix checks use
		// case-sensitive startsWith, unlike the equalsIgnoreCase ones. So "mining_fatigue" maps to
		// SLOW_DIGGING, but "Mining_fatigue" falls through to the Bukkit name lookup. Any prefix
		// match counts, so "jumpy" also selects JUMP.
		String type = args[0];
		// Custom types
		if (type.equalsIgnoreCase("speed")) {
			pt = PotionEffectType.SPEED;
		} else if (type.equalsIgnoreCase("slowness")) {
			pt = PotionEffectType.SLOW;
		} else if (type.equalsIgnoreCase("haste")) {
			pt = PotionEffectType.FAST_DIGGING;
		} else if (type.startsWith("mining")) {
			pt = PotionEffectType.SLOW_DIGGING;
		} else if (type.equalsIgnoreCase("strength")) {
			pt = PotionEffectType.INCREASE_DAMAGE;
		} else if (type.equalsIgnoreCase("instant_damage")) {
			pt = PotionEffectType.HARM;
		} else if (type.equalsIgnoreCase("instant_health")) {
			pt = PotionEffectType.HEAL;
		} else if (type.startsWith("jump")) {
			pt = PotionEffectType.JUMP;
		} else if (type.equalsIgnoreCase("nausea")) {
			pt = PotionEffectType.CONFUSION;
		} else if (type.equalsIgnoreCase("regeneration")) {
			pt = PotionEffectType.REGENERATION;
		} else if (type.equalsIgnoreCase("resistance")) {
			pt = PotionEffectType.DAMAGE_RESISTANCE;
		} else if (type.startsWith("fire")) {
			pt = PotionEffectType.FIRE_RESISTANCE;
		} else if (type.startsWith("water")) {
			pt = PotionEffectType.WATER_BREATHING;
		} else if (type.equalsIgnoreCase("invisibility")) {
			pt = PotionEffectType.INVISIBILITY;
		} else if (type.equalsIgnoreCase("blindness")) {
			pt = PotionEffectType.BLINDNESS;
		} else if (type.equalsIgnoreCase("hunger")) {
			pt = PotionEffectType.HUNGER;
		} else if (type.startsWith("night")) {
			pt = PotionEffectType.NIGHT_VISION;
		} else if (type.equalsIgnoreCase("poison")) {
			pt = PotionEffectType.POISON;
		} else if (type.equalsIgnoreCase("wither")) {
			pt = PotionEffectType.WITHER;
		} else if (type.startsWith("health")) {
			pt = PotionEffectType.HEALTH_BOOST;
		} else if (type.equalsIgnoreCase("absorption")) {
			pt = PotionEffectType.ABSORPTION;
		} else if (type.equalsIgnoreCase("saturation")) {
			pt = PotionEffectType.SATURATION;
		} else {
			// Anything else is looked up by its Bukkit name in upper case, so "fast_digging" gives
			// FAST_DIGGING. An unknown name yields null.
			pt = PotionEffectType.getByName(type.toUpperCase());
		}
		
		if (pt == null) {
			cs.sendMessage(ChatColor.RED + "That potion effect does not exist!");
			return;
		}
		
	
		// Duration and amplifier are both required; only the cooldown may be left out.
		if (args.length == 1) {
			cs.sendMessage("Wrong Syntax!");
			return;
		}
		
		int duration;
		try { duration = Integer.parseInt(args[1]); }
		catch (NumberFormatException ex) { cs.sendMessage(ChatColor.DARK_RED + "That is not a number!"); return; }
		
		if (args.length == 2) {
			cs.sendMessage("Wrong Syntax!");
			return;
		}
		
		int amplifier;
		
		try { amplifier = Integer.parseInt(args[2]); }
		catch (NumberFormatException ex) { cs.sendMessage(ChatColor.DARK_RED + "That is not a number!"); return; }
		
		if (args.length == 3) {
			// The Bukkit name from pt.getName() is stored, not the alias typed, so the effect
			// methods can resolve it with getConfigPotionEffectType. Duration is in ticks, at 20
			// per second. Amplifier 0 is level I.
			PowerManager.addPower(cs, itemIdentifier, et, this.getClass().getSimpleName(), pt.getName(), duration + "", amplifier + "");
			cs.sendMessage(ChatColor.GREEN + type + amplifier + "(" + duration + " ticks)" + " has been added to " + itemIdentifier);
			return;
		}
		
		int cooldown;
		try { cooldown = Integer.parseInt(args[3]); }
		catch (NumberFormatException ex) { cs.sendMessage(ChatColor.DARK_RED + "That is not a number!"); return; }
		
		PowerManager.addPowerWithCooldown(cs, itemIdentifier, et, this.getClass().getSimpleName(), cooldown, pt.getName(), duration + "", amplifier + "");
		cs.sendMessage(ChatColor.GREEN + type + amplifier + "(" + duration + " ticks) with a cooldown of " + cooldown + " seconds" + " has been added to " + itemIdentifier);
	}
	
	/**
	 * The hold trigger puts the effect on the player.
	 */
	@Override
	public void powerEffectHold(Player player, String[] args) {
		
		// args[0] = PotionEffect, args[1] = EventType, args[2] = POTION_TYPE, args[3] = DURATION, args[4] = AMPLIFIER, args[5] = COOLDOWN
		String potionType = args[2];
		// These are the fallbacks when the stored numbers don't parse: 100 ticks (5 seconds) at
		// level I. If only the amplifier fails, the parsed duration is kept.
		int duration = 100;
		int amplifier = 0;
		try { duration = Integer.parseInt(args[3]); amplifier = Integer.parseInt(args[4]); } 
		catch (NumberFormatException ev) { ev.printStackTrace(); }
		
		// Stop if the power is still on cooldown
		boolean hasCooldown = 5 < args.length;
		// The cooldown is optional at index 5, after the three effect arguments.
		if (hasCooldown) 
			if (hasCooldown(player, Arrays.deepToString(args), args[5], cooldownMap, this)) 
				return;
		
		// Add effect because there is no cooldown and power is being used
		player.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
		
	}

	/**
	 * Only the damage trigger applies the effect to the entity hit.
	 */
	@Override
	public void powerEffectDamage(Player player, LivingEntity target, String[] args) {
		// args[0] = PotionEffect, args[1] = EventType, args[2] = POTION_TYPE, args[3] = DURATION, args[4] = AMPLIFIER, args[5] = COOLDOWN
		String potionType = args[2];
		int duration = 100;
		int amplifier = 0;
		try { duration = Integer.parseInt(args[3]); amplifier = Integer.parseInt(args[4]); } 
		catch (NumberFormatException ev) { ev.printStackTrace(); }
		
		// Stop if the power is still on cooldown
		boolean hasCooldown = 5 < args.length;
		if (hasCooldown) 
			if (hasCooldown(player, Arrays.deepToString(args), args[5], cooldownMap, this)) 
				return;
		
		// Add effect because there is no cooldown and power is being used
		target.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
	}
	
	/**
	 * When damaged, the effect goes on the player, not the attacker.
	 */
	@Override
	public void powerEffectDamaged(Player player, LivingEntity damager, String[] args) {
		// args[0] = PotionEffect, args[1] = EventType, args[2] = POTION_TYPE, args[3] = DURATION, args[4] = AMPLIFIER, args[5] = COOLDOWN
		String potionType = args[2];
		int duration = 100;
		int amplifier = 0;
		try { duration = Integer.parseInt(args[3]); amplifier = Integer.parseInt(args[4]); } 
		catch (NumberFormatException ev) { ev.printStackTrace(); }
		
		// Stop if the power is still on cooldown
		boolean hasCooldown = 5 < args.length;
		if (hasCooldown) 
			if (hasCooldown(player, Arrays.deepToString(args), args[5], cooldownMap, this)) 
				return;
		
		// Add effect because there is no cooldown and power is being used
		player.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
	}
	
	/**
	 * The interact trigger puts the effect on the player.
	 */
	@Override
	public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] args) {
		// args[0] = PotionEffect, args[1] = EventType, args[2] = POTION_TYPE, args[3] = DURATION, args[4] = AMPLIFIER, args[5] = COOLDOWN
		String potionType = args[2];
		int duration = 100;
		int amplifier = 0;
		try { duration = Integer.parseInt(args[3]); amplifier = Integer.parseInt(args[4]); } 
		catch (NumberFormatException ev) { ev.printStackTrace(); }
		
		// Stop if the power is still on cooldown
		boolean hasCooldown = 5 < args.length;
		if (hasCooldown) 
			if (hasCooldown(player, Arrays.deepToString(args), args[5], cooldownMap, this)) 
				return;
		
		// Add effect because there is no cooldown and power is being used
		player.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
		
	}
	
	/**
	 * The shift trigger puts the effect on the player.
	 */
	@Override
	public void powerEffectShift(Player player, String[] args) {
		// args[0] = PotionEffect, args[1] = EventType, args[2] = POTION_TYPE, args[3] = DURATION, args[4] = AMPLIFIER, args[5] = COOLDOWN
		String potionType = args[2];
		int duration = 100;
		int amplifier = 0;
		try { duration = Integer.parseInt(args[3]); amplifier = Integer.parseInt(args[4]); } 
		catch (NumberFormatException ev) { ev.printStackTrace(); }
		
		// Stop if the power is still on cooldown
		boolean hasCooldown = 5 < args.length;
		if (hasCooldown) 
			if (hasCooldown(player, Arrays.deepToString(args), args[5], cooldownMap, this)) 
				return;
		
		// Add effect because there is no cooldown and power is being used
		player.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
	}
	
	/**
	 * The death trigger has no cooldown and applies the effect to every living entity near the
	 * player.
	 */
	@Override
	public void powerEffectKilled(Player player, String[] args) {
		// args[0] = PotionEffect, args[1] = EventType, args[2] = POTION_TYPE, args[3] = DURATION, args[4] = AMPLIFIER, args[5] = COOLDOWN
		String potionType = args[2];
		int duration = 100;
		int amplifier = 0;
		try { duration = Integer.parseInt(args[3]); amplifier = Integer.parseInt(args[4]); } 
		catch (NumberFormatException ev) { ev.printStackTrace(); }
		
		for (Entity ent : getNearbyEntities(player, 8)) {
			if (ent instanceof LivingEntity) {
				((LivingEntity) ent).addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
			}
		}
	}
	
	/**
	 * The broken block is not used; the effect goes on the player.
	 */
	@Override
	public void powerEffectBlockBreak(Player player, Block block, String[] args) {
		// args[0] = PotionEffect, args[1] = EventType, args[2] = POTION_TYPE, args[3] = DURATION, args[4] = AMPLIFIER, args[5] = COOLDOWN
		String potionType = args[2];
		int duration = 100;
		int amplifier = 0;
		try { duration = Integer.parseInt(args[3]); amplifier = Integer.parseInt(args[4]); } 
		catch (NumberFormatException ev) { ev.printStackTrace(); }
		
		// Stop if the power is still on cooldown
		boolean hasCooldown = 5 < args.length;
		if (hasCooldown) 
			if (hasCooldown(player, Arrays.deepToString(args), args[5], cooldownMap, this)) 
				return;
		
		// Add effect because there is no cooldown and power is being used
		player.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
	}

	/**
	 * The stored type is lower-cased for the message, so FAST_DIGGING shows as fast_digging.
	 */
	@Override
	public String description(EventType et, String[] args) {
		// args[0] = PotionEffect, args[1] = EventType, args[2] = POTION_TYPE, args[3] = DURATION, args[4] = AMPLIFIER, args[5] = COOLDOWN
		String type = args[2].toLowerCase();
		String duration = args[3];
		String amplifier = args[4];
		return Main.getLanguageConfigManager().getMessage(Messages.POTIONEFFECT)
				.replaceAll("%type%", type).replaceAll("%amplifier%", amplifier).replaceAll("%duration%", duration);
	}
	
}
