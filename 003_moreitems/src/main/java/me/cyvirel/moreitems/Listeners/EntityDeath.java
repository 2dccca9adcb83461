/*
 * Gives custom items a chance to drop when any entity dies. Every top-level item key under
 * MoreItems in the items config is visited. Each "Drops" entry is written as ENTITYTYPE-chance.
 * When the dead entity's type matches, a percentage roll decides whether that item's built stack
 * is dropped at the death location.
 */
package me.cyvirel.moreitems.Listeners;

import java.util.Random;
import java.util.Set;

import me.cyvirel.moreitems.Managers.ItemManage.ItemConfigManager;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class EntityDeath implements Listener {

	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {

		// With no MoreItems section there are no items to drop, so the handler exits.
		if (getAllItems() == null) {
			return;
		}

		for (String key : getAllItems()) {

			ItemManager itemManager = new ItemManager(key);

			if (itemManager.getConfig().contains("MoreItems." + key + ".Drops")) {
				for (String drops : itemManager.getConfig().getStringList("MoreItems." + key + ".Drops")) {
					String[] split = drops.split("-");
					EntityType entityType = null;
					int chance = 0;

					try {
						// valueOf needs the exact enum constant name. Any parse failure, or an
						// entry without "-", prints the trace and ends the whole handler, so later
						// entries and items are skipped.
						entityType = EntityType.valueOf(split[0]);
						chance = Integer.parseInt(split[1]);
					} catch (Exception ex) {
						ex.printStackTrace();
						return;
					}

					if (event.getEntityType() == entityType) {
						Random rand = new Random();
						int number = rand.nextInt(100) + 1;
						// The roll is from 1 to 100, and the item drops when it is at least 100
						// minus the chance. A chance of 10 drops on 90 to 100, which is 11
						// percent. A chance of 0 still drops on 100.
						if (number >= 100 - chance) {
							// The item is set up before its stack is read for each drop.
							itemManager.setupItem();
							event.getEntity().getWorld().dropItem(event.getEntity().getLocation(), itemManager.getItemStack());
						}
					}
				}

			}
		}

	}

	private Set<String> getAllItems() {
		ItemConfigManager itemConfigManager = new ItemConfigManager();
		if (itemConfigManager.getItemsConfig().getConfigurationSection("MoreItems") == null) {
			return null;
		}
		// Only direct children of MoreItems are returned, because getKeys(false) does not descend
		// into nested sections.
		return itemConfigManager.getItemsConfig().getConfigurationSection("MoreItems").getKeys(false);
	}

}
