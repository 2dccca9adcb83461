// Stand-in for the Bukkit server API (org.bukkit.event.Event): the base of every event the PluginManager dispatches.
package org.bukkit.event;

public abstract class Event {
	private static final HandlerList SHARED = new HandlerList();

	public String getEventName() {
		return getClass().getSimpleName();
	}

	/** Dispatch goes through the PluginManager, so the list is only a marker here. */
	public HandlerList getHandlers() {
		return SHARED;
	}
}
