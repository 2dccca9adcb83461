/*
 * Restores health to the player holding the item, capped at their maximum. It fires on block
 * break, dealing or taking damage, interact, sneak and consume. powerCommand parses an amount and
 * an optional cooldown and registers them through PowerManager. Each trigger forwards to heal,
 * which reads the amount from element 2 of options. When a fourth element exists,
 * Power.hasCooldown with this instance's cooldownMap can skip the heal.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class Heal extends Power {
	public Heal() {
		super("Hearts", "Cooldown");
	}

	@Override
	public void powerCommand(CommandSender s, String itemKey, String setName, EventType eventType, String[] args) {
		if(args.length == 0) {
			displayUsage(s, this);
			return;
		}
		int heal;
		try {
			heal = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			s.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		int cooldown;

		//If only an int given and no cooldown set
		if(args.length == 1) {
			// A missing cooldown argument stores only the amount, so the options array later has
			// no element 3 and heal runs on every trigger.
			PowerManager.addPower(s, itemKey, setName, eventType, this.getClass().getSimpleName(), heal + "");
			s.sendMessage(ChatColor.GREEN + "Added heal to " + itemKey + ChatColor.GREEN + " with an amount of " + heal);
			return;
		}

		//If int given and a cooldown set
		try {
			cooldown = Integer.parseInt(args[1]);
		} catch (NumberFormatException e) {
			s.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		PowerManager.addPowerWithCooldown(s, itemKey, setName, eventType, this.getClass().getSimpleName(), cooldown, heal + "");
		s.sendMessage(ChatColor.GREEN + "Added heal to " + itemKey + ChatColor.GREEN + " with an amount of " + heal + " and a cooldown of " + cooldown);
	}

	/**
	 * One cooldown map serves all six triggers. hasCooldown is given the options text and the
	 * player along with it.
	 */
	private HashMap<String, Long> cooldownMap = new HashMap<String, Long>();
	public void heal(Player p, String[] options) {
		boolean cd = 3 < options.length;
		if(cd) { if(Power.hasCooldown(p, Arrays.deepToString(options), options[3], cooldownMap, this)) return; }
		// The stored number is added directly to the value getHealth returns.
		double health = p.getHealth() + getConfigInt(options[2]);
		// setHealth rejects values above the maximum, so the sum is clamped. At 15 health with an
		// amount of 10 and a maximum of 20, the 25 becomes 20.
		if(health > p.getMaxHealth()) health = p.getMaxHealth();
		p.setHealth(health);
	}

	@Override
	public void powerEffectBlockBreak(Player _p, Block b, String[] options) {
		heal(_p, options);
	}
	
	@Override
	public void powerEffectDamage(Player _p, LivingEntity target, String[] options) {
		heal(_p, options);	
	}
	
	@Override
	public void powerEffectDamaged(Player player, LivingEntity damager, String[] options) {
		heal(player, options);
	}
	
	@Override
	public void powerEffectInteract(Player p, PlayerInteractEvent event, String[] options) {
		heal(p, options);
	}
	
	@Override
	public void powerEffectShift(Player _p, String[] options) {
		heal(_p, options);
	}
	
	@Override
	public void powerEffectConsume(Player _p, String[] options) {
		heal(_p, options);
	}
	
	@Override
	public String description(EventType eventType, String[] options) {
		String s = MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.HEAL);
		s = s.replaceAll("%amount%", options[2]);
		return s;
	}
}
