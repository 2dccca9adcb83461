/*
 * Handles the addpower subcommand. It checks the argument count step by step, then resolves the
 * event type and a registered power from the second and third arguments. It strips those first
 * three arguments and hands the rest to that power's powerCommand, along with the item name and
 * event type.
 */
package me.cyvirel.moreitems.Commands;

import java.util.Arrays;
import java.util.Vector;

import me.cyvirel.moreitems.Powers.Power;
import me.cyvirel.moreitems.Powers.PowerManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class AddPower extends MoreItemsCommand{
	
	/**
	 * Holds the event type parsed by the latest call; each call overwrites it before passing it
	 * on.
	 */
	EventType eventType; 
	
	@Override
	public void onCommand(CommandSender p, String[] args) {
		if(args.length == 0) {
			p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi addpower <Name Identifier of Item> <EventType> <Power> <Args> <Optional: cooldown>");
			return;
		}
		
		String name = args[0];
		
		if(args.length == 1) {
			p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi addpower <Name Identifier of Item> <EventType> <Power> <Args> <Optional: cooldown>");
			return;
		}
		
		String eventType = args[1];
		
		try {
			// Upper-casing lets input in any case match the constant name; valueOf throws
			// IllegalArgumentException for unknown names.
			this.eventType = EventType.valueOf(args[1].toUpperCase());
		} catch(IllegalArgumentException e) {
			p.sendMessage(ChatColor.RED + "Such an EventType does not exist!");
			return;
		}
		
		if(args.length == 2) {
			p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi addpower <Name Identifier of Item> <EventType> <Power> <Args> <Optional: cooldown>");
			return;
		}
		
		String powerName = args[2];
		
		Power power = getPower(args[2]);
		if(power == null) {
			p.sendMessage(ChatColor.RED + "That power does not exist!");
			return;
		}
		
		// Remove other info from args
		Vector<String> argsVector = new Vector<String>(Arrays.asList(args));
		// Vector.remove(Object) drops the first element equal to each value, so args [sword, x,
		// fly, 3] leave only [3] for the power.
		argsVector.remove(name);
		argsVector.remove(eventType);
		argsVector.remove(powerName);
		
		args = argsVector.toArray(new String[argsVector.size()]);
		
		// Execute power command
		power.powerCommand(p, name, this.eventType, args);
	}
	
	/**
	 * Compares each power's class simple name to the input, ignoring case; the first match wins,
	 * and null means none matched.
	 */
	private Power getPower(String powerName) {
		for(Power power : PowerManager.powers)
			if(power.getClass().getSimpleName().equalsIgnoreCase(powerName))
				return power;
		return null;
	}
	
	/**
	 * Passes the description, usage text and label "addpower" to the MoreItemsCommand constructor.
	 */
	public AddPower() {
		super("Add a power to an item!", "<Name Identifier of Item> <EventType> <Power> <Args> <Optional: cooldown>", "addpower");
	}
}
