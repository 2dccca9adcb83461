/*
 * Applies a knockback power. The command stores a velocity and an optional cooldown on an item.
 * The event hooks then pass a target to knockback, which launches it along the player's facing
 * direction. Interact and shift launch the player, the combat hooks launch the damager or the
 * victim, and killed pushes nearby living entities.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Commands.EventType;
import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Managers.Messages;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Launch entities in the direction you're facing
 * 
 * Usage: /mi <item identifier> Knockback <EventType> <velocity> <cooldown>
 */
public class Knockback extends Power {
	
	public Knockback() {
		super("Velocity", "Cooldown");
	}
	
	/**
	 * Keyed by player name plus the whole stored argument array, and valued with the millisecond
	 * start of the last use, so two items with identical Knockback settings share one cooldown per
	 * player.
	 */
	private HashMap<String, Long> cooldownMap = new HashMap<String, Long>();
	
	@Override
	public void powerCommand(CommandSender cs, String itemIdentifier, EventType et, String[] args) {
		if (args.length == 0) {
			cs.sendMessage("Wrong Syntax!");
			return;
		}
		
		int velocity;
		try {velocity = Integer.parseInt(args[0]);} 
		catch (NumberFormatException ex) { cs.sendMessage(ChatColor.RED + "That is not a number!"); return; }
		
		// /mi <item> Knockback <EventType> <velocity>
		if (args.length == 1) {
			PowerManager.addPower(cs, itemIdentifier, et, this.getClass().getSimpleName(), velocity + "");
			cs.sendMessage(ChatColor.GREEN + "Added knockback to " + itemIdentifier + ChatColor.GREEN + " with velocity of " + velocity);
			return;
		}
		
		int cooldown;
		// /mi <item> Knockback <EventType> <velocity> <cooldown>
		try {cooldown = Integer.parseInt(args[1]);} 
		catch (NumberFormatException ex) { cs.sendMessage(ChatColor.RED + "That is not a number!"); return; }
		
		// The velocity is stored as a string and parsed back by getConfigInt when the power fires.
		PowerManager.addPowerWithCooldown(cs, itemIdentifier, et, this.getClass().getSimpleName(), cooldown, velocity + "");
		cs.sendMessage(ChatColor.GREEN + "Added knockback to " + itemIdentifier + ChatColor.GREEN + " with velocity of " + velocity + " and a cooldown of " + cooldown);
	}

	@Override
	public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] args) {
		knockback(player, player, args);
	}
	
	@Override
	public void powerEffectDamaged(Player player, LivingEntity damager, String[] args) {
		knockback(player, damager, args);
	}
	
	@Override
	public void powerEffectDamage(Player player, LivingEntity target, String[] args) {
		knockback(player, target, args);
	}
	
	@Override
	public void powerEffectShift(Player player, String[] args) {
		knockback(player, player, args);
	}
	
	@Override
	public void powerEffectKilled(Player player, String[] args) {
		for (Entity ent : getNearbyEntities(player, 8)) {
			if (ent instanceof LivingEntity) {
				// This hook does no cooldown check, and getNearbyEntities searches 8 blocks along
				// each axis.
				ent.setVelocity(player.getLocation().getDirection().multiply(getConfigInt(args[2])).setY(getConfigInt(args[2])));
			}
		}
	}

	@Override
	public String description(EventType et, String[] args) {
		return Main.getLanguageConfigManager().getMessage(Messages.KNOCKBACK);
	}
	
	// /mi <item identifier> Knockback <EventType> <velocity> <cooldown>
	// args[0] = "Knockback", args[1] = <EventType>, args[2] = <velocity>, args[3] = <cooldown>
	public void knockback(Player player, LivingEntity target, String[] args) {
		// A fourth stored value means a cooldown. hasCooldown returns true only while that
		// cooldown runs, and it always returns false when the displayCooldown config flag is off.
		boolean hasCooldown = 3 < args.length;
		if (hasCooldown) 
			if (hasCooldown(player, Arrays.deepToString(args), args[3], cooldownMap, this)) 
				return;
		
		// The facing vector is scaled by the velocity, then its Y is overwritten with the same
		// number: velocity 2 while looking due north, direction (0,0,-1), gives (0,2,-2). A
		// non-numeric value becomes 0 and stops the target.
		target.setVelocity(player.getLocation().getDirection().multiply(getConfigInt(args[2])).setY(getConfigInt(args[2])));
	}
}
