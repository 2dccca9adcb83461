/*
 * Runs the "sneak" powers of the items a player is using each time the player toggles sneak,
 * whether they start or stop sneaking. Items are checked in a fixed order: the held item, then
 * armor from boots to helmet, then RPGInventory passive and active slots. Every item takes the
 * same path. An identifier is read from its lore and wrapped in an ItemManager, and the item is
 * skipped if it is unknown; a missing permission or level skips it with a warning. Its Powers list
 * is then scanned for entries whose second dash-separated field is "sneak". Matching power objects
 * come from the plugin's shared power manager list.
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
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.endlesscode.rpginventory.api.InventoryAPI;

public class PlayerSneak implements Listener {
	
	/**
	 * getItemInHand is deprecated in newer Bukkit versions; the suppression keeps it usable across
	 * the versions the plugin supports.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerSneak(PlayerToggleSneakEvent e) {
		Player player = e.getPlayer();
		ItemStack i = e.getPlayer().getItemInHand();
		
		ItemMeta im = i.getItemMeta();
		
		// The "held" label lets each `break held` leave only the held-item part, so armor and
		// RPGInventory slots still run.
		held: if(im != null && im.hasLore()) {
			// Only items with lore reach this point, because the identifier is taken from the
			// item's lore.
			String item = MoreItemsItem.getIdentifierFromItem(i);
			
			ItemManager itemManager = new ItemManager(item);
			
			if(!itemManager.exists())
				break held;
			
			// A missing permission or level warns the player and skips the held item; armor is
			// still checked.
			if(!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) { 
				player.sendMessage(ChatColor.RED + "You cannot use that item!");
				break held;
			}
			
			if(itemManager.getConfig().contains("MoreItems." + item + ".Powers")) {
				// A Powers entry such as "Heal-sneak-2" splits to {"Heal", "sneak", "2"}. It runs
				// only because field 1 equals "sneak", ignoring case.
				for(String s : itemManager.getConfig().getStringList("MoreItems." + item + ".Powers")) {
					String str[] = s.split("-");
					if(!str[1].equalsIgnoreCase("sneak")) 
						continue;
					
					// The loop doesn't stop at the first match, so every registered power whose
					// class simple name equals field 0, ignoring case, fires.
					for(Power pr : MoreItems.plugin.getPowerManager().powers) {
						if(str[0].equalsIgnoreCase(pr.getClass().getSimpleName())) {
							// The whole split array is passed, so the power can read its own
							// trailing fields.
							pr.powerEffectShift(e.getPlayer(), str);
						}
					}
				}
			}
		}
		
		// This array order fixes the order in which armor powers fire.
		@SuppressWarnings("deprecation")
		ItemStack stacks[] = new ItemStack[] {player.getInventory().getBoots(), player.getInventory().getLeggings(), player.getInventory().getChestplate(), player.getInventory().getHelmet()};
		
		for(ItemStack armorStack : stacks) {
			// Empty slots and items without lore are skipped before any config lookup.
			if(armorStack == null || armorStack.getItemMeta() == null || !armorStack.getItemMeta().hasLore())
				continue;
			
			String item = MoreItemsItem.getIdentifierFromItem(armorStack);
			
			ItemManager itemManager = new ItemManager(item);
			
			// An unknown or forbidden piece is skipped, so pieces later in the boots-to-helmet
			// order are still checked.
			if(!itemManager.exists())
				continue;
			
			if(!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) { 
				player.sendMessage(ChatColor.RED + "You cannot use that item!");
				continue;
			}
			
			if(itemManager.getConfig().contains("MoreItems." + item + ".Powers")) {
				for(String s : itemManager.getConfig().getStringList("MoreItems." + item + ".Powers")) {
					String str[] = s.split("-");
					if(!str[1].equalsIgnoreCase("sneak")) 
						continue;
					
					for(Power pr : MoreItems.plugin.getPowerManager().powers) {
						if(str[0].equalsIgnoreCase(pr.getClass().getSimpleName())) {
							pr.powerEffectShift(player, str);
						}
					}
				}
			}
		}
		
		// Does RPGInventory stuff, once per sneak
		RPGInventorySlots(player);
	}
	
	/**
	 * Runs sneak powers from RPGInventory passive items first, then active items. Like the held
	 * item and armor, these get the exists, permission and level checks.
	 */
	public void RPGInventorySlots(Player p) {
		// Returns before any InventoryAPI call when RPGInventory support is off.
		if(!MoreItems.plugin.isRpgInventoryEnabled())
			return;
		// Both slot lists are fetched up front, and passive items are handled completely before
		// active ones.
		List<ItemStack> passive = InventoryAPI.getPassiveItems(p);
		List<ItemStack> active = InventoryAPI.getActiveItems(p);
		
		for(ItemStack i : passive) {
			if(i == null || i.getItemMeta() == null || !i.getItemMeta().hasLore())
				continue;
			
			String item = MoreItemsItem.getIdentifierFromItem(i);
			ItemManager itemManager = new ItemManager(item);
			
			if(!itemManager.exists())
				continue;
			
			if(!itemManager.hasPermission(p) || !itemManager.hasLevel(p)) { 
				p.sendMessage(ChatColor.RED + "You cannot use that item!");
				continue;
			}
			
			if(itemManager.getConfig().contains("MoreItems." + item + ".Powers")) {
				for(String s : itemManager.getConfig().getStringList("MoreItems." + item + ".Powers")) {
					String str[] = s.split("-");
					if(!str[1].equalsIgnoreCase("sneak")) 
						continue;
					
					for(Power pr : MoreItems.plugin.getPowerManager().powers) {
						if(str[0].equalsIgnoreCase(pr.getClass().getSimpleName())) {
							pr.powerEffectShift(p, str);
						}
					}
				}
			}
		}
		
		for(ItemStack i : active) {
			if(i == null || i.getItemMeta() == null || !i.getItemMeta().hasLore())
				continue;
			
			String item = MoreItemsItem.getIdentifierFromItem(i);
			ItemManager itemManager = new ItemManager(item);
			
			if(!itemManager.exists())
				continue;
			
			if(!itemManager.hasPermission(p) || !itemManager.hasLevel(p)) { 
				p.sendMessage(ChatColor.RED + "You cannot use that item!");
				continue;
			}
			
			if(itemManager.getConfig().contains("MoreItems." + item + ".Powers")) {
				for(String s : itemManager.getConfig().getStringList("MoreItems." + item + ".Powers")) {
					String str[] = s.split("-");
					if(!str[1].equalsIgnoreCase("sneak")) 
						continue;
					
					for(Power pr : MoreItems.plugin.getPowerManager().powers) {
						if(str[0].equalsIgnoreCase(pr.getClass().getSimpleName())) {
							pr.powerEffectShift(p, str);
						}
					}
				}
			}
		}
	}
}
