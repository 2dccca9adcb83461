/*
 * Applies MoreItems effects to damage events between entities, from both sides of the hit.
 * onPlayerDamage first handles a player's projectile: the shooter's held item and RPGInventory
 * slots run their "damage" Powers. It then calls damaged for the defender side, and for direct
 * player hits it runs the attacker's held item, worn armor and slot items through Miscellaneous
 * hit handlers and "damage" Powers. After that it replaces the damage with a rolled value for
 * non-bow items whose first lore line is the dark grey "Damage" text. A failed permission or level
 * check on the attacker's held item or armor cancels the event, and onEntityDamageByEntity
 * separately calls updateItemDurability with 1 for a lore item that a melee attacker is holding.
 */
package me.cyvirel.moreitems.Listeners;

import java.util.HashMap;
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

public class EntityDamageByEntity implements Listener {

	private HashMap<String, Long> damageCooldownMap = new HashMap<>();
	
	/**
	 * Defender side: runs the "damaged" entries of the hit player's held item and worn armor. If
	 * the held item fails the permission or level check, it is skipped without cancelling. If a
	 * worn piece fails, it is skipped and the hit player is told.
	 */
	public void damaged(EntityDamageByEntityEvent e) {
		// Only direct hits by a living damager pass; for an arrow the damager is the projectile
		// itself, so projectile hits on players get their defender effects from the projectile
		// listener.
		if (!(e.getDamager() instanceof LivingEntity)) return;
		LivingEntity damager = (LivingEntity)e.getDamager();
		
		if (!(e.getEntity() instanceof Player)) return;
		Player p = (Player)e.getEntity();

		// Item Held
		ItemStack i = p.getItemInHand();
		ItemMeta im = i.getItemMeta();
		
		// break held leaves only this block, so armor and slot items are still processed when the
		// held item is unknown or not allowed.
		held: if (im != null && im.hasLore()) {
			
			String item = MoreItemsItem.getIdentifierFromItem(i);
			ItemManager itemcon = new ItemManager(item);

			if (!itemcon.exists()) break held;
			if (!itemcon.hasPermission(p)) break held;
			if (!itemcon.hasLevel(p)) break held;
			
			// Miscellaneous
			if (itemcon.getConfig().contains("MoreItems." + item + ".Miscellaneous")) {
				for (String m : itemcon.getConfig().getStringList("MoreItems." + item + ".Miscellaneous")) {
					// Miscellaneous entries are handed over whole, with no trigger filter; the
					// defender side calls damaged and the attacker side calls hit.
					String[] s = m.split("-");
					MoreItems.plugin.getMiscellaneousManager().damaged(e, p, MoreItemsItem.castToMoreItem(i), damager, s);
				}
			}
			
			// Powers
			if (itemcon.getConfig().contains("MoreItems." + item + ".Powers")) {
				for (String m : itemcon.getConfig().getStringList("MoreItems." + item + ".Powers")) {
					// Entries read name-trigger-...: s[0] is matched case-insensitively to a
					// power's class simple name and s[1] must be "damaged", so each Powers entry
					// needs at least one '-' for s[1] to exist.
					String[] s = m.split("-");

					if (!s[1].equalsIgnoreCase("damaged")) continue;
					
					for (Power power : MoreItems.plugin.getPowerManager().powers) {
						
						if (s[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
							
							power.powerEffectDamaged(p, damager, s);
							
						}
					}
				}
			}
		}

		// Items worn
		ItemStack boots = p.getInventory().getBoots();
		ItemStack leggins = p.getInventory().getLeggings();
		ItemStack chest = p.getInventory().getChestplate();
		ItemStack helmet = p.getInventory().getHelmet();

		// Visited boots, leggings, chestplate, helmet in that order; empty slots may be null and
		// are skipped.
		for (ItemStack ii : new ItemStack[]{boots, leggins, chest, helmet}) {
			
			if (ii != null && ii.getItemMeta() != null && ii.getItemMeta().hasLore()) {
				String item = MoreItemsItem.getIdentifierFromItem(ii);
				ItemManager itemcon = new ItemManager(item);
				
				if (!itemcon.exists()) continue;
				if (!itemcon.hasPermission(p)) {
					p.sendMessage(ChatColor.RED + "You cannot use that item!");
					continue;
				}
				if (!itemcon.hasLevel(p)) {
					p.sendMessage(ChatColor.RED + "You cannot use that item!");
					continue;
				}
				
				// Miscellaneous
				if (itemcon.getConfig().contains("MoreItems." + item + ".Miscellaneous")) {
					for (String m : itemcon.getConfig().getStringList("MoreItems." + item + ".Miscellaneous")) {
						String[] s = m.split("-");
						MoreItems.plugin.getMiscellaneousManager().damaged(e, p, MoreItemsItem.castToMoreItem(ii), damager, s);
					}
				}
				
				// Powers
				if (itemcon.getConfig().contains("MoreItems." + item + ".Powers")) {
					for (String m : itemcon.getConfig().getStringList("MoreItems." + item + ".Powers")) {
						String[] s = m.split("-");

						if (!s[1].equalsIgnoreCase("damaged")) continue;
						
						for (Power power : MoreItems.plugin.getPowerManager().powers) {
							
							if (s[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								
								power.powerEffectDamaged(p, damager, s);
								
							}
						}
					}
				}
			}
		}
		
		// RPGInventory
		RPGInventorySlots(p, "damaged", damager);
	}
	
	@EventHandler
	public void onPlayerDamage(EntityDamageByEntityEvent e) {
			
		// Projectile pass: runs the shooter's "damage" effects only; the damage value itself is
		// set by the projectile listener.
		if (e.getDamager() instanceof Projectile) {
			
			Projectile proj = (Projectile) e.getDamager();
	
			if (proj.getShooter() instanceof Player) {
	
				Player p = (Player) proj.getShooter();
				
				if (e.getEntity() instanceof LivingEntity) {
					
					LivingEntity damaged = (LivingEntity) e.getEntity();
				
					// Item Held
					ItemStack i = p.getItemInHand();
					ItemMeta im = i.getItemMeta();
					
					if (im != null && im.hasLore()) {
					
						String item = MoreItemsItem.getIdentifierFromItem(i);
						ItemManager itemcon = new ItemManager(item);
						
						// Returns from the whole handler and skips damaged(e); for a projectile
						// hit damaged would return at once anyway, since its damager is not
						// living.
						if (!itemcon.exists()) return;
						if (!itemcon.hasPermission(p)) {
							p.sendMessage(ChatColor.RED + "You cannot use that item!");
							e.setCancelled(true);
							return;
						}
						if (!itemcon.hasLevel(p)) {
							p.sendMessage(ChatColor.RED + "You cannot use that item!");
							e.setCancelled(true);
							return;
						}
						
						// RPGInventory
						RPGInventorySlots(p, "damage", damaged);
						
						// Powers
						if (itemcon.getConfig().contains("MoreItems." + item + ".Powers")) {
							// Slot powers have already run above, before these held-item powers,
							// and no Miscellaneous entries run for projectile hits.
							for (String m : itemcon.getConfig().getStringList("MoreItems." + item + ".Powers")) {
								String[] s = m.split("-");
								
								if (!s[1].equalsIgnoreCase("damage")) continue;
								
								for (Power power : MoreItems.plugin.getPowerManager().powers) {
									
									if (s[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
										
										power.powerEffectDamage(p, damaged, s);
										
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Reached by every event that did not return above. For a projectile, damaged returns at
		// its first check and the direct-hit check below returns too, so only melee hits go
		// further.
		damaged(e);

		if (!(e.getDamager() instanceof Player)) return;
		Player p = (Player)e.getDamager();
		
		if (!(e.getEntity() instanceof LivingEntity)) return;
		LivingEntity damaged = (LivingEntity)e.getEntity();
		
		// Item Held
		ItemStack i = p.getItemInHand();
		ItemMeta im = i.getItemMeta();
		
		// An unknown held item breaks out and still lets armor and slots run, but a failed
		// permission or level check cancels the hit and returns.
		held: if (im != null && im.hasLore()) {
			
			String item = MoreItemsItem.getIdentifierFromItem(i);
			ItemManager itemcon = new ItemManager(item);
			
			if (!itemcon.exists()) break held;
			if (!itemcon.hasPermission(p)) {
				p.sendMessage(ChatColor.RED + "You cannot use that item!");
				e.setCancelled(true);
				return;
			}
			if (!itemcon.hasLevel(p)) {
				p.sendMessage(ChatColor.RED + "You cannot use that item!");
				e.setCancelled(true);
				return;
			}
			
			// Miscellaneous
			if (itemcon.getConfig().contains("MoreItems." + item + ".Miscellaneous")) {
				for (String m : itemcon.getConfig().getStringList("MoreItems." + item + ".Miscellaneous")) {
					String[] s = m.split("-");
					MoreItems.plugin.getMiscellaneousManager().hit(p, damaged, MoreItemsItem.castToMoreItem(i), e, s);
				}
			}
			
			// Powers
			if (itemcon.getConfig().contains("MoreItems." + item + ".Powers")) {
				for (String m : itemcon.getConfig().getStringList("MoreItems." + item + ".Powers")) {
					String[] s = m.split("-");
					
					if (!s[1].equalsIgnoreCase("damage")) continue;
					
					for (Power power : MoreItems.plugin.getPowerManager().powers) {
						
						if (s[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
							
							power.powerEffectDamage(p, damaged, s);
							
						}
					}
				}
			}
		}
		
		// Items worn
		ItemStack boots = p.getInventory().getBoots();
		ItemStack leggins = p.getInventory().getLeggings();
		ItemStack chest = p.getInventory().getChestplate();
		ItemStack helmet = p.getInventory().getHelmet();
		
		// On the attacker side, a worn piece that fails permission or level cancels the whole hit
		// and returns, so later pieces, slot items and the damage roll are skipped.
		for (ItemStack ii : new ItemStack[]{boots, leggins, chest, helmet}) {
			
			if (ii != null && ii.getItemMeta() != null && ii.getItemMeta().hasLore()) {
				
				String item = MoreItemsItem.getIdentifierFromItem(ii);
				ItemManager itemcon = new ItemManager(item);
				
				if (!itemcon.exists()) continue;
				if (!itemcon.hasPermission(p)) {
					p.sendMessage(ChatColor.RED + "You cannot use that item!");
					e.setCancelled(true);
					return;
				}
				if (!itemcon.hasLevel(p)) {
					p.sendMessage(ChatColor.RED + "You cannot use that item!");
					e.setCancelled(true);
					return;
				}
				
				// Miscellaneous
				if (itemcon.getConfig().contains("MoreItems." + item + ".Miscellaneous")) {
					for (String m : itemcon.getConfig().getStringList("MoreItems." + item + ".Miscellaneous")) {
						String[] s = m.split("-");
						MoreItems.plugin.getMiscellaneousManager().hit(p, damaged, MoreItemsItem.castToMoreItem(ii), e, s);
					}
				}
				
				// Powers
				if (itemcon.getConfig().contains("MoreItems." + item + ".Powers")) {
					for (String m : itemcon.getConfig().getStringList("MoreItems." + item + ".Powers")) {
						String[] s = m.split("-");
						
						if (!s[1].equalsIgnoreCase("damage")) continue;
						
						for (Power power : MoreItems.plugin.getPowerManager().powers) {
							
							if (s[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								
								power.powerEffectDamage(p, damaged, s);
								
							}
						}
					}
				}
			}
		}
		
		// RPGInventory
		RPGInventorySlots(p, "damage", damaged);

		// Melee damage roll; bows are handled by the projectile listener
		if (im != null && im.hasLore()
				&& im.getLore().get(0).startsWith(ChatColor.DARK_GRAY + "Damage")) {
			
			// The held item is looked up and checked again; when the block above found it unknown,
			// this return ends the handler before any roll.
			String item = MoreItemsItem.getIdentifierFromItem(i);
			ItemManager itemcon = new ItemManager(item);
			
			if (!itemcon.exists()) return;
			if (!itemcon.hasPermission(p)) {
				p.sendMessage(ChatColor.RED + "You cannot use that item!");
				e.setCancelled(true);
				return;
			}
			if (!itemcon.hasLevel(p)) {
				p.sendMessage(ChatColor.RED + "You cannot use that item!");
				e.setCancelled(true);
				return;
			}
			// A bow used in melee keeps the vanilla damage.
			if (itemcon.getMoreItemsMaterial().getMaterial() == Material.BOW) return;

			// Critical hits
			int critRoll = randInt(0, 100);

			
			// Both bounds come from the item config; randInt needs max >= min.
			int min = itemcon.getDamage("min");
			int max = itemcon.getDamage("max");

			// The result replaces the event's damage.
			double damage = randInt(min, max);
			
			// critRoll spans 101 values, 0 to 100. With critChance 10, rolls 90 to 100 crit, which is 11
			// of 101.
			if (critRoll >= (100 - MoreItems.plugin.getConfig().getInt("critChance"))) {
				p.sendMessage(ChatColor.GOLD + "CRITICAL HIT");
				// critBuff is a percent, and the float cast keeps critBuff/100 from becoming 0;
				// damage 10 with critBuff 25 gives 10 + 10*0.25 = 12.5.
				damage += (damage)*((float)(MoreItems.plugin.getConfig().getInt("critBuff"))/100);
			}
			
			e.setDamage(damage);
		}
	}

	/**
	 * Runs slot powers only, with no Miscellaneous entries, once per side of a hit. A slot item
	 * goes through the same exists, permission and level checks as a held item.
	 */
	public void RPGInventorySlots(Player p, String where, LivingEntity damaged) {
		// Does nothing when the RPGInventory integration is off.
		if (!MoreItems.plugin.isRpgInventoryEnabled()) return;
		
		List<ItemStack> passiveItems = InventoryAPI.getPassiveItems(p);
		List<ItemStack> activeItems = InventoryAPI.getActiveItems(p);

		// Passive items are scanned first, then active items, each through the same steps.
		for (ItemStack i : passiveItems) {
			if (i != null && i.getItemMeta() != null && i.getItemMeta().hasLore()) {
				String item = MoreItemsItem.getIdentifierFromItem(i);
				ItemManager itemcon = new ItemManager(item);

				if (!itemcon.exists()) continue;
				// One combined check and one message, where held and worn items have separate
				// ones.
				if (!itemcon.hasPermission(p) || !itemcon.hasLevel(p)) {
					p.sendMessage(ChatColor.RED + "You cannot use that item!");
					continue;
				}

				// Powers
				if (itemcon.getConfig().contains("MoreItems." + item + ".Powers")) {
					for (String m : itemcon.getConfig().getStringList("MoreItems." + item + ".Powers")) {
						String[] s = m.split("-");

						if (!s[1].equalsIgnoreCase(where)) continue;
						
						for (Power power : MoreItems.plugin.getPowerManager().powers) {
							
							if (s[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								
								// where picks the callback. With "damage" the player is the
								// attacker and damaged is the victim; with "damaged", as passed
								// from damaged(), this parameter holds the attacker.
								if (where.equalsIgnoreCase("damage")) {
									power.powerEffectDamage(p, damaged, s);
								}
								else if (where.equalsIgnoreCase("damaged")) {
										power.powerEffectDamaged(p, damaged, s);
								}
							}
						}
					}
				}
			}
		}
		for (ItemStack i : activeItems) {
			if (i != null && i.getItemMeta() != null && i.getItemMeta().hasLore()) {
				String item = MoreItemsItem.getIdentifierFromItem(i);
				ItemManager itemcon = new ItemManager(item);

				if (!itemcon.exists()) continue;
				if (!itemcon.hasPermission(p) || !itemcon.hasLevel(p)) {
					p.sendMessage(ChatColor.RED + "You cannot use that item!");
					continue;
				}

				// Powers
				if (itemcon.getConfig().contains("MoreItems." + item + ".Powers")) {
					for (String m : itemcon.getConfig().getStringList("MoreItems." + item + ".Powers")) {
						String[] s = m.split("-");

						if (!s[1].equalsIgnoreCase(where)) continue;
						
						for (Power power : MoreItems.plugin.getPowerManager().powers) {
							
							if (s[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								
								if (where.equalsIgnoreCase("damage")) {
									power.powerEffectDamage(p, damaged, s);
								}
								else if (where.equalsIgnoreCase("damaged")) {
										power.powerEffectDamaged(p, damaged, s);
								}
							}
						}
					}
				}
			}
		}
	}
	
	public int randInt(int min, int max) {

		Random rand = new Random();

		// nextInt(max - min + 1) gives 0 to max - min, so the result is min to max inclusive;
		// randInt(0, 100) has 101 possible values. A bound of zero or less, from max < min, makes
		// nextInt throw IllegalArgumentException.
		int randomNum = rand.nextInt((max - min) + 1) + min;

		return randomNum;
	}
	
	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
		// A hit that is already cancelled when this handler runs costs no durability.
		if (e.isCancelled()) return;
		
		// Only direct player hits count; for an arrow the damager is the projectile, so it never
		// reaches this.
		if (e.getDamager() instanceof Player) {
			
			Player p = (Player) e.getDamager();
			ItemStack i = p.getItemInHand();
			ItemMeta im = i.getItemMeta();
			
			if (im != null && im.hasLore()) {

				String item = MoreItemsItem.getIdentifierFromItem(i);
				ItemManager itemcon = new ItemManager(item);
				
				if (!itemcon.exists()) return;
				// No permission or level check is made before the durability update.
				MoreItemsItem mi = new MoreItemsItem(item);
				mi.updateItemDurability(p, i, 1);
			}
		}
	}
}
