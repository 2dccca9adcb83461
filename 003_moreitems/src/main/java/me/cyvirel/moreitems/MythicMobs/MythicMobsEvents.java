/*
 * Reacts to each MythicMobs death by going through every registered item's Drops list. Each entry
 * is split on a dash into a mob name and a percent chance. When the dead mob matches and a random
 * roll succeeds, a freshly set up copy of the item is dropped at the mob's location.
 */
package me.cyvirel.moreitems.MythicMobs;

import java.util.Random;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.MoreItems;

import net.elseland.xikage.MythicMobs.API.Bukkit.Events.MythicMobDeathEvent;
import net.elseland.xikage.MythicMobs.Mobs.MythicMob;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class MythicMobsEvents implements Listener {
	@EventHandler
	public void onMythicMobDie(MythicMobDeathEvent e) {
		if (MoreItems.plugin.getAllItems() == null || !MoreItems.isMythicMobsEnabled() || MoreItems.plugin.getMythicMobs() == null) {
			return;
		}
		for (String itemIdentifier : MoreItems.plugin.getAllItems()) {
			ItemManager im = new ItemManager(itemIdentifier);

			if (im.getConfig().contains("MoreItems." + itemIdentifier + ".Drops")) {
				for (String drop : im.getConfig().getStringList("MoreItems." + itemIdentifier + ".Drops")) {
					String[] dropsPieces = drop.split("-");
					MythicMob mobDrop;
					int chance;
					try {
						mobDrop = MoreItems.plugin.getMythicMobs().getAPI().getMobAPI().getMythicMob(dropsPieces[0]);
						chance = Integer.parseInt(dropsPieces[1]);
					} catch(Exception ex) {
						// An entry with no dash or a non-numeric chance fails here, so its stack
						// trace is printed and it is skipped while the remaining entries are still
						// processed.
						ex.printStackTrace(); continue;
					}
					if (mobDrop != null && e.getMobType().MobName == mobDrop.MobName) { // Check if it's the mob we want to give the item to
						Random rand = new Random();
						int number = rand.nextInt(100) + 1;
						// The roll runs from 1 to 100. A chance of 25 drops on rolls 76 to 100,
						// which is a quarter of them. A chance of 100 or more always drops, and 0
						// or less never does.
						if (number > 100 - chance) { // Check if it should be dropped.
							im.setupItem();
							e.getEntity().getWorld().dropItem(e.getEntity().getLocation(), im.getItemStack()); // Drop
						}
					}
				}
			}
		}
	}
}
