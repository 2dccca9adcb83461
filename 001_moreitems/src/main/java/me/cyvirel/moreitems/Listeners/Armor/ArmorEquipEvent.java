package me.cyvirel.moreitems.Listeners.Armor;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Called when a player puts on, takes off or swaps a piece of armour.
 */
public class ArmorEquipEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	private Player player;
	private ItemStack oldArmorPiece;
	private ItemStack newArmorPiece;

	/**
	 * oldArmorPiece is what the slot held before, newArmorPiece what it holds after; either is null
	 * for an empty slot.
	 */
	public ArmorEquipEvent(Player player, ItemStack oldArmorPiece, ItemStack newArmorPiece) {
		this.player = player;
		this.oldArmorPiece = oldArmorPiece;
		this.newArmorPiece = newArmorPiece;
	}

	public Player getPlayer() {
		return player;
	}

	public ItemStack getOldArmorPiece() {
		return oldArmorPiece;
	}

	public ItemStack getNewArmorPiece() {
		return newArmorPiece;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
