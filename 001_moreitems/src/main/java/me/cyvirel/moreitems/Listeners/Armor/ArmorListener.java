package me.cyvirel.moreitems.Listeners.Armor;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Calls an ArmorEquipEvent when a player puts armour on or takes it off: by right-clicking with a
 * piece whose slot is empty, by clicking an armour slot, or by shift-clicking a piece into its empty
 * slot.
 */
public class ArmorListener implements Listener {

	private List<String> blocked;

	/**
	 * blocked holds material names, matched ignoring case, whose pieces call no event.
	 */
	public ArmorListener(List<String> blocked) {
		this.blocked = blocked;
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		putOn(event.getPlayer(), event.getPlayer().getItemInHand());
	}

	@EventHandler(ignoreCancelled = true)
	public void onInventoryClick(InventoryClickEvent event) {
		if (!(event.getWhoClicked() instanceof Player)) {
			return;
		}
		Player player = (Player) event.getWhoClicked();
		if (event.getSlotType() == InventoryType.SlotType.ARMOR) {
			ArmorType slot = ArmorType.ofSlot(event.getSlot());
			ItemStack oldPiece = event.getCurrentItem();
			// A shift-click moves the piece into the inventory; a plain click swaps it with the
			// cursor.
			ItemStack newPiece = event.isShiftClick() ? null : event.getCursor();
			if (slot == null || (isEmpty(oldPiece) && isEmpty(newPiece))) {
				return;
			}
			// A piece of another kind does not go into this slot.
			if (!isEmpty(newPiece) && ArmorType.of(newPiece) != slot) {
				return;
			}
			if (isBlocked(isEmpty(newPiece) ? oldPiece : newPiece)) {
				return;
			}
			call(player, isEmpty(oldPiece) ? null : oldPiece, isEmpty(newPiece) ? null : newPiece);
		} else if (event.isShiftClick() && event.getInventory().getType() == InventoryType.CRAFTING) {
			// In the player's own inventory a shift-click puts a piece into its slot.
			putOn(player, event.getCurrentItem());
		}
	}

	/**
	 * A right-click or shift-click puts a piece on only when its slot is empty.
	 */
	private void putOn(Player player, ItemStack item) {
		ArmorType type = ArmorType.of(item);
		if (type == null || isBlocked(item) || !isEmpty(player.getInventory().getItem(type.slot))) {
			return;
		}
		call(player, null, item);
	}

	private void call(Player player, ItemStack oldPiece, ItemStack newPiece) {
		Bukkit.getPluginManager().callEvent(new ArmorEquipEvent(player, oldPiece, newPiece));
	}

	private boolean isBlocked(ItemStack itemStack) {
		for (String name : blocked) {
			if (name.equalsIgnoreCase(itemStack.getType().name())) {
				return true;
			}
		}
		return false;
	}

	private static boolean isEmpty(ItemStack itemStack) {
		return itemStack == null || itemStack.getType() == Material.AIR;
	}

	/**
	 * The four armour slots, with their index in the player's inventory.
	 */
	private enum ArmorType {
		HELMET("_HELMET", 39), CHESTPLATE("_CHESTPLATE", 38), LEGGINGS("_LEGGINGS", 37), BOOTS("_BOOTS", 36);

		private String suffix;
		private int slot;

		ArmorType(String suffix, int slot) {
			this.suffix = suffix;
			this.slot = slot;
		}

		/**
		 * The slot a piece goes into, by its material name; null for anything that is not armour.
		 */
		static ArmorType of(ItemStack itemStack) {
			if (isEmpty(itemStack)) {
				return null;
			}
			for (ArmorType type : values()) {
				if (itemStack.getType().name().endsWith(type.suffix)) {
					return type;
				}
			}
			return null;
		}

		static ArmorType ofSlot(int slot) {
			for (ArmorType type : values()) {
				if (type.slot == slot) {
					return type;
				}
			}
			return null;
		}
	}
}
