/*
 * Fires click-triggered powers for a player's held item and worn armor on every interact event.
 * Each item's config key is its last lore line with the section signs removed. A Powers entry
 * written as Name-left or Name-right fires only when the event's action is the matching air or
 * block click. The held item is processed first, then boots, leggings, chestplate and helmet in
 * that order. A failed permission or level check messages the player and ends the handler, so
 * nothing after that item runs.
 */
package me.cyvirel.moreitems.Listeners;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Powers.Power;
import me.cyvirel.moreitems.Powers.PowerManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerInteract implements Listener {

    boolean isWearingArmor = false;

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();

		//Checks Player Held Item
		ItemStack itemStack = event.getPlayer().getItemInHand();
		// An empty hand can give null meta, so the null check must come before hasLore.
		ItemMeta itemMeta = itemStack.getItemMeta();

		if (itemMeta != null && itemMeta.hasLore()) {
			String itemName = itemMeta.getLore().get(itemMeta.getLore().size() - 1).replaceAll("§", "");
			ItemManager itemManager = new ItemManager(itemName);
			if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
				player.sendMessage(ChatColor.RED + "You cannot use that item!");
				// Returning here also skips every armor piece, not just the held item.
				return;
			}

			//Powers
			if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
				for (String powerName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
					String[] split = powerName.split("-");
					// Only "left" and "right" triggers are handled here. Other triggers belong to
					// the other listeners.
					if (!split[1].equalsIgnoreCase("right") && !split[1].equalsIgnoreCase("left")) {
						continue;
					}
					// Left-click powers need LEFT_CLICK_BLOCK or LEFT_CLICK_AIR, and right-click
					// powers need the matching RIGHT_CLICK actions. A PHYSICAL action, such as
					// stepping on a pressure plate, fires neither.
					if (split[1].equalsIgnoreCase("left") && (event.getAction() != Action.LEFT_CLICK_BLOCK && event.getAction() != Action.LEFT_CLICK_AIR)) {
						continue;
					}
					if (split[1].equalsIgnoreCase("right") && (event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_AIR)) {
						continue;
					}
					for (Power power : PowerManager.powers) {
						if (split[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
							// The power receives the raw event, so it can read the action or
							// clicked block itself. Every class whose simple name matches
							// split[0], ignoring case, runs.
							power.powerEffectInteract(event.getPlayer(), event, split);
						}
					}
				}
			}
		}
		//Checks Player Armor Items
		ItemStack boots = player.getInventory().getBoots();
		ItemStack leggings = player.getInventory().getLeggings();
		ItemStack chestplate = player.getInventory().getChestplate();
		ItemStack helmet = player.getInventory().getHelmet();

		// Worn armor with left or right powers also fires on clicks, whatever item is in hand.
		ItemStack[] armorStack = { boots, leggings, chestplate, helmet };
		for (ItemStack armorItemStack : armorStack) {
			if (armorItemStack != null) {
				if (armorItemStack.getItemMeta() != null) {
					if (armorItemStack.getItemMeta().hasLore()) {
						String itemName = armorItemStack.getItemMeta().getLore().get(armorItemStack.getItemMeta().getLore().size() - 1).replaceAll("§", "");
						ItemManager itemManager = new ItemManager(itemName);
						if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
							player.sendMessage(ChatColor.RED + "You cannot use that item!");
							// One failing armor piece ends the handler, so pieces after it in the
							// boots-to-helmet order do not fire.
							return;
						}

						//Powers
						if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
							for (String powerName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
								String[] split = powerName.split("-");
								if (!split[1].equalsIgnoreCase("right") && !split[1].equalsIgnoreCase("left")) {
									continue;
								}
								if (split[1].equalsIgnoreCase("left") && (event.getAction() != Action.LEFT_CLICK_BLOCK && event.getAction() != Action.LEFT_CLICK_AIR)) {
									continue;
								}
								if (split[1].equalsIgnoreCase("right") && (event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_AIR)) {
									continue;
								}
								for (Power power : PowerManager.powers) {
									if (split[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
										power.powerEffectInteract(event.getPlayer(), event, split);
									}
								}
							}
						}

					}
				}
			}
		}

	}

}
