/*
 * Applies configured item effects when a player breaks a block, and rolls configured item drops
 * from broken blocks. Both handlers take the same BlockBreakEvent. onBlockDamage walks the held
 * item, then the four armor slots, then the RPG inventory slots. For each item it finds an
 * ItemManager from the item's name and sends that item's config entries to the miscellaneous
 * manager and to the matching Power objects. onBlockDamage has no ignoreCancelled flag, so it also
 * runs for breaks that another handler cancelled, while onBlockBreak runs only for breaks that
 * stand. Everything is read from the shared MoreItems.plugin instance and the item config, and
 * nothing is kept between events.
 */
package me.cyvirel.moreitems.Listeners;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsMaterial;
import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Powers.Power;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.endlesscode.rpginventory.api.InventoryAPI;

public class BlockEvents implements Listener {
	
	/**
	 * Checks the held item first, then each worn armor piece. Every item that passes runs its own
	 * miscellaneous and blockBreak power pass, and the RPG inventory slots run once after them.
	 */
	@EventHandler
	public void onBlockDamage(BlockBreakEvent event) {
		Player player = event.getPlayer();
		Block block = event.getBlock();
		ItemStack itemStack = player.getItemInHand();
		ItemMeta itemMeta = itemStack.getItemMeta();
		
		//Gets held item
		held: if(itemMeta != null && itemMeta.hasLore()) {
			// The identifier is the last lore line with each section sign removed, and the colour
			// letters after it stay, so "§aFoo" becomes "aFoo". Armor uses the same rule, while
			// RPG slots go through MoreItemsItem.getIdentifierFromItem instead.
			String itemName = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() -1).replace("§", "");
			ItemManager itemManager = new ItemManager(itemName);
		
			// An unknown or denied held item is skipped, and the armor checks below still run.
			if (!itemManager.exists()) break held;
			if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
				player.sendMessage(ChatColor.RED + "You cannot use that item!");
				// break held leaves only the labelled block, so a denied held item still lets
				// armor and RPG slot effects run after the player gets the message.
				break held;
			}
			
