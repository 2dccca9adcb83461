/*
 * Pushes entities along the holder's facing direction, with an upward lift equal to the stored
 * velocity. powerCommand parses a velocity and an optional cooldown and registers them through
 * PowerManager. Damage triggers push the other party directly through the three-argument
 * knockback. Interact and sneak go through the two-argument overload, which pushes the entity
 * Targeter returns if it is closer than 8 blocks. On death, every nearby living entity is pushed.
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

public class Knockback extends Power {
	
	public Knockback() {
		super("Velocity", "Cooldown");
	}
	
	/**
	 * Shared by both knockback overloads, which each check it only when options has a fourth
	 * element.
	 */
	private HashMap<String, Long> cooldownMap = new HashMap<String, Long>();
	
	@Override
	public void powerCommand(CommandSender s, String itemKey, String setName, EventType eventType, String[] args) {
		if(args.length == 0) {
			displayUsage(s, this);
			return;
		}
		int velocity;
		try {
			velocity = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			s.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		int cooldown;
		
		//If only an int given and no cooldown set
		if(args.length == 1) {
			PowerManager.addPower(s, itemKey, setName, eventType, this.getClass().getSimpleName(), velocity + "");
			s.sendMessage(ChatColor.GREEN + "Added knockback to " + itemKey + ChatColor.GREEN + " with velocity of " + velocity);
			return;
		}
		
		//If int given and a cooldown set
		try {
			cooldown = Integer.parseInt(args[1]);
		} catch (NumberFormatException e) {
			s.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		PowerManager.addPowerWithCooldown(s, itemKey, setName, eventType, this.getClass().getSimpleName(), cooldown, velocity + "");
		s.sendMessage(ChatColor.GREEN + "Added knockback to " + itemKey + ChatColor.GREEN + " with velocity of " + velocity + " and a cooldown of " + cooldown);
	}
	
	@Override
	public void powerEffectInteract(Player p, PlayerInteractEvent event, String[] options) {
		knockback(p, options);
	}
	
	@Override
	public void powerEffectDamaged(Player u, LivingEntity damager, String[] options) {
		// When the holder is hurt, the damager is pushed along the holder's facing direction, not
		// away from the holder's position.
		knockback(u, damager, options);
	
	}

	@Override
	public void powerEffectDamage(Player attacker, LivingEntity target, String[] options) {
		knockback(attacker, target, options);
	}
	
	@Override
	public void powerEffectShift(Player u, String[] options) {
		knockback(u, options);
	}
	
	@Override
	public void powerEffectKilled(Player u, String[] options) {
		Entity target;
		// This loop does not consult the cooldown map. Each living entity gets the same push,
		// based on the dead holder's facing.
		for(Entity e: getNearbyEntities(u, 8)) {
			if(e instanceof LivingEntity) {
				target = e;
				target.setVelocity(u.getLocation().getDirection().multiply(getConfigInt(options[2])).setY(getConfigInt(options[2])));
			}
		}
	}
	
	@Override
	public String description(EventType eventType, String[] options) {
		return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.KNOCKBACK);
	}
	
	public void knockback(Player attacker, LivingEntity target, String[] options) {
		boolean cd = 3 < options.length;
		if(cd) { if(Power.hasCooldown(attacker, Arrays.deepToString(options), options[3], cooldownMap, this)) return; }
		// The direction is a unit vector scaled by the velocity, then Y is overwritten with the
		// velocity itself. Facing along +Z with velocity 2 gives (0, 2, 2).
		target.setVelocity(attacker.getLocation().getDirection().multiply(getConfigInt(options[2])).setY(getConfigInt(options[2])));
	}
	
	public void knockback(Player u, String[] options) {
		boolean cd = 3 < options.length;
		if(cd) { if(Power.hasCooldown(u, Arrays.deepToString(options), options[3], cooldownMap, this)) return; }
		Entity target = Targeter.getTargetEntity(u);
		if(target == null) return;
		// Targets 8 or more blocks away are left untouched. The distance is straight-line, so
		// height difference counts too.
		if(target.getLocation().distance(u.getLocation()) < 8) {
			target.setVelocity(u.getLocation().getDirection().multiply(getConfigInt(options[2])).setY(getConfigInt(options[2])));
		}		
	}
}
