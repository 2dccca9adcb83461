/*
 * When a player dies, each dropped item with lore is looked up by its last lore line. After the
 * permission and level check, its "killed" powers run for the dead player. Unlike the damage
 * handlers, armor is not read separately, because the drops list is what gets scanned.
 */
package me.cyvirel.moreitems.Listeners;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Powers.Power;
import me.cyvirel.moreitems.Powers.PowerManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerDeath implements Listener {

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		Player player = event.getEntity();
		for (ItemStack itemStack : event.getDrops()) {
			if (itemStack.getItemMeta().hasLore()) {
				// replace removes every section sign literally, so it gives the same key as the
				// replaceAll calls in the other listeners.
				String itemName = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() - 1).replace("§", "");
				ItemManager itemManager = new ItemManager(itemName);
				if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
					player.sendMessage(ChatColor.RED + "You cannot use that item!");
					// A failing item ends the whole loop, so drops after it trigger nothing.
					return;
				}

				//Powers
				if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
					for (String powerName : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
						String[] split = powerName.split("-");
						// Only "killed" entries fire here. The power gets the player and the split
						// entry, with no other entity.
						if (!split[1].equalsIgnoreCase("killed")) {
							continue;
						}
						for (Power power : PowerManager.powers) {
							if (split[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								power.powerEffectKilled(player, split);
							}
						}
					}
				}
			}
		}
	}

}
