/*
 * Template power that sends the player a stored integer as a chat message when triggered, showing
 * the pattern the other powers follow. powerCommand parses an integer and an optional cooldown and
 * registers them through PowerManager. The effect methods receive the stored values as options and
 * read the integer from element 2. When the array is longer than 3, they pass element 3 to
 * Power.hasCooldown along with this instance's cooldownMap. Block-break and killed triggers are
 * overridden with empty bodies, so they do nothing.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Managers.EventType;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class ExamplePower extends Power {

	public ExamplePower() {
		super("SomeFirstArg", "SomeSecondArg", "SomeThirdArgs");
	}
	
	@Override
	public String description(EventType eventType, String[] options) {
		int someInt = getConfigInt(options[2]);
		return "Displays " + someInt + " when " + eventType.getName();
	}

	@Override
	public void powerCommand(CommandSender s, String itemKey, String setName, EventType eventType, String[] args) {
		if(args.length == 0) {
			displayUsage(s, this);
			return;
		}
		int someInt;
		try {
			someInt = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			s.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		int cooldown;
		
		//If only an int given and no cooldown set
		if(args.length == 1) {
			PowerManager.addPower(s, itemKey, setName, eventType, this.getClass().getSimpleName(), someInt + "");
			s.sendMessage(ChatColor.GREEN + "Added arrow to " + itemKey + ChatColor.GREEN + " with some int of " + someInt);
			return;
		}
		
		//If int given and a cooldown set
		try {
			cooldown = Integer.parseInt(args[1]);
		} catch (NumberFormatException e) {
			s.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		PowerManager.addPowerWithCooldown(s, itemKey, setName, eventType, this.getClass().getSimpleName(), cooldown, someInt + "");
		s.sendMessage(ChatColor.GREEN + "Added arrow to " + itemKey + ChatColor.GREEN + " with a some int of " + someInt + " and a cooldown of " + cooldown);
	}
	
	/**
	 * Cooldown bookkeeping private to this instance, handed to Power.hasCooldown as a map from
	 * string keys to long values.
	 */
	private HashMap<String, Long> cooldownMap = new HashMap<String, Long>();
	
	public void displaySomeInt(Player p, String[] options) {
		// Only entries stored with a cooldown have a fourth element. For example, options of
		// length 3 skip the check entirely. Options of length 4 consult it and return early when
		// hasCooldown reports true.
		boolean cd = 3 < options.length;
		if(cd) { if(Power.hasCooldown(p, Arrays.deepToString(options), options[3], cooldownMap, this)) return; }
		p.sendMessage("Here is some int: " + getConfigInt(options[2]));
	}
	
	@Override
	public void powerEffectInteract(Player p, PlayerInteractEvent event, String[] options) {
		displaySomeInt(p, options);
	}
	
	@Override
	public void powerEffectDamage(Player u, LivingEntity damagedUnit, String[] options) {
		displaySomeInt(u, options);
	}
	
	@Override
	public void powerEffectShift(Player u, String[] options) {
		displaySomeInt(u, options);
	}
	
	@Override
	public void powerEffectHold(Player u, String[] options) {
		displaySomeInt(u, options);
	}
	
	@Override
	public void powerEffectBlockBreak(Player p, Block b, String[] options) { }
	@Override
	public void powerEffectKilled(Player p, String[] options) { }
}
