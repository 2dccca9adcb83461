/*
 * Bundles a power, the event type that triggers it, and the power's remaining string arguments,
 * which the power classes read by position.
 */
package me.cyvirel.moreitems.Item.Powers;

import java.util.Arrays;
import java.util.Vector;

import me.cyvirel.moreitems.Item.EventType;
import me.cyvirel.moreitems.MoreItems;

public class PowerArray {

	private Power power;
	private EventType type;
	private String[] array;
	
	public PowerArray(Power power, EventType type, String... array) {
		this.power = power;
		this.type = type;
		this.array = array;
	}
	
	/**
	 * Expects power name, event name, then values; e.g. potionself, click, SPEED, 1, 200 yields
	 * the array SPEED, 1, 200.
	 */
	public PowerArray(String[] split) {
		this.power = MoreItems.getMoreItems().getPowerManager().getPower(split[0]);
		try {
			// The event name is upper-cased before the enum lookup; an unknown name prints the
			// stack trace and leaves type null.
			this.type = EventType.valueOf(split[1].toUpperCase());
		} catch(IllegalArgumentException e) {
			e.printStackTrace();
		}
		Vector<String> list = new Vector<String>(Arrays.asList(split));
		list.remove(0); list.remove(0);
		this.array = list.toArray(new String[list.size()]);
	}
	
	/**
	 * Same layout as the split constructor, but args[0] is ignored because the power is supplied
	 * directly.
	 */
	public PowerArray(Power p, String[] args) {
		this.power = p;
		try {
			this.type = EventType.valueOf(args[1].toUpperCase());
		} catch(IllegalArgumentException e) {
			e.printStackTrace();
		}
		Vector<String> list = new Vector<String>(Arrays.asList(args));
		list.remove(0); list.remove(0);
		this.array = list.toArray(new String[list.size()]);
	}
	
	public EventType getEventType() {
		return this.type;
	}
	
	public Power getPower() {
		return this.power;
	}
	
	public String[] getArray() {
		return this.array;
	}
	
}
