// Stand-in for the Bukkit server API (org.bukkit.event.player.PlayerToggleSneakEvent): a player starts or stops sneaking.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerToggleSneakEvent extends PlayerEvent implements Cancellable {
	private final boolean sneaking;
	private boolean cancelled;

	public PlayerToggleSneakEvent(Player player, boolean isSneaking) {
		super(player);
		this.sneaking = isSneaking;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
