/*
 * Runs configured item effects on both sides of an entity-on-entity hit, and rewrites a player's
 * hit damage from item damage ranges. onPlayerDamage first calls damaged, the victim pass. It
 * covers a player hit by any living entity and runs the "damaged" trigger through the victim's
 * held item, armor and RPG slots. The attacker pass then runs the "damage" trigger on a player
 * attacker's own gear. onEntityDamageByEntity separately replaces the damage of a player's hit
 * with a roll from the held item's min-max range, adds critical hits and charges the item
 * durability. Every pass gets an ItemManager for the item and checks canPVP, permission and level.
 * It then sends Miscellaneous entries to the miscellaneous manager and Powers entries to each
 * Power whose class name matches.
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
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.endlesscode.rpginventory.api.InventoryAPI;

public class EntityDamageByEntity implements Listener {
	
	public void damaged(EntityDamageByEntityEvent e) {
		if (!(e.getDamager() instanceof LivingEntity)) return;
			LivingEntity entity = (LivingEntity) e.getDamager();
			// A damager that is not a LivingEntity skips the victim pass, and so does a victim
			// that is not a player. A projectile is such a damager, since projectiles are not
			// living entities.
			if (!(e.getEntity() instanceof Player)) return;
			Player player = (Player) e.getEntity();
			ItemStack itemStack = player.getItemInHand();
			ItemMeta itemMeta = itemStack.getItemMeta();
			held: if(itemMeta != null && itemMeta.hasLore()) {
				
				String itemName = MoreItemsItem.getIdentifierFromItem(itemStack);
				ItemManager itemManager = new ItemManager(itemName);
				// An unknown held item moves straight on to the armor checks.
				if (!itemManager.exists()) break held;
				
				//Ignore if player cannot be damaged
				if (!MoreItems.plugin.canPVP(player)) return;
				
				// In the victim pass a denied held item is skipped without a message, while a
				// denied armor piece below does message the player.
				if(!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
					break held;
				}
	
				// The order per item is miscellaneous entries, then the item's own powers.
				
				//Get miscellaneous alterations
				if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
					for (String miscellaneousEntry : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
						String [] miscellaneousInfo = miscellaneousEntry.split("-");
						// The event itself is passed along, so a miscellaneous entry can act on
						// the hit. Here entity is the attacker, not the victim.
						MoreItems.plugin.getMiscellaneousManager().damaged(e, player, new MoreItemsItem(itemName), entity, miscellaneousInfo);
					} 
				}
				
				if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
					for (String powerEntry : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
						String [] powerInfo = powerEntry.split("-");
						// The "damaged" trigger calls powerEffectDamaged with the victim player
						// first and the attacker second.
						if (powerInfo[1].equalsIgnoreCase("damaged")) {
							for (Power power : MoreItems.plugin.getPowerManager().powers) {
								if (powerInfo[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
									power.powerEffectDamaged (player, entity, powerInfo);
								}
							}
						}
					}
				}
				
			
				
			}
			
			ItemStack boots = player.getInventory().getBoots();  
			ItemStack leggings = player.getInventory().getLeggings();  
			ItemStack chestplate = player.getInventory().getChestplate();  
			ItemStack helmet = player.getInventory().getHelmet();  
			ItemStack armorItemStacks [] = {boots, leggings, chestplate, helmet};
			
			// The order is boots, leggings, chestplate, helmet. An unknown or denied piece is
			// skipped.
			for (ItemStack armorItemStack : armorItemStacks) {
				if (armorItemStack == null) continue;
				if (armorItemStack.getItemMeta() == null) continue;
				if (!armorItemStack.getItemMeta().hasLore()) continue;
				
				String itemName = MoreItemsItem.getIdentifierFromItem(armorItemStack);
				ItemManager itemManager = new ItemManager(itemName);
				if(!itemManager.exists()) continue;
				
				//Ignore if player cannot be damaged
				if (!MoreItems.plugin.canPVP(player)) return;
				
				if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
					player.sendMessage(ChatColor.RED + "You cannot use that item!");
					continue;
				}
					
				if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
					for (String miscellaneousEntry : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
						String [] miscellaneousInfo = miscellaneousEntry.split("-");
						MoreItems.plugin.getMiscellaneousManager().damaged(e, player, new MoreItemsItem(itemName), entity, miscellaneousInfo);
					} 
				}
				
				if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
					for (String powerEntry : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
						String [] powerInfo = powerEntry.split("-");
						if (powerInfo[1].equalsIgnoreCase("damaged")) {
							for (Power power : MoreItems.plugin.getPowerManager().powers) {
								if (powerInfo[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
									power.powerEffectDamaged (player, entity, powerInfo);
								}
							}
						}
					}
				}
			}
			
			// canPVP is tested again because the checks above run only when a known item was
			// found, so a player with no MoreItems gear reaches this line untested.
			if (MoreItems.plugin.canPVP(player)) RPGInventorySlots(player, "damaged", entity);
	}
	
	/**
	 * With ignoreCancelled, a hit that is already cancelled when this handler is called gets no
	 * effects on either side.
	 */
	@EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
	public void onPlayerDamage(EntityDamageByEntityEvent e) {
		//This is so that players and mobs can attack with custom armor/items.
		damaged(e);
		
		// When a player hits a player, both the victim pass above and this attacker pass run on
		// the same event.
		if (!(e.getDamager() instanceof Player)) return;
			Player player = (Player) e.getDamager();
			if (!(e.getEntity() instanceof LivingEntity)) return;
			LivingEntity entity = (LivingEntity) e.getEntity();
			
			ItemStack itemStack = player.getItemInHand();
			ItemMeta itemMeta = itemStack.getItemMeta();
			
			held: if (itemMeta != null && itemMeta.hasLore()) {
				
				String itemName = MoreItemsItem.getIdentifierFromItem(itemStack);
				ItemManager itemManager = new ItemManager(itemName);
				if (!itemManager.exists()) break held;
				
				//Ignore if player cannot be damaged
				if (!MoreItems.plugin.canPVP(player)) return;
				
				// Unlike the victim pass, a denied held item here cancels the whole hit and ends
				// the handler, so no armor or RPG slot effects run either.
				if(!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
					player.sendMessage(ChatColor.RED + "You cannot use that item!");
					e.setCancelled(true);
					return;
				}
				
				//Get miscellaneous alterations
				if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
					for (String miscellaneousEntry : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
						String [] miscellaneousInfo = miscellaneousEntry.split("-");
						// hit takes the attacker and target first and the event fourth, an
						// argument order unlike damaged above.
						MoreItems.plugin.getMiscellaneousManager().hit(player, entity, new MoreItemsItem(itemName), e, miscellaneousInfo);
					} 
				}
				
				if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
					for (String powerEntry : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
						String [] powerInfo = powerEntry.split("-");
						// equalsIgnoreCase needs the whole word to match, so "damaged" entries
						// never fire here, and "damage" entries never fire in the victim pass.
						if (powerInfo[1].equalsIgnoreCase("damage")) {
							for (Power power : MoreItems.plugin.getPowerManager().powers) {
								if (powerInfo[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
									power.powerEffectDamage (player, entity, powerInfo);
								}
							}
						}
					}
				}
			}
			
			ItemStack boots = player.getInventory().getBoots();  
			ItemStack leggings = player.getInventory().getLeggings();  
			ItemStack chestplate = player.getInventory().getChestplate();  
			ItemStack helmet = player.getInventory().getHelmet();  
			ItemStack armorItemStacks [] = {boots, leggings, chestplate, helmet};
			
			for (ItemStack armorItemStack : armorItemStacks) {
				if (armorItemStack == null) continue;
				if (armorItemStack.getItemMeta() == null) continue;
				if (!armorItemStack.getItemMeta().hasLore()) continue;
				
				String itemName = MoreItemsItem.getIdentifierFromItem(armorItemStack);
				ItemManager itemManager = new ItemManager(itemName);
				if(!itemManager.exists()) continue;
				
				//Ignore if player cannot be damaged
				if (!MoreItems.plugin.canPVP(player)) return;
				
				// A denied armor piece also cancels the hit. Effects of the held item and of
				// earlier pieces have already run by then.
				if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
					player.sendMessage(ChatColor.RED + "You cannot use that item!");
					e.setCancelled(true);
					return;
				}
					
				if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
					for (String miscellaneousEntry : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
						String [] miscellaneousInfo = miscellaneousEntry.split("-");
						MoreItems.plugin.getMiscellaneousManager().hit(player, entity, new MoreItemsItem(itemName), e, miscellaneousInfo);
					} 
				}
				
				if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
					for (String powerEntry : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
						String [] powerInfo = powerEntry.split("-");
						if (powerInfo[1].equalsIgnoreCase("damage")) {
							for (Power power : MoreItems.plugin.getPowerManager().powers) {
								if (powerInfo[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
									power.powerEffectDamage (player, entity, powerInfo);
								}
							}
						}
					}
				}
			}
			
			// RPG slot items run the "damage" trigger. There a denied item is only skipped with a
			// message and does not cancel the hit.
			if (MoreItems.plugin.canPVP(player)) RPGInventorySlots(player, "damage", entity);
	}
	
	/**
	 * damageType selects both the trigger to match and the Power method to call. A value other
	 * than "damage" or "damaged" runs nothing. A slot item goes through the same use rule as a
	 * held item.
	 */
	public void RPGInventorySlots (Player player, String damageType, LivingEntity entity) {
		if (!MoreItems.plugin.isRpgInventoryEnabled()) return;
		
		List<ItemStack> passiveItems = InventoryAPI.getPassiveItems(player);
		List<ItemStack> activeItems = InventoryAPI.getActiveItems(player);
		
		// Passive slot items come first, then active ones. Each needs lore and a known identifier
		// that passes the use rule.
		for (ItemStack passiveItem : passiveItems) {
			if (passiveItem == null) continue;
			if (passiveItem.getItemMeta() == null) continue;
			if (!passiveItem.getItemMeta().hasLore()) continue;
			
			String itemName = MoreItemsItem.getIdentifierFromItem(passiveItem);
			ItemManager itemManager = new ItemManager(itemName);
			if (!itemManager.exists()) continue;
			if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
				player.sendMessage(ChatColor.RED + "You cannot use that item!");
				continue;
			}
			
			if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
				for (String powerEntry : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
					String [] powerInfo = powerEntry.split("-");
					if (powerInfo[1].equalsIgnoreCase(damageType)) {
						for (Power power : MoreItems.plugin.getPowerManager().powers) {
							if (powerInfo[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								if (damageType.equalsIgnoreCase("damage")) {
									power.powerEffectDamage(player, entity, powerInfo);
								} else if (damageType.equalsIgnoreCase("damaged")) {
									power.powerEffectDamaged(player, entity, powerInfo);
								}
							}
						}
					}
				}
			}
		}
		
		// Active slots repeat the passive loop's checks and the same trigger-based dispatch.
		for (ItemStack activeItem : activeItems) {
			if (activeItem == null) continue;
			if (activeItem.getItemMeta() == null) continue;
			if (!activeItem.getItemMeta().hasLore()) continue;
			
			String itemName = MoreItemsItem.getIdentifierFromItem(activeItem);
			ItemManager itemManager = new ItemManager(itemName);
			if (!itemManager.exists()) continue;
			if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
				player.sendMessage(ChatColor.RED + "You cannot use that item!");
				continue;
			}
			
			if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
				for (String powerEntry : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
					String [] powerInfo = powerEntry.split("-");
					if (powerInfo[1].equalsIgnoreCase(damageType)) {
						for (Power power : MoreItems.plugin.getPowerManager().powers) {
							if (powerInfo[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								if (damageType.equalsIgnoreCase("damage")) {
									power.powerEffectDamage(player, entity, powerInfo);
								} else if (damageType.equalsIgnoreCase("damaged")) {
									power.powerEffectDamaged(player, entity, powerInfo);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Both bounds are inclusive, so randInt(1, 100) gives one of 100 values. min must not exceed
	 * max, since Random.nextInt throws for a bound of zero or less.
	 */
	public int randInt(int min, int max) {
		Random rand = new Random();
		// For example, randInt(4, 8) calls nextInt(5), which yields 0 to 4, and adding 4 gives 4
		// to 8.
		int randInt = rand.nextInt((max - min) + 1) + min;
		return randInt;
	}
	
	//Applies custom damage ranges, critical hits and durability loss
	@EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
	public void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
		
		if(e.isCancelled()) return;
			
		// Only player damagers are handled, so a mob's attack keeps the damage the game worked
		// out.
		if(e.getDamager() instanceof Player) {
			Player player = (Player) e.getDamager();
			ItemStack itemStack = player.getItemInHand();
			ItemMeta itemMeta = itemStack.getItemMeta();
			if(itemMeta != null && itemMeta.hasLore()) {
				
				String itemName = MoreItemsItem.getIdentifierFromItem(itemStack);
				// The ItemManager is built before canPVP is tested. When canPVP fails, neither the
				// damage nor the durability changes.
				ItemManager itemManager = new ItemManager(itemName);
				
				//Ignore if player cannot be damaged
				if (!MoreItems.plugin.canPVP(player)) return;
				
				//Damage range adjustment
				if (!(itemManager.getDamage("min") == -1 && itemManager.getDamage("max") == -1)) {
					// This line is reached only when at least one damage bound is not -1. When
					// both are -1, the event damage stays as it was. A bow returns here, which
					// also skips the durability step.
					if (itemManager.getMoreItemsMaterial().getMaterial() == Material.BOW) return;
					// randomNum is the crit roll, from 1 to 100, and is separate from the damage
					// roll on the next line.
					int randomNum = randInt(1, 100);
					// The damage is a whole number drawn inclusively from the range and then held
					// as a double, so min 4 and max 8 give one of 4, 5, 6, 7 or 8.
					double damage = randInt(itemManager.getDamage("min"), itemManager.getDamage("max"));
					// With critChance 5, a randomNum from 96 to 100 is a crit. That is 5 of 100
					// values, and critChance 0 never crits.
					if (randomNum > (100 - MoreItems.plugin.getConfig().getInt("critChance"))) {
						player.sendMessage(ChatColor.GOLD + "CRITICAL HIT");
						// critBuff / 100f is float division, so critBuff 25 adds a quarter instead
						// of truncating to zero. With critBuff 50, a rolled 6 becomes 6 + 6 × 0.5
						// = 9.
						damage = damage + (damage * (MoreItems.plugin.getConfig().getInt("critBuff") / 100f));
					}
					// setDamage replaces the game's damage outright with the rolled value,
					// including any crit bonus.
					e.setDamage(damage);
				}
				
				//Durability adjuster
				if(!itemManager.exists()) return;
				
				// Every hit with a known held item costs it 1 through updateItemDurability,
				// whether or not a damage range was applied.
				MoreItemsItem moreItemsItem = new MoreItemsItem(itemName);
				moreItemsItem.updateItemDurability(player, itemStack, 1);
				
		
			}
		}
	}
}
