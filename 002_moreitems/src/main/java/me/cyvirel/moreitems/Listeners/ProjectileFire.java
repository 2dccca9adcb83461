/*
 * Runs "arrowland" powers when a projectile shot by a player hits something. The item is whatever
 * the shooter holds at the moment of the hit, not when it was fired. Its identifier is the last
 * lore line, and powers are matched by class simple name as in the sneak listener.
 */
package me.cyvirel.moreitems.Listeners;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Powers.Power;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ProjectileFire implements Listener {
	
	@EventHandler
	public void onProjectileHit(final ProjectileHitEvent event) {
		if(event.getEntity().getShooter() instanceof Player) {
			Player player = (Player) event.getEntity().getShooter();
			// Read at hit time, so switching items mid-flight changes which powers run.
			ItemStack item = player.getItemInHand();
			
			ItemMeta itemMeta = item.getItemMeta();
			if (itemMeta != null) {
				if (!itemMeta.hasLore())
					return;
				
				String itemName = item.getItemMeta().getLore().get(item.getItemMeta().getLore().size() - 1).replace("\u00a7", "");
				ItemManager itemManager = new ItemManager(itemName);
				
				// Failing the permission or level check returns silently, without a message.
				if(!itemManager.hasPermission(player) || !itemManager.hasLevel(player))
					return;
				
				if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
					for (String s : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
						String array[] = s.split("-");
						if (!array[1].equalsIgnoreCase("arrowland"))
							continue;
						for (Power pr : MoreItems.plugin.getPowerManager().powers) {
							if (array[0].equalsIgnoreCase(pr.getClass().getSimpleName())) {
								// The block at the projectile's location at the moment of the hit
								// is passed as the landing spot.
								pr.powerEffectArrowLand(player, event.getEntity().getLocation().getBlock(), array);
								// The projectile is removed after each matching power runs.
								event.getEntity().remove();
							}
						}
					}
				}
			}
		}
	}
}
