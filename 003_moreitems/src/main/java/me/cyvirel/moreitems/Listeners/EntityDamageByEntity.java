/*
 * Runs custom item effects when one entity damages another. The handlers cover three cases. A
 * projectile fired by a living entity can hit a player. A living attacker can hit a player. A
 * player can hit a living entity, either with a projectile they shot or in melee. In every case an
 * item's config key comes from the last lore line of the held item or of an armor piece, and
 * ItemManager checks the player's permission and level for it. Its Powers entries are then matched
 * by trigger word to the registered Power classes, and its Miscellaneous entries are handed to the
 * plugin's miscellaneous manager.
 */
package me.cyvirel.moreitems.Listeners;

import java.util.Random;

import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.Powers.Power;
import me.cyvirel.moreitems.Powers.PowerManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EntityDamageByEntity implements Listener {
	/**
	 * Handles a projectile from a living shooter hitting a player. The shooter is passed to the
	 * player's held item and armor effects as the other party, using the "damaged" trigger.
	 * Nothing here cancels or changes the hit.
	 */
	public void damagedArrow(EntityDamageByEntityEvent event) {
		if (!(event.getDamager() instanceof Projectile)) {
			return;
		}
		Projectile arrow = (Projectile) event.getDamager();
		// Effects need the attacker as a LivingEntity, so a projectile whose shooter is not one is
		// ignored.
		if (!(arrow.getShooter() instanceof LivingEntity)) {
			return;
		}
		LivingEntity living = (LivingEntity) arrow.getShooter();
		if (!(event.getEntity() instanceof Player)) {
			return;
		}
		Player player = (Player) event.getEntity();

		//Checks Player Held Item
		ItemStack itemStack = player.getItemInHand();
		// getItemMeta can be null, as for an empty hand, so the null check below must come before
		// hasLore.
		ItemMeta itemMeta = itemStack.getItemMeta();

		held: if (itemMeta != null && itemMeta.hasLore()) {
			// The config key is the last lore line with every section sign removed, and the
			// colour-code letters stay in. For example, "§6Blade" becomes "6Blade" and is looked
			// up as "MoreItems.6Blade".
			String itemName = itemMeta.getLore().get(itemMeta.getLore().size() - 1).replaceAll("§", "");
			ItemManager itemManager = new ItemManager(itemName);
			// If the player lacks the permission or level, the player is told and the held item's
			// effects are skipped; the armor is still checked.
			if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
				player.sendMessage(ChatColor.RED + "You cannot use that item!");
				break held;
			}
			//Miscellaneous
			if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
				// Miscellaneous entries are not filtered by trigger here. Each one is split on "-"
				// and the whole array is passed on for the manager to interpret.
				for (String miscellaenousName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
					String[] split = miscellaenousName.split("-");
					Main.getMiscellaneousManager().damaged(event, player, MoreItemsItem.castToMoreItem(itemStack), living, split);
				}
			}
			//Powers
			if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
				for (String powerName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
					// Each Powers entry must contain a "-", or split[1] throws. For example,
					// "Name-damaged-5" splits to ["Name", "damaged", "5"], and the full array
					// reaches the power so extra parts act as arguments.
					String[] split = powerName.split("-");
					if (!split[1].equalsIgnoreCase("damaged")) {
						continue;
					}
					// A power runs when its class's simple name equals split[0], ignoring case. If
					// no registered class matches, the entry does nothing.
					for (Power power : PowerManager.powers) {
						if (split[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
							power.powerEffectDamaged(player, living, split);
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

		// Pieces are checked in the order boots, leggings, chestplate, helmet. A piece that fails
		// the check is skipped, and the pieces after it are still checked.
		ItemStack[] armorStack = { boots, leggings, chestplate, helmet };
		// An empty armor slot yields null, so each piece is null-checked before its meta is read.
		for (ItemStack armorItemStack : armorStack) {
			if (armorItemStack != null) {
				if (armorItemStack.getItemMeta() != null) {
					if (armorItemStack.getItemMeta().hasLore()) {
						// Armor pieces use the same last-lore-line naming as the held item.
						String itemName = armorItemStack.getItemMeta().getLore().get(armorItemStack.getItemMeta().getLore().size() - 1).replaceAll("§", "");
						ItemManager itemManager = new ItemManager(itemName);
						if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
							player.sendMessage(ChatColor.RED + "You cannot use that item!");
							continue;
						}
						//Miscellaneous
						if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
							for (String miscellaenousName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
								String[] split = miscellaenousName.split("-");
								Main.getMiscellaneousManager().damaged(event, player, MoreItemsItem.castToMoreItem(armorItemStack), living, split);
							}
						}
						//Powers
						if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
							for (String powerName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
								String[] split = powerName.split("-");
								if (!split[1].equalsIgnoreCase("damaged")) {
									continue;
								}
								for (Power power : PowerManager.powers) {
									if (split[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
										power.powerEffectDamaged(player, living, split);
									}
								}
							}

						}
					}
				}
			}
		}

	}

	/**
	 * Handles a living damager hitting a player. If the held item fails the check, its effects are
	 * skipped silently. If an armor piece fails, the player is told and that piece is skipped.
	 * Neither cancels the hit.
	 */
	public void damaged(EntityDamageByEntityEvent event) {
		// Only living attackers pass, so projectile hits are not handled here.
		if (!(event.getDamager() instanceof LivingEntity)) {
			return;
		}
		LivingEntity living = (LivingEntity) event.getDamager();
		if (!(event.getEntity() instanceof Player)) {
			return;
		}
		Player player = (Player) event.getEntity();

		//Checks Player Held Item
		ItemStack itemStack = player.getItemInHand();
		ItemMeta itemMeta = itemStack.getItemMeta();

		// The labelled block lets a failed check jump past the held item's effects while the armor
		// loop still runs.
		held: if (itemMeta != null && itemMeta.hasLore()) {
			String itemName = itemMeta.getLore().get(itemMeta.getLore().size() - 1).replaceAll("§", "");
			ItemManager itemManager = new ItemManager(itemName);
			if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
				break held;
			}
			//Miscellaneous
			if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
				// Each entry is passed split on "-", along with the attacking entity as the other
				// party.
				for (String miscellaenousName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
					String[] split = miscellaenousName.split("-");
					Main.getMiscellaneousManager().damaged(event, player, MoreItemsItem.castToMoreItem(itemStack), living, split);
				}
			}
			//Powers
			if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
				// Only entries whose second part is "damaged" fire here. "damage" entries belong
				// to the attacker's side.
				for (String powerName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
					String[] split = powerName.split("-");
					if (!split[1].equalsIgnoreCase("damaged")) {
						continue;
					}
					for (Power power : PowerManager.powers) {
						if (split[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
							power.powerEffectDamaged(player, living, split);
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

		ItemStack[] armorStack = { boots, leggings, chestplate, helmet };
		for (ItemStack armorItemStack : armorStack) {
			if (armorItemStack != null) {
				if (armorItemStack.getItemMeta() != null) {
					if (armorItemStack.getItemMeta().hasLore()) {
						// Each armor piece is judged on its own, so one piece failing does not
						// block the others.
						String itemName = armorItemStack.getItemMeta().getLore().get(armorItemStack.getItemMeta().getLore().size() - 1).replaceAll("§", "");
						ItemManager itemManager = new ItemManager(itemName);
						if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
							player.sendMessage(ChatColor.RED + "You cannot use that item!");
							continue;
						}
						//Miscellaneous
						if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
							for (String miscellaenousName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
								String[] split = miscellaenousName.split("-");
								Main.getMiscellaneousManager().damaged(event, player, MoreItemsItem.castToMoreItem(armorItemStack), living, split);
							}
						}
						//Powers
						if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
							for (String powerName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
								String[] split = powerName.split("-");
								if (!split[1].equalsIgnoreCase("damaged")) {
									continue;
								}
								for (Power power : PowerManager.powers) {
									if (split[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
										power.powerEffectDamaged(player, living, split);
									}
								}
							}

						}
					}
				}
			}
		}
	}

	@EventHandler
	public void onPlayerDamage(EntityDamageByEntityEvent event) {
		// This branch covers a projectile shot by a player hitting any living entity. Only the
		// held item's "damage" powers run, and Miscellaneous entries are not used.
		if (event.getDamager() instanceof Projectile) {
			Projectile arrow = (Projectile) event.getDamager();
			if (arrow.getShooter() instanceof Player) {
				Player player = (Player) arrow.getShooter();
				if (event.getEntity() instanceof LivingEntity) {
					LivingEntity living = (LivingEntity) event.getEntity();
				//Checks Player Held Item
				ItemStack itemStack = player.getItemInHand();
				ItemMeta itemMeta = itemStack.getItemMeta();

				if (itemMeta != null && itemMeta.hasLore()) {
					String itemName = itemMeta.getLore().get(itemMeta.getLore().size() - 1).replaceAll("§", "");
					ItemManager itemManager = new ItemManager(itemName);
					// Failing the permission or level check cancels the whole hit and returns, so
					// no power fires.
					if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
						player.sendMessage(ChatColor.RED + "You cannot use that item!");
						event.setCancelled(true);
						return;
					}
					//Powers
					if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
						for (String powerName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
							String[] split = powerName.split("-");
							// The attacker's side uses the trigger "damage", while the victim's
							// side uses "damaged".
							if (!split[1].equalsIgnoreCase("damage")) {
								continue;
							}
							for (Power power : PowerManager.powers) {
								if (split[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
									power.powerEffectDamage(player, living, split);
								}
							}
						}

					}
				}
			}
		}
	}
		// Victim-side effects for any living attacker run first. The attacker's weapon and armor
		// effects below run afterwards on the same event.
		damaged(event);

		if (event.getDamager() instanceof Player) {
			Player player = (Player) event.getDamager();
			if (event.getEntity() instanceof LivingEntity) {
				LivingEntity living = (LivingEntity) event.getEntity();
				//Checks Player Held Item
				ItemStack itemStack = player.getItemInHand();
				ItemMeta itemMeta = itemStack.getItemMeta();

				if (itemMeta != null && itemMeta.hasLore()) {
					// Only an item whose first lore line starts with dark gray "Damage" gets its
					// damage rolled from the item's configured range.
					if (itemMeta.getLore().get(0).startsWith(ChatColor.DARK_GRAY + "Damage")) {
						String itemName = itemMeta.getLore().get(itemMeta.getLore().size() - 1).replaceAll("§", "");
						ItemManager itemManager = new ItemManager(itemName);
						if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
							player.sendMessage(ChatColor.RED + "You cannot use that item!");
							event.setCancelled(true);
							return;
						}
						// The roll is from 0 to 100 inclusive, which gives 101 possible values.
						int critChance = randInt(0, 100);
						// The hit's base damage is drawn uniformly between the item's "min" and
						// "max" values, inclusive.
						int randomNumber = randInt(itemManager.getDamage("min"), itemManager.getDamage("max"));
						double cDamage = randomNumber;
						// A crit happens when the roll is at least 100 minus the configured
						// critChance. With critChance 10, rolls 90 to 100 crit, which is 11 of the
						// 101 values.
						if (critChance >= 100 - Main.plugin.getConfig().getInt("critChance")) {
							player.sendMessage(ChatColor.GOLD + "CRITICAL HIT");
							// The float cast keeps critBuff / 100 from truncating to 0. With a
							// roll of 8 and critBuff 50, the damage becomes 8 + 8 × 0.5 = 12.0.
							cDamage = (cDamage + (cDamage * ((float) Main.plugin.getConfig().getInt("critBuff") / 100)));
						}
						// This replaces the event's damage rather than adding to it.
						event.setDamage(cDamage);
					}
				}

				// The held item's permission and level are checked again here, because items
				// without the "Damage" lore skipped the check above.
				if (itemMeta != null && itemMeta.hasLore()) {
					String itemName = itemMeta.getLore().get(itemMeta.getLore().size() - 1).replaceAll("§", "");
					ItemManager itemManager = new ItemManager(itemName);
					if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
						player.sendMessage(ChatColor.RED + "You cannot use that item!");
						event.setCancelled(true);
						return;
					}
					//Miscellaneous
					if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
						for (String miscellaenousName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
							String[] split = miscellaenousName.split("-");
							// Melee hits use the manager's hit path, with the player as the
							// attacker.
							Main.getMiscellaneousManager().hit(player, living, MoreItemsItem.castToMoreItem(itemStack), event, split);
						}
					}
					//Powers
					if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
						for (String powerName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
							String[] split = powerName.split("-");
							if (!split[1].equalsIgnoreCase("damage")) {
								continue;
							}
							for (Power power : PowerManager.powers) {
								if (split[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
									power.powerEffectDamage(player, living, split);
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

				ItemStack[] armorStack = { boots, leggings, chestplate, helmet };
				// Unlike the victim side, a failing armor piece here cancels the hit and stops the
				// loop, so pieces after it are not processed.
				for (ItemStack armorItemStack : armorStack) {
					if (armorItemStack != null) {
						if (armorItemStack.getItemMeta() != null) {
							if (armorItemStack.getItemMeta().hasLore()) {
								String itemName = armorItemStack.getItemMeta().getLore().get(armorItemStack.getItemMeta().getLore().size() - 1).replaceAll("§", "");
								ItemManager itemManager = new ItemManager(itemName);
								if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
									player.sendMessage(ChatColor.RED + "You cannot use that item!");
									event.setCancelled(true);
									return;
								}
								//Miscellaneous
								if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
									for (String miscellaenousName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
										String[] split = miscellaenousName.split("-");
										Main.getMiscellaneousManager().hit(player, living, MoreItemsItem.castToMoreItem(armorItemStack), event, split);
									}
								}
								//Powers
								if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
									for (String powerName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
										String[] split = powerName.split("-");
										if (!split[1].equalsIgnoreCase("damage")) {
											continue;
										}
										for (Power power : PowerManager.powers) {
											if (split[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
												power.powerEffectDamage(player, living, split);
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
	}


	/**
	 * Both bounds are included. For randInt(3, 7), nextInt(5) gives 0 to 4, and adding 3 gives 3
	 * to 7. A max below min makes the bound non-positive, and nextInt throws.
	 */
	public int randInt(int min, int max) {
		Random rand = new Random();
		int randomNum = rand.nextInt((max - min) + 1) + min;

		return randomNum;
	}
}