			//Get miscellaneous alterations
			if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
				for (String miscellaneousEntry : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
					// Each entry is split on "-" and the whole array goes to the miscellaneous
					// manager, together with a fresh MoreItemsItem for every entry.
					String [] miscellaneousInfo = miscellaneousEntry.split("-");
					MoreItems.plugin.getMiscellaneousManager().blockBreak(player, block, new MoreItemsItem(itemName), miscellaneousInfo);
				} 
			}
			
			if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
				for (String powerEntry : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
					String [] powerInfo = powerEntry.split("-");
					// An entry reads name-trigger and may carry more dash-separated parts.
					// powerInfo[0] is compared with each Power's simple class name, and
					// powerInfo[1] must be blockBreak, both ignoring case. For example,
					// "Explode-blockBreak-3" calls powerEffectBlockBreak with the full three-part
					// array on every Power whose class is named Explode, not just the first one.
					if (powerInfo[1].equalsIgnoreCase("blockBreak")) {
						for (Power power : MoreItems.plugin.getPowerManager().powers) {
							if (powerInfo[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								power.powerEffectBlockBreak (player, block, powerInfo);
							}
						}
					}
				}
			}
		}
		
		// Gets armor item types
		
		ItemStack boots = player.getInventory().getBoots();  
		ItemStack leggings = player.getInventory().getLeggings();  
		ItemStack chestplate = player.getInventory().getChestplate();  
		ItemStack helmet = player.getInventory().getHelmet();  
		// The order is boots, leggings, chestplate, helmet. An unknown or denied piece is skipped.
		ItemStack armorItemStacks [] = {boots, leggings,  chestplate, helmet};
		
		// Empty armor slots come back as null and are skipped, and so is any piece with no meta or
		// no lore.
		for (ItemStack armorItemStack : armorItemStacks) {
			if (armorItemStack == null) continue;
			if (armorItemStack.getItemMeta() == null) continue;
			if (!armorItemStack.getItemMeta().hasLore()) continue;
			
			// The same last-lore-line rule as the held item, so a piece is matched under the same
			// name it would have in the hand.
			String itemName = armorItemStack.getItemMeta().getLore().get(armorItemStack.getItemMeta().getLore().size() -1).replace("§", "");
			ItemManager itemManager = new ItemManager(itemName);
		
			if (!itemManager.exists()) continue;
			if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
				player.sendMessage(ChatColor.RED + "You cannot use that item!");
				continue;
			}
			
			//Get miscellaneous alterations
			if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
				for (String miscellaneousEntry : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
					String [] miscellaneousInfo = miscellaneousEntry.split("-");
					MoreItems.plugin.getMiscellaneousManager().blockBreak(player, block, new MoreItemsItem(itemName), miscellaneousInfo);
				} 
			}
			
			if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
				for (String powerEntry : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
					String [] powerInfo = powerEntry.split("-");
					if (powerInfo[1].equalsIgnoreCase("blockBreak")) {
						for (Power power : MoreItems.plugin.getPowerManager().powers) {
							if (powerInfo[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								power.powerEffectBlockBreak (player, block, powerInfo);
							}
						}
					}
				}
			}
		}
		
		// Called last and in every case, even when the held item or every armor piece was unknown
		// or denied.
		RPGInventorySlots(player, block);
	}
	
	/**
	 * Runs only the blockBreak powers of RPG inventory items. A slot item goes through the same use
	 * rule as a held item, and there are no miscellaneous entries here. The trigger match ignores
	 * case, so "blockbreak" equals "blockBreak".
	 */
	public void RPGInventorySlots (Player player, Block block) {
		// Returns before any InventoryAPI call, so the RPG inventory API is used only when the
		// plugin reports it enabled.
		if (!MoreItems.plugin.isRpgInventoryEnabled()) return;
		
		List<ItemStack> passiveItems = InventoryAPI.getPassiveItems(player);
		List<ItemStack> activeItems = InventoryAPI.getActiveItems(player);
		
		// Passive slot items are handled first, then active ones. Each must have lore and a known,
		// usable identifier.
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
					if (powerInfo[1].equalsIgnoreCase("blockbreak")) {
						for (Power power : MoreItems.plugin.getPowerManager().powers) {
							if (powerInfo[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								power.powerEffectBlockBreak (player, block, powerInfo);
							}
						}
					}
				}
			}
		}
		
		// Active slots go through exactly the same checks and power dispatch as the passive loop
		// above.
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
					if (powerInfo[1].equalsIgnoreCase("blockbreak")) {
						for (Power power : MoreItems.plugin.getPowerManager().powers) {
							if (powerInfo[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								power.powerEffectBlockBreak (player, block, powerInfo);
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler(ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent event) {
		// With no drop list configured, no block drops are rolled at all.
		if (MoreItems.plugin.getBlockDropList() == null) return;
		
		// Copying into a LinkedHashSet keeps list order but drops duplicates, so an identifier
		// listed twice still rolls its entries only once per break.
		for (String itemIdentifier : new LinkedHashSet<String>(MoreItems.plugin.getBlockDropList())) {
			ItemManager itemManager = new ItemManager(itemIdentifier);
			if (!itemManager.exists()) continue;
			
			if (itemManager.getConfig().contains("MoreItems." + itemIdentifier + ".BlockDrops")) {
				for (String blockDropEntry : itemManager.getConfig().getStringList("MoreItems." + itemIdentifier + ".BlockDrops")) {
					// Each BlockDrops entry reads material-chance. Every entry rolls on its own,
					// so two entries for the same material give two separate chances to drop.
					String [] blockDrop = blockDropEntry.split("-");
					MoreItemsMaterial moreItemsMaterial = MoreItemsMaterial.toMoreItemsMaterial(blockDrop[0]);
					// A bad material, a non-block material or a non-numeric chance skips that entry.
					if (moreItemsMaterial == null || moreItemsMaterial.getMaterial() == null) continue;
					if (!moreItemsMaterial.getMaterial().isBlock()) continue;
					int chance = 0;
					try { chance = Integer.parseInt(blockDrop[1]); }
					catch (Exception e) { continue; }
					// Only entries whose material equals the broken block's type roll. A break of
					// any other block leaves the entry unused.
					if (event.getBlock().getType() == moreItemsMaterial.getMaterial()) {
						Random rand = new Random();
						// number is 1 to 100, and the item drops when number > 100 - chance.
						// Chance 10 accepts 91..100, which is 10 of 100 values. Chance 0 never
						// drops, and chance 100 or more always drops.
						int number = rand.nextInt(100) + 1;
						if (number > 100 - chance) {
							// setupItem is called before getItemStack on every successful roll.
							// The item is dropped at the block's location, and the break itself
							// goes ahead unchanged.
							itemManager.setupItem();
							event.getBlock().getWorld().dropItem(event.getBlock().getLocation(), itemManager.getItemStack());
						}
					}
				}
			}
		}
	}
}
