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

/**
 * Runs "arrowland" powers from the shooter's held item when a projectile they fired lands.
 */
public class ProjectileFire implements Listener {
	
	@EventHandler
	public void onProjectileHit(final ProjectileHitEvent event) {
		if(event.getEntity().getShooter() instanceof Player) {
			Player player = (Player) event.getEntity().getShooter();
			// The held item is read at impact, so it may differ from the item used to launch.
			ItemStack item = player.getItemInHand();
			
			ItemMeta im2 = item.getItemMeta();
			if (im2 != null) {
				if (!im2.hasLore())
					return;
				
				// The item identifier is the last lore line with section signs removed.
				String item1 = ((String) item.getItemMeta().getLore().get(item.getItemMeta().getLore().size() - 1)).replace("\u00a7", "");
				ItemManager im4 = new ItemManager(item1);
				
				if(!im4.hasPermission(player) || !im4.hasLevel(player))
					return;
				
				if (im4.getConfig().contains("MoreItems." + item1 + ".Powers")) {
					for (String s : im4.getConfig().getStringList("MoreItems." + item1 + ".Powers")) {
						String str2[] = s.split("-");
						if (!str2[1].equalsIgnoreCase("arrowland"))
							continue;
						for (Power pr : MoreItems.plugin.getPowerManager().powers) {
							if (str2[0].equalsIgnoreCase(pr.getClass().getSimpleName())) {
								// The landing block comes from the projectile's own location. The
								// projectile is removed after each matching power.
								pr.powerEffectArrowLand(player, event.getEntity().getLocation().getBlock(), str2);
								event.getEntity().remove();
							}
						}
					}
				}
			}
		}
	}
}
