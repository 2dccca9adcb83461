/*
 * Handles damage events whose damager is a projectile, in two passes keyed on the shooter. When a
 * living shooter's projectile hits a player, that player's held item, then each worn armor piece,
 * then RPGInventory slot items run their Miscellaneous entries and the Powers entries tagged
 * "damaged". When the shooter is a player holding a bow whose first lore line starts with the dark
 * grey "Damage" text, the event damage is replaced by a roll between the item's min and max, plus
 * an optional critical bonus from the plugin config. A player shooter matches both passes, so in a
 * player-on-player arrow hit the defender pass runs first and the damage roll after it. Each item
 * is looked up through a new ItemManager on every hit, and powers are matched by class simple name
 * against the PowerManager list.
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

public class BowDamage implements Listener{

	@EventHandler
	public void damagedArrow(EntityDamageByEntityEvent e) {

		// Only projectile hits are handled here; direct melee hits never enter this method.
		if (e.getDamager() instanceof Projectile) {
			
			// Arrow to Player
			if (((Projectile)e.getDamager()).getShooter() instanceof LivingEntity) {
				
				// A Player is also a LivingEntity, so a player's arrow into another player enters
				// this block and then the shooter block below.
				LivingEntity damager = (LivingEntity)(((Projectile)e.getDamager()).getShooter());

				// Item Held
				if (e.getEntity() instanceof Player) {
					
					Player p = (Player)e.getEntity();
					ItemStack i = p.getItemInHand();
					// The meta can be null, as for an empty hand, so the lore test checks it
					// first.
					ItemMeta im = i.getItemMeta();
					
					// The label lets a failed check skip only the held item with break held and
					// still go on to the armor and slot passes.
					held: if (im != null && im.hasLore()) {
						
						String item = MoreItemsItem.getIdentifierFromItem(i);
						ItemManager itemcon = new ItemManager(item);
						
						if (!itemcon.exists()) break held;
						// A failed canPVP check returns from the whole handler, so armor, slot
						// items and the shooter pass below are all skipped for this hit.
						if (!MoreItems.plugin.canPVP(p)) return;
						if (!itemcon.hasPermission(p)) {
							p.sendMessage(ChatColor.RED + "You cannot use that item!");
							break held;
						}
						if (!itemcon.hasLevel(p)) {
							p.sendMessage(ChatColor.RED + "You cannot use that item!");
							break held;
						}
						
						// Miscellaneous
						if (itemcon.getConfig().contains("MoreItems." + item + ".Miscellaneous")) {
							for (String m : itemcon.getConfig().getStringList("MoreItems." + item + ".Miscellaneous")) {
								// Miscellaneous entries are split on '-' and handed over whole,
								// with no trigger filter here.
								String[] s = m.split("-");
								MoreItems.plugin.getMiscellaneousManager().damaged(e, p, MoreItemsItem.castToMoreItem(i), damager, s);
							}
						}
						
						// Powers
						if (itemcon.getConfig().contains("MoreItems." + item + ".Powers")) {
							for (String m : itemcon.getConfig().getStringList("MoreItems." + item + ".Powers")) {
								// Entries read name-trigger-...: s[0] is matched
								// case-insensitively to a power's class simple name and s[1] must
								// be "damaged", so each Powers entry needs at least one '-' for
								// s[1] to exist.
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
					
					// Armor is visited boots to helmet; empty slots may come back null and are
					// skipped.
					for (ItemStack ii : new ItemStack[]{boots, leggins, chest, helmet}) {
						
						if (ii != null && ii.getItemMeta() != null && ii.getItemMeta().hasLore()) {
							String item = MoreItemsItem.getIdentifierFromItem(ii);
							ItemManager itemcon = new ItemManager(item);
							
							if (!itemcon.exists()) continue;
							// As with the held item, a failed canPVP check here ends the handler
							// before the slot pass and the shooter pass.
							if (!MoreItems.plugin.canPVP(p)) return;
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
					if (MoreItems.plugin.canPVP(p)) RPGInventorySlots(p, "damaged", damager);
				}
			}
			
			// Player to Living Entity
			if (((Projectile)e.getDamager()).getShooter() instanceof Player) {
				
				Player p = (Player)(((Projectile)e.getDamager()).getShooter());

				// Item Held
				ItemStack i = p.getItemInHand();
				ItemMeta im = i.getItemMeta();
				
				if (im != null && im.hasLore() && im.getLore().get(0).startsWith(ChatColor.DARK_GRAY + "Damage")) {
					
					String item = MoreItemsItem.getIdentifierFromItem(i);
					ItemManager itemcon = new ItemManager(item);
					
					// An unknown item leaves the damage untouched; a permission or level failure
					// below also cancels the event, so the arrow does no damage.
					if (!itemcon.exists()) return;
					if (!MoreItems.plugin.canPVP(p)) return;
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
					
					// The item checked is the one in hand when the arrow lands, not when it was
					// shot.
					if (itemcon.getMoreItemsMaterial().getMaterial() == Material.BOW) {
						
						// Critical hits
						int critRoll = randInt(1, 100);
	
						// Both bounds come from the item config and feed randInt, which needs max
						// >= min.
						int min = itemcon.getDamage("min");
						int max = itemcon.getDamage("max");
	
						// For min 4 and max 8 this gives 4 to 8 inclusive; widening to double lets
						// a crit bonus add fractions.
						double damage = randInt(min, max);
						
						// critRoll spans 100 values, 1 to 100. With critChance 10, rolls 91 to 100 crit,
						// which is 10 of 100; critChance 0 never crits.
						if (critRoll > (100 - MoreItems.plugin.getConfig().getInt("critChance"))) {
							p.sendMessage(ChatColor.GOLD + "CRITICAL HIT");
							// critBuff is a percent, and the float cast keeps critBuff/100 from
							// truncating to 0; damage 8 with critBuff 50 becomes 8 + 8*0.5 = 12.
							damage += (damage)*((float)(MoreItems.plugin.getConfig().getInt("critBuff"))/100);
						}
						
						// The rolled value replaces the arrow's vanilla damage rather than adding
						// to it.
						e.setDamage(damage);
					}
				}
			}
		}
	}
	
	/**
	 * Runs slot powers only, once per hit. A slot item goes through the same exists, permission
	 * and level checks as a held item.
	 */
	public void RPGInventorySlots(Player p, String where, LivingEntity damager) {
		// InventoryAPI is only called when the RPGInventory integration is enabled.
		if (!MoreItems.plugin.isRpgInventoryEnabled()) return;
		
		List<ItemStack> passiveItems = InventoryAPI.getPassiveItems(p);
		List<ItemStack> activeItems = InventoryAPI.getActiveItems(p);

		// Passive slot items are scanned first, then active ones, each through the same steps.
		for (ItemStack i : passiveItems) {
			if (i != null && i.getItemMeta() != null && i.getItemMeta().hasLore()) {
				String item = MoreItemsItem.getIdentifierFromItem(i);
				ItemManager itemcon = new ItemManager(item);

				if (!itemcon.exists()) continue;
				// Permission and level share one check and one message here, where held and worn
				// items have separate ones.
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
								
								// where picks the callback: "damage" calls powerEffectDamage,
								// "damaged" calls powerEffectDamaged, and any other value runs
								// nothing even when s[1] matches it.
								if (where.equalsIgnoreCase("damage")) {
									power.powerEffectDamage(p, damager, s);
								}
								else if (where.equalsIgnoreCase("damaged")) {
										power.powerEffectDamaged(p, damager, s);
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
									power.powerEffectDamage(p, damager, s);
								}
								else if (where.equalsIgnoreCase("damaged")) {
										power.powerEffectDamaged(p, damager, s);
								}
							}
						}
					}
				}
			}
		}
	}
	
	public int randInt(int min, int max) {

		// A new Random is built on each call.
		Random rand = new Random();

		// nextInt(max - min + 1) yields 0 to max - min, so the result spans min to max inclusive;
		// randInt(1, 100) is nextInt(100) + 1, giving 1 to 100. nextInt throws
		// IllegalArgumentException when max < min makes the bound zero or negative.
		int randomNum = rand.nextInt((max - min) + 1) + min;

		return randomNum;
	}
}
