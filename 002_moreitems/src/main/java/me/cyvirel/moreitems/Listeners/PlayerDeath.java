/*
 * Runs killed-triggered powers when a player dies. Each dropped stack with lore is looked up by
 * the identifier in its last lore line. If the player has the item's permission and level, every
 * registered power whose class simple name matches a Powers entry with a killed trigger is called.
 * Afterwards, items in the RPGInventory passive and active slots get the same treatment when that
 * plugin is enabled.
 */
package me.cyvirel.moreitems.Listeners;

import java.util.List;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Powers.Power;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

import ru.endlesscode.rpginventory.api.InventoryAPI;

public class PlayerDeath implements Listener {
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		Player player = e.getEntity();

		for (ItemStack itemStack : e.getDrops()) {
			if ((itemStack != null) && (itemStack.getItemMeta().hasLore())) {
				// Here the identifier is read straight from the last lore line with its colour
				// markers removed. The slot loops ask MoreItemsItem instead.
				String itemName = itemStack.getItemMeta().getLore()
						.get(itemStack.getItemMeta().getLore().size() - 1).replace("§", "");

				ItemManager itemManager = new ItemManager(itemName);
				if (!itemManager.exists()) {
					continue;
				}
				// When the check fails, a message is sent for that stack and the loop moves on to
				// the next stack.
				if ((itemManager.hasPermission(player)) && (itemManager.hasLevel(player))) {

					if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
						for (String string : itemManager.getConfig()
								.getStringList("MoreItems." + itemName + ".Powers")) {
							// An entry such as "X-killed" splits to [X, killed]. array[1] is the
							// trigger, and the full array goes to the power.
							String[] array = string.split("-");
							if (array[1].equalsIgnoreCase("killed")) {
								// Every registered power whose simple name matches, ignoring case,
								// is called, so two powers with the same name would both fire.
								for (Power power : MoreItems.plugin.getPowerManager().powers) {
									if (array[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
										power.powerEffectKilled(player, array);
									}
								}
							}
						}
					}
				} else {
					player.sendMessage(ChatColor.RED + "You cannot use that item!");
					continue;
				}
			}
		}
		// RPGInventory slot powers run once per death.
		RPGInventorySlots(player);
	}


	/**
	 * Fires "killed" powers for items in the player's RPGInventory passive and active slots. A
	 * slot item goes through the same exists, permission and level checks as a dropped item.
	 */
	public void RPGInventorySlots(Player player) {
		if (!MoreItems.plugin.isRpgInventoryEnabled()) {
			return;
		}
		// Both lists are fetched before either loop runs, and passive items are handled before
		// active ones.
		List<ItemStack> passiveItems = InventoryAPI.getPassiveItems(player);
		List<ItemStack> activeItems = InventoryAPI.getActiveItems(player);
		for (ItemStack passiveItem : passiveItems) {
			if ((passiveItem == null) || (passiveItem.getItemMeta() == null)
					|| (!passiveItem.getItemMeta().hasLore())) {
				continue;
			}
			// Slot items are identified through MoreItemsItem rather than by reading their lore
			// here.
			String itemName = MoreItemsItem.getIdentifierFromItem(passiveItem);
			ItemManager itemManager = new ItemManager(itemName);
			if (!itemManager.exists()) {
				continue;
			}
			// Each slot item that fails the check sends its own message, so one death can send
			// several.
			if ((!itemManager.hasPermission(player)) || (!itemManager.hasLevel(player))) {
				player.sendMessage(ChatColor.RED + "You cannot use that item!");
				continue;
			}
			if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
				for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
					String[] array = string.split("-");
					// Only the killed trigger fires here, and entries with any other trigger are
					// ignored.
					if (array[1].equalsIgnoreCase("killed")) {
						for (Power power : MoreItems.plugin.getPowerManager().powers) {
							if (array[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								power.powerEffectKilled(player, array);
							}
						}
					}
				}
			}
		}

		for (ItemStack activeItem : activeItems) {
			if ((activeItem == null)
					|| (activeItem.getItemMeta() == null)
					|| (!activeItem.getItemMeta().hasLore())) {
				continue;
			}
			String itemName = MoreItemsItem.getIdentifierFromItem(activeItem);
			ItemManager itemManager = new ItemManager(itemName);
			if (!itemManager.exists()) {
				continue;
			}
			if ((!itemManager.hasPermission(player)) || (!itemManager.hasLevel(player))) {
				player.sendMessage(ChatColor.RED + "You cannot use that item!");
				continue;
			}
			if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
				for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
					String[] array = string.split("-");
					if (array[1].equalsIgnoreCase("killed")) {
						for (Power power : MoreItems.plugin.getPowerManager().powers) {
							if (array[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								power.powerEffectKilled(player, array);
							}
						}
					}
				}
			}
		}
	}
}
