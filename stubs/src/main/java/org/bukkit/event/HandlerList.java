// Stand-in for the Bukkit server API (org.bukkit.event.HandlerList): unregistering listeners from the server.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {
	public static void unregisterAll(Listener listener) {
		Bukkit.getServer().getPluginManager().unregisterEvents(listener);
	}
}
