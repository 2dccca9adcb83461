// Stand-in for the Bukkit server API (org.bukkit.event.player.PlayerItemHeldEvent): a player picks another hotbar slot.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerItemHeldEvent extends PlayerEvent {
	private final int previous;
	private final int current;

	public PlayerItemHeldEvent(Player player, int previous, int current) {
		super(player);
		this.previous = previous;
		this.current = current;
	}

	public int getPreviousSlot() {
		return previous;
	}

	public int getNewSlot() {
		return current;
	}
}
