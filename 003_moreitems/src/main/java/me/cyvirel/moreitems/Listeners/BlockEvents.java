/*
 * Applies custom item effects when a player breaks a block, first for the held item and then for
 * each worn armor piece from boots to helmet. An item is recognised by its last lore line, with
 * section signs removed, which names its config section. Its permission and level are checked
 * first. Its Miscellaneous entries then go to the miscellaneous manager, and its Powers entries
 * marked for block breaking trigger the matching registered powers.
 */
package me.cyvirel.moreitems.Listeners;

import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.Powers.Power;
import me.cyvirel.moreitems.Powers.PowerManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BlockEvents implements Listener {

	//BlockBreakEvent.
	@EventHandler
	public void onBlockDamage(BlockBreakEvent e){
		Player player = e.getPlayer();
		ItemStack inHand = player.getItemInHand();

		ItemMeta meta = inHand.getItemMeta();
		if (meta != null) {
			if (meta.hasLore()) {
				// Stripping the "§" characters turns the lore line into the key used under
				// MoreItems in the config.
				String itemName = inHand.getItemMeta().getLore().get((inHand.getItemMeta().getLore().size() - 1)).replace("§", "");
				ItemManager im = new ItemManager(itemName);
				// A denial returns from the whole handler, so the armor effects are skipped too;
				// the break event itself is not cancelled here.
				if (!im.hasPermission(player) || !im.hasLevel(player)) {
					player.sendMessage(ChatColor.RED + "You cannot use that item!");
					return;
				}
				if (im.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
					for (String aMiscellaneousInfo : im.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
						String[] args = aMiscellaneousInfo.split("-");
						Main.getMiscellaneousManager().blockBreak(player, e.getBlock(), MoreItemsItem.castToMoreItem(inHand), args);
					}
				}
				if (im.getConfig().contains("MoreItems." + itemName + ".Powers")) {
					for (String aPowerInfo : im.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
						// Entries read "PowerName-blockBreak-…": args[1] must be present and equal
						// blockBreak in any case, and the full array, trigger word included, is
						// passed to the power.
						String[] args = aPowerInfo.split("-");
						if (args[1].equalsIgnoreCase("blockBreak")) {
							for (Power p : PowerManager.powers) {
								// Powers are matched by simple class name, ignoring case, so every
								// registered power with that class name fires.
								if (args[0].equalsIgnoreCase(p.getClass().getSimpleName())) {
									p.powerEffectBlockBreak(player, e.getBlock(), args);
								}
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
		// Order matters: a failed check on one piece returns before later pieces are processed.
		ItemStack[] armorSlots = {
				boots, leggings, chestplate, helmet
		};
		for (ItemStack armor : armorSlots) {
			// Empty armor slots can be null or carry no meta; both are skipped.
			if (armor != null && armor.getItemMeta() != null) {
				if (armor.getItemMeta().hasLore()) {
					String itemName = armor.getItemMeta().getLore().get((armor.getItemMeta().getLore().size() - 1)).replace("§", "");
					ItemManager im = new ItemManager(itemName);
					if (!im.hasPermission(player) || !im.hasLevel(player)) {
						player.sendMessage(ChatColor.RED + "You cannot use that item!");
						return;
					}
					if (im.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
						for (String aMiscellaneousInfo : im.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
							String[] args = aMiscellaneousInfo.split("-");
							Main.getMiscellaneousManager().blockBreak(player, e.getBlock(), MoreItemsItem.castToMoreItem(armor), args);
						}
					}
					if (im.getConfig().contains("MoreItems." + itemName + ".Powers")) {
						for (String aPowerInfo : im.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
							String[] args = aPowerInfo.split("-");
							if (args[1].equalsIgnoreCase("blockBreak")) {
								for (Power p : PowerManager.powers) {
									if (args[0].equalsIgnoreCase(p.getClass().getSimpleName())) {
										p.powerEffectBlockBreak(player, e.getBlock(), args);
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
