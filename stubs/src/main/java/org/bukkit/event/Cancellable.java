// Stand-in for the Bukkit server API (org.bukkit.event.Cancellable): an event whose action can be called off.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();
}
