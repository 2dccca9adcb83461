/*
 * Adjusts damage taken by a player from the plugin items they hold and wear. The held item's
 * Miscellaneous entries go to the miscellaneous manager first. Each worn piece with a known
 * definition is then checked for PVP, permission and level. It then runs its own entries, loses
 * durability and adds its armor value. The summed armor values reduce the event's damage by that
 * percentage.
 */
package me.cyvirel.moreitems.Listeners;

import java.util.ArrayList;
import java.util.List;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerDamage implements Listener {

	@EventHandler
	public void onPlayerDamage(EntityDamageEvent event) {

		if (!(event.getEntity() instanceof Player)) {
			return;
		}

		Player player = (Player) event.getEntity();

		ItemStack is = player.getItemInHand();

		ItemMeta meta = is.getItemMeta();
		// In this labeled block the empty branch skips stacks without lore. Each 'break held'
		// leaves the held-item checks but still goes on to the armor loop.
		held: if (meta == null || !meta.hasLore()) {
			
		} else {
			String itemName = MoreItemsItem.getIdentifierFromItem(is);
			ItemManager im = new ItemManager(itemName);

			if (!im.exists()) break held;
			
			// The refusal message is sent on every damage event; only the held item is skipped.
			if (!im.hasPermission(player) || !im.hasLevel(player)) {
				player.sendMessage(ChatColor.RED + "You cannot use that item!");
				break held;
			}

			// Miscellaneous
			if (im.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
				for (String m : im.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
					String[] miscellaneousContent = m.split("-");
					MoreItems.plugin.getMiscellaneousManager().playerDamaged(player, new MoreItemsItem(itemName), event, miscellaneousContent);
				}
			}
		}

		ItemStack feet = player.getInventory().getBoots();
		ItemStack legs = player.getInventory().getLeggings();
		ItemStack body = player.getInventory().getChestplate();
		ItemStack head = player.getInventory().getHelmet();

		ItemStack[] armorContents = new ItemStack[] {feet, legs, body, head};

		List<Integer> armorPoints = new ArrayList<>();

		for (ItemStack armor : armorContents) {

			if (armor == null || armor.getItemMeta() == null || !armor.getItemMeta().hasLore()) {
				continue;
			}

			String itemName = MoreItemsItem.getIdentifierFromItem(armor);
			ItemManager am = new ItemManager(itemName);

			if (!am.exists()) continue;

			// Without PVP here the handler ends, so no armor reduction is applied at all.
			if (!MoreItems.plugin.canPVP(player))
			{
				return;
			}
			
			// A permitted piece loses one durability point per damage event. A refused piece sends
			// the message and adds no armor.
			if (am.hasPermission(player) && am.hasLevel(player)) {

				// Miscellaneous
				if (am.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
					for (String m : am.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
						String[] miscellaneousContent = m.split("-");
						MoreItems.plugin.getMiscellaneousManager().playerDamaged(player, new MoreItemsItem(itemName), event, miscellaneousContent);
					}
				}

				MoreItemsItem mi = new MoreItemsItem(itemName);

				mi.updateItemDurability(player, armor, 1);

				if (am.getArmor() == 0) {
					continue;
				} else {
					armorPoints.add(am.getArmor());
				}

			} else {
				player.sendMessage(ChatColor.RED + "You cannot use that item!");
			}
		}

		if (armorPoints.isEmpty()) {
			return;
		}

		int armor = 0;

		for (int arm : armorPoints) {
			armor = armor + arm;
		}

		// The armor sum is the percentage of damage removed, and the float division keeps 50 /
		// 100F at 0.5. Pieces of 20 and 30 on 10 damage give 10 - 10 * 0.5 = 5. A sum above 100
		// yields a negative value.
		double damage = event.getDamage() - (event.getDamage() * (armor / 100F));

		event.setDamage(damage);

		armorPoints.clear();
	}
}
