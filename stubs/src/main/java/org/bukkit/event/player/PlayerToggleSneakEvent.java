// Stand-in for the Bukkit server API (org.bukkit.event.player.PlayerToggleSneakEvent): a player starts or stops sneaking.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerToggleSneakEvent extends PlayerEvent {
	private final boolean sneaking;

	public PlayerToggleSneakEvent(Player player, boolean isSneaking) {
		super(player);
		this.sneaking = isSneaking;
	}

	public boolean isSneaking() {
		return sneaking;
	}
}
