/*
 * Handles /mi addpower. It checks the item, then the event type, then the power, in that order,
 * and each failure has its own message. It then strips those three arguments and passes the rest,
 * minus an optional leading set name, to the matched Power's powerCommand. Powers come from the
 * plugin's power manager and are matched by class simple name.
 */
package me.cyvirel.moreitems.Commands;

import java.util.Arrays;
import java.util.Vector;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Powers.Power;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class AddPower extends MoreItemsCommand {
	
	public AddPower() {
		super("Add a power to an item!", "<Name Identifier of Item> <EventType> <Power> <OPTIONAL: Set name> <Args> <Optional: cooldown>", "addpower");
	}
	
	/**
	 * Kept as a field, so every run of this command object writes it. Within one call it is set
	 * before powerCommand reads it.
	 */
	EventType eventType;
	
	public void onCommand(CommandSender sender, String[] args) {
		if (args.length == 0) {
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi addpower <Name Identifier of Item> <EventType> <Power> <Args> <Optional: cooldown>");
			return;
		}
		String identifier = args[0];
		ItemManager itemManager = new ItemManager(identifier);
		if (!itemManager.exists()) {
			sender.sendMessage(ChatColor.RED+"That item does not exist!");
			return;
		}
		if (args.length == 1) {
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi addpower <Name Identifier of Item> <EventType> <Power> <Args> <Optional: cooldown>");
			return;
		}
		String eventTypeName = args[1];
		try {
			// The original-case args[1] is kept in eventTypeName so it can still be removed from
			// the argument list below.
			eventType = EventType.valueOf(args[1].toUpperCase());
		} catch (IllegalArgumentException e) {
			sender.sendMessage(ChatColor.RED+"Such an EventType does not exist!");
			return;
		}
		if (args.length == 2) {
			sender.sendMessage(ChatColor.DARK_RED+"Wrong syntax. Correct syntax: /mi addpower <Name Identifier of Item> <EventType> <Power> <Args> <Optional: cooldown>");
			return;
		}
		String powerName = args[2];
		Power power = this.getPower(args[2]);
		if (power == null) {
			sender.sendMessage(ChatColor.RED+"That power does not exist!");
			return;
		}
		// Vector.remove(Object) drops the first equal element. For example, [sword, <event>,
		// <power>, mySet, 5] becomes [mySet, 5].
		Vector<String> vector = new Vector<>(Arrays.asList(args));
		vector.remove(identifier);
		vector.remove(eventTypeName);
		vector.remove(powerName);
		args = vector.toArray(new String[vector.size()]);
		// An argument that names a set of the item (its SetEffects.<name>) makes this a power of
		// that set, and is not one of the power's own arguments.
		String setName = null;
		// If sword has a set called mySet, setName becomes mySet and args becomes [5]. Otherwise
		// setName stays null and all remaining arguments go to the power.
		if (args.length > 0 && itemManager.getSetEffect(args[0]) != null) {
			setName = args[0];
			args = Arrays.copyOfRange(args, 1, args.length);
		}
		power.powerCommand(sender, identifier, setName, eventType, args);
	}
	
	/**
	 * Returns the first registered power whose class simple name equals the given name, ignoring
	 * case. Returns null if none matches.
	 */
	private Power getPower(String name) {
		for (Power cmd : MoreItems.plugin.getPowerManager().getPowers()) {
			if (cmd.getClass().getSimpleName().equalsIgnoreCase(name)) return cmd;
		}
		return null;
	}
}
