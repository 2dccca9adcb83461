/*
 * Adds a lightning power whose only setting is an optional cooldown in seconds, and strikes
 * lightning from the event hooks. Damage, interact and shift strike whatever entity Targeter
 * reports the player aiming at, damaged plays a harmless bolt effect on the attacker, and killed
 * strikes every living entity nearby. The damage, interact, damaged and shift hooks share a
 * cooldown check through Power.hasCooldown backed by cooldownMap, and killed skips it.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Commands.EventType;
import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.Managers.Targeter;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Strike targetted entity with lightning
 * 
 * Usage: /mi <item identifier> Lightning <EventType> <cooldown>
 */
public class Lightning extends Power {
	
	/**
	 * Holds the millisecond start of each player's cooldown, keyed by player name plus the stored
	 * argument array.
	 */
	private HashMap<String, Long> cooldownMap = new HashMap<String, Long>();
	public Lightning() {
		super("Cooldown");
	}
	@Override
	public void powerCommand(CommandSender cs, String itemIdentifier, EventType et, String[] args) {
		
		// With no cooldown given, an empty string is stored as the extra argument. When that empty
		// value reaches hasCooldown, it is read as 0 seconds and never blocks.
		if (args.length == 0) {
			PowerManager.addPower(cs, itemIdentifier, et, this.getClass().getSimpleName(), "");
			cs.sendMessage(ChatColor.GREEN + "Added lightning to " + itemIdentifier);
			return;
		}
		
		int cooldown;
		// /mi <item identifier> Lightning <EventType> <cooldown>
		try {cooldown = Integer.parseInt(args[0]);} 
		catch (NumberFormatException ex) { cs.sendMessage(ChatColor.RED + "That is not a number!"); return; }
		
		PowerManager.addPowerWithCooldown(cs, itemIdentifier, et, this.getClass().getSimpleName(), cooldown, "");
		cs.sendMessage(ChatColor.GREEN + "Added lightning power to " + itemIdentifier + ChatColor.GREEN + " with a cooldown of " + cooldown + " seconds");
	}

	@Override
	public void powerEffectDamage(Player player, LivingEntity target, String[] args) {
		// args[0] = "Lightning", args[1] = <EventType>, args[2] = <cooldown>
		boolean hasCooldown = 2 < args.length;
		if (hasCooldown) 
			if (hasCooldown(player, Arrays.deepToString(args), args[2], cooldownMap, this)) 
				return;
		
		// The cooldown is checked and restarted before targeting, so a use with nothing in sight
		// still spends it. The victim passed in is not used; the strike lands on the aimed-at
		// entity.
		if (Targeter.getTargetEntity(player) != null)
			Targeter.getTargetEntity(player).getWorld().strikeLightning(Targeter.getTargetEntity(player).getLocation());
	}
	
	@Override
	public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] args) {
		// args[0] = "Lightning", args[1] = <EventType>, args[2] = <cooldown>
		boolean hasCooldown = 2 < args.length;
		if (hasCooldown) 
			if (hasCooldown(player, Arrays.deepToString(args), args[2], cooldownMap, this)) 
				return;
		
		if (Targeter.getTargetEntity(player) != null)
			Targeter.getTargetEntity(player).getWorld().strikeLightning(Targeter.getTargetEntity(player).getLocation());
	}
	
	@Override
	public void powerEffectDamaged(Player player, LivingEntity damager, String[] args) {
		// args[0] = "Lightning", args[1] = <EventType>, args[2] = <cooldown>
		boolean hasCooldown = 2 < args.length;
		if (hasCooldown) {
			if (hasCooldown(player, Arrays.deepToString(args), args[2], cooldownMap, this)) { 
				return;
			}
		}
		// strikeLightningEffect only shows and sounds the bolt without dealing damage, unlike the
		// strikeLightning used by the other hooks.
		damager.getWorld().strikeLightningEffect(damager.getLocation());
	}
	
	@Override
	public void powerEffectShift(Player player, String[] args) {
		// args[0] = "Lightning", args[1] = <EventType>, args[2] = <cooldown>
		boolean hasCooldown = 2 < args.length;
		if (hasCooldown) 
			if (hasCooldown(player, Arrays.deepToString(args), args[2], cooldownMap, this)) 
				return;
		
		if (Targeter.getTargetEntity(player) != null)
			Targeter.getTargetEntity(player).getWorld().strikeLightning(Targeter.getTargetEntity(player).getLocation());
	}
	
	@Override
	public void powerEffectKilled(Player player, String[] args) {
		for (Entity ent : getNearbyEntities(player, 8)) {
			if (ent instanceof LivingEntity) {
				// Real, damaging lightning with no cooldown; getNearbyEntities searches 8 blocks
				// along each axis and excludes the player.
				ent.getWorld().strikeLightning(ent.getLocation());
			}
		}
	}
	
	@Override
	public String description(EventType et, String[] args) {
		return Main.getLanguageConfigManager().getMessage(Messages.LIGHTNING);
	}
}
