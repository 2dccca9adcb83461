/*
 * Applies custom-item effects when a projectile hits an entity, in two independent branches that
 * can both run for one event. In the first branch, a player hit by a projectile from a living
 * shooter fires effects from three sources in turn: the item in their hand, then each worn armor
 * piece, then any RPG Inventory slots. Each item's Miscellaneous entries and its Powers entries
 * tagged "damaged" are used. In the second branch, a player shooter holding a configured bow has
 * the event damage replaced by a random roll, with a chance of a critical bonus.
 */
package me.cyvirel.moreitems.Listeners;

import java.util.List;
import java.util.Random;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Powers.Power;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.endlesscode.rpginventory.api.InventoryAPI;

public class BowDamage implements Listener {
	@EventHandler
	public void damagedArrow(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof Projectile) {
			if (((Projectile) e.getDamager()).getShooter() instanceof LivingEntity) {
				// The shooter is any living entity here; it is passed to powers as the attacker.
				LivingEntity shooter = (LivingEntity) ((Projectile) e.getDamager()).getShooter();
				if (e.getEntity() instanceof Player) {
					Player target = (Player) e.getEntity();
					ItemStack itemStack = target.getItemInHand();
					ItemMeta itemMeta = itemStack.getItemMeta();
					if (itemMeta != null) {
						if (itemMeta.hasLore()) {
							// The labelled block lets break held skip only the held item's
							// effects, so armor and RPG Inventory slots are still processed.
							held: {
								String itemName = MoreItemsItem.getIdentifierFromItem(itemStack);
								ItemManager itemManager = new ItemManager(itemName);
								if (!itemManager.exists())
									break held;
								// Returning here, rather than breaking, skips the armor, the RPG
								// Inventory slots and the shooter branch for this whole event.
								if (!MoreItems.plugin.canPVP(target))
									return;
								// If the target lacks permission or level for their held item, the
								// target gets the message and the item's effects are skipped.
								if (!itemManager.hasPermission(target) || !itemManager.hasLevel(target)) {
									target.sendMessage(ChatColor.RED + "You cannot use that item!");
									break held;
								}
								if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
									for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
										// Each entry is split on "-", and the full array is passed
										// on.
										String[] array = string.split("-");
										MoreItems.plugin.getMiscellaneousManager().damaged(e, target, new MoreItemsItem(itemName), shooter, array);
									}
								}
								if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
									for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
										// A Powers entry such as "Fire-damaged-5" splits into
										// ["Fire", "damaged", "5"]. Element 0 is matched
										// case-insensitively against each power's simple class
										// name, and element 1 must be "damaged". Each entry needs
										// at least two parts.
										String[] array = string.split("-");
										if (!array[1].equalsIgnoreCase("damaged")) {
											continue;
										}
										for (Power power : MoreItems.plugin.getPowerManager().powers) {
											if (array[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
												power.powerEffectDamaged(target, shooter, array);
											}
										}
									}
								}
							}
						}
					}
					ItemStack boots = target.getInventory().getBoots();
					ItemStack leggings = target.getInventory().getLeggings();
					ItemStack chestplate = target.getInventory().getChestplate();
					ItemStack helmet = target.getInventory().getHelmet();
					// Pieces are processed in the order boots, leggings, chestplate, helmet. Empty
					// slots are null and are skipped.
					for (ItemStack armorstack : new ItemStack[]{boots, leggings, chestplate, helmet}) {
						if (armorstack != null) {
							if (armorstack.getItemMeta() != null) {
								if (armorstack.getItemMeta().hasLore()) {
									String itemName = MoreItemsItem.getIdentifierFromItem(armorstack);
									ItemManager itemManager = new ItemManager(itemName);
									if (!itemManager.exists())
										continue;
									// Armor is only looked at after the held item has passed or
									// been skipped, so this check can still end the whole event.
									if (!MoreItems.plugin.canPVP(target))
										return;
									if (!itemManager.hasPermission(target) || !itemManager.hasLevel(target)) {
										target.sendMessage(ChatColor.RED + "You cannot use that item!");
										continue;
									}
									if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
										for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
											String[] array = string.split("-");
											MoreItems.plugin.getMiscellaneousManager().damaged(e, target, new MoreItemsItem(itemName), shooter, array);
										}
									}
									if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
										for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
											String[] array = string.split("-");
											if (!array[1].equalsIgnoreCase("damaged")) {
												continue;
											}
											for (Power power : MoreItems.plugin.getPowerManager().powers) {
												if (array[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
													power.powerEffectDamaged(target, shooter, array);
												}
											}
										}
									}
								}
							}
						}
					}
					// This is checked again because the target may hold and wear no plugin items,
					// in which case no earlier canPVP check ran. The hit player becomes the
					// method's player and the shooter becomes its target.
					if (MoreItems.plugin.canPVP(target))
						RPGInventorySlots(target, "damaged", shooter);
				}
			}
			if (((Projectile) e.getDamager()).getShooter() instanceof Player) {
				Player shooter = (Player) ((Projectile) e.getDamager()).getShooter();
				ItemStack itemStack = shooter.getItemInHand();
				ItemMeta itemMeta = itemStack.getItemMeta();
				if (itemMeta != null) {
					// Unlike the target branch, the shooter's item must have a first lore line
					// starting with dark gray "Damage".
					if ((itemMeta.hasLore()) && (itemMeta.getLore().get(0).startsWith(ChatColor.DARK_GRAY + "Damage"))) {
						String itemName = MoreItemsItem.getIdentifierFromItem(itemStack);
						ItemManager itemManager = new ItemManager(itemName);
						if (!itemManager.exists())
							return;
						if (!MoreItems.plugin.canPVP(shooter))
							return;
						if (!itemManager.hasPermission(shooter) || !itemManager.hasLevel(shooter)) {
							shooter.sendMessage(ChatColor.RED + "You cannot use that item!");
							// An unusable weapon cancels the hit entirely instead of only skipping
							// the custom damage.
							e.setCancelled(true);
							return;
						}
						if (itemManager.getMoreItemsMaterial().getMaterial() != Material.BOW)
							return;
						// randInt is inclusive at both ends, so this yields 0 to 100, which is 101
						// possible values.
						int randomNum = randInt(0, 100);
						// The base damage is a whole number between the item's min and max, both
						// inclusive.
						double damage = randInt(itemManager.getDamage("min"), itemManager.getDamage("max"));
						// With critChance 10 the threshold is 90, so rolls 90 to 100 crit (11 of
						// 101 values). With critBuff 50 and a roll of 8, the damage becomes 8 + 8
						// × 0.5 = 12.
						if (randomNum >= 100 - MoreItems.plugin.getConfig().getInt("critChance")) {
							shooter.sendMessage(ChatColor.GOLD + "CRITICAL HIT");
							damage += damage * (MoreItems.plugin.getConfig().getInt("critBuff") / 100.0F);
						}
						e.setDamage(damage);
					}
				}
			}
		}
	}
	/**
	 * Fires powers from RPG Inventory passive slots, then active slots, for the given trigger, once
	 * per hit. A slot item that is not a plugin item is skipped, and one the player may not use
	 * is skipped with the held item's refusal. Does nothing when that support is off.
	 */
	public void RPGInventorySlots(Player player, String damageType, LivingEntity target) {
		// Both lists are read before any power fires, so passive items always fire before active
		// ones.
		if (!MoreItems.plugin.isRpgInventoryEnabled()) return;
		List<ItemStack> passiveItems = InventoryAPI.getPassiveItems(player);
		List<ItemStack> activeItems = InventoryAPI.getActiveItems(player);
		for (ItemStack stack : passiveItems) {
			if (stack != null) {
				if (stack.getItemMeta() != null) {
					if (stack.getItemMeta().hasLore()) {
						String itemName = MoreItemsItem.getIdentifierFromItem(stack);
						ItemManager itemManager = new ItemManager(itemName);
						if (!itemManager.exists())
							continue;
						if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
							player.sendMessage(ChatColor.RED + "You cannot use that item!");
							continue;
						}
						if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
							for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
								String[] array = string.split("-");
								if (!array[1].equalsIgnoreCase(damageType)) {
									continue;
								}
								for (Power power : MoreItems.plugin.getPowerManager().powers) {
									if (array[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
										// Both "damage" and "damaged" lead to powerEffectDamaged,
										// with the player first and the other entity second. For
										// any other trigger, matching entries pass the filter
										// above but fire nothing.
										if (damageType.equalsIgnoreCase("damage")) 
											power.powerEffectDamaged(player, target, array);
										else if (damageType.equalsIgnoreCase("damaged")) 
											power.powerEffectDamaged(player, target, array);
									}
								}
							}
						}
					}
				}
			}
		}
		// This loop repeats the passive-item checks for the active items.
		for (ItemStack stack : activeItems) {
			if (stack != null) {
				if (stack.getItemMeta() != null) {
					if (stack.getItemMeta().hasLore()) {
						String itemName = MoreItemsItem.getIdentifierFromItem(stack);
						ItemManager itemManager = new ItemManager(itemName);
						if (!itemManager.exists())
							continue;
						if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
							player.sendMessage(ChatColor.RED + "You cannot use that item!");
							continue;
						}
						if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
							for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
								String[] array = string.split("-");
								if (!array[1].equalsIgnoreCase(damageType)) {
									continue;
								}
								for (Power power : MoreItems.plugin.getPowerManager().powers) {
									if (array[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
										if (damageType.equalsIgnoreCase("damage")) 
											power.powerEffectDamaged(player, target, array);
										else if (damageType.equalsIgnoreCase("damaged")) 
											power.powerEffectDamaged(player, target, array);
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
	 * Returns a value in [min, max], both inclusive: nextInt(max - min + 1) gives 0 to max - min,
	 * and min is then added. For example, min 4 and max 7 gives nextInt(4) + 4, which is 4 to 7.
	 * If max is below min, the bound is zero or negative and nextInt throws
	 * IllegalArgumentException.
	 */
	public int randInt(int min, int max) {
		// A new Random is created on every call, and no state is shared between rolls.
		Random rand = new Random();
		int num = rand.nextInt(max - min + 1) + min;
		return num;
	}
}
