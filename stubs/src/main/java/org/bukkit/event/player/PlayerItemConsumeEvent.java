// Stand-in for the Bukkit server API (org.bukkit.event.player.PlayerItemConsumeEvent): a player finishes eating or drinking the held item.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerItemConsumeEvent extends PlayerEvent {
	public PlayerItemConsumeEvent(Player player) {
		super(player);
	}
}
