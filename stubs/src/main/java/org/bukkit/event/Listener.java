// Stand-in for the Bukkit server API (org.bukkit.event.Listener): marks a class whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener {
}
