/*
 * Reacts to hotbar slot changes and armor changes by clearing the potion effects of a plugin item
 * that leaves and starting the hold powers of one that arrives. Both handlers cast each stack with
 * MoreItemsItem.castToMoreItem and build an ItemManager from its identifier, stopping if that
 * definition does not exist. They then call the shared helpers in the same order: de-equip a
 * replaced item, equip a new item or de-equip a lone old one, and finally onSetChange. The config
 * flags useItemEquipForHoldEvent and removePotionEffectsOnDeEquip gate the helpers.
 */
package me.cyvirel.moreitems.Listeners;

import me.cyvirel.moreitems.Listeners.Armor.ArmorEquipEvent;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Powers.Power;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

public class EquipDeEquipEvents implements Listener {

	@EventHandler
	public void onItemHeld(PlayerItemHeldEvent event) {

		Player player = event.getPlayer();

		// The stacks are read from the previous and new slots at event time; a null cast is
		// treated as no plugin item in that slot.
		MoreItemsItem oldMoreItemsItem = MoreItemsItem.castToMoreItem(event.getPlayer().getInventory().
				getItem(event.getPreviousSlot()));

		MoreItemsItem newMoreItemsItem = MoreItemsItem.castToMoreItem(event.getPlayer().getInventory().
				getItem(event.getNewSlot()));

		if (oldMoreItemsItem != null && newMoreItemsItem != null) {
			// This compares object references, not identifiers; when it passes, the old item's
			// effects are cleared before the new item's hold powers run.
			if (oldMoreItemsItem != newMoreItemsItem) {
				String itemName = oldMoreItemsItem.getIdentifier();
				ItemManager itemManager = new ItemManager(itemName);

				// This return ends the whole handler, so the new item's equip step and onSetChange
				// are skipped too.
				if (!itemManager.exists()) return;

				this.onItemDeEquipPoitonEffects(player, itemManager, itemName);
			}
		}

		if (newMoreItemsItem != null) {

			String itemName = newMoreItemsItem.getIdentifier();
			ItemManager itemManager = new ItemManager(itemName);

			if (!itemManager.exists()) return;

			this.onItemEquip(player, itemManager, itemName);
		}

		// De-equip 
		else if (oldMoreItemsItem != null) {

			String itemName = oldMoreItemsItem.getIdentifier();
			ItemManager itemManager = new ItemManager(itemName);

			if (!itemManager.exists()) return;

			this.onItemDeEquipPoitonEffects(player, itemManager, itemName);
		}

		// Raw stacks are passed, not the cast items, so slots without plugin items also reach
		// setEffects.
		this.onSetChange(player, player.getInventory().getItem(event.getPreviousSlot()), player.getInventory().getItem(event.getNewSlot()));
	}

	/**
	 * Runs the set effects with the item going and the item coming, on these events only with
	 * useItemEquipForHoldEvent, as onItemEquip does.
	 */
	public void onSetChange(Player player, ItemStack oldItem, ItemStack newItem) {
		if (MoreItems.plugin.getConfig().getBoolean("useItemEquipForHoldEvent")) {
			MoreItems.plugin.setEffects(player, oldItem, newItem);
		}
	}

	public void onItemEquip(Player player, ItemManager itemManager, String itemName) {

		// With this flag off, hold powers fire neither on hotbar nor on armor changes.
		if (!MoreItems.plugin.getConfig().getBoolean("useItemEquipForHoldEvent")) {
			return;
		}

		if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
			for (String p : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
				// Each entry is split on '-', so 'Name-hold-3' gives [Name, hold, 3]. Element 1
				// must equal 'hold', ignoring case. An entry with no '-' has no element 1 and
				// throws at the next line.
				String[] powerContent = p.split("-");

				if (!powerContent[1].equalsIgnoreCase("hold")) {
					continue;
				}

				// Every registered power whose class simple name matches element 0, ignoring case,
				// receives the whole split array, so any trailing fields reach it.
				for (Power power : MoreItems.plugin.getPowerManager().powers) {

					if (powerContent[0].equalsIgnoreCase(power.getClass().getSimpleName())) {

						power.powerEffectHold(player, powerContent);
					}
				}
			}
		}
	}

	public void onItemDeEquipPoitonEffects(Player player, ItemManager itemManager, String itemName) {

		if (!MoreItems.plugin.getConfig().getBoolean("removePotionEffectsOnDeEquip")) {
			return;
		}

		// Removal uses the potion type alone, so the same type gained from another source is
		// removed too.
		if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {

			if (itemManager.getPotionEffectPowers().isEmpty()) {
				return;
			}

			for (PotionEffectType potionEffect : itemManager.getPotionEffectPowers()) {

				if (player.hasPotionEffect(potionEffect)) {
					player.removePotionEffect(potionEffect);
				}
			}
		}
	}

	@EventHandler
	public void onArmorEquip (ArmorEquipEvent event) {

		Player player = event.getPlayer();

		MoreItemsItem newMoreItemsItem = MoreItemsItem.castToMoreItem(event.getNewArmorPiece());
		MoreItemsItem oldMoreItemsItem = MoreItemsItem.castToMoreItem(event.getOldArmorPiece());

		// Updated Armor: the old piece's effects go before the new piece's are applied, so a
		// potion type both pieces grant stays active.
		if (oldMoreItemsItem != null && newMoreItemsItem != null) {
			if (oldMoreItemsItem != newMoreItemsItem) {
				String itemName = oldMoreItemsItem.getIdentifier();
				ItemManager itemManager = new ItemManager(itemName);

				if (!itemManager.exists()) return;

				this.onItemDeEquipPoitonEffects(player, itemManager, itemName);
			}
		}

		// Equip
		if (newMoreItemsItem != null) {

			String itemName = newMoreItemsItem.getIdentifier();
			ItemManager itemManager = new ItemManager(itemName);

			if (!itemManager.exists()) return;

			this.onItemEquip(player, itemManager, itemName);
		}

		// De-equip 
		else if (oldMoreItemsItem != null) {

			String itemName = oldMoreItemsItem.getIdentifier();
			ItemManager itemManager = new ItemManager(itemName);

			if (!itemManager.exists()) return;

			this.onItemDeEquipPoitonEffects(player, itemManager, itemName);
		}

		this.onSetChange(player, event.getOldArmorPiece(), event.getNewArmorPiece());
	}
}
