/*
 * Ties items to an owner by name so that they are not dropped when whoever holds them dies. A
 * command records the owner for an item. On any death, a drop whose last lore line names such an
 * item is taken out of the drops. It is then either given at once to a living owner who is someone
 * else, or queued in the map under the owner's name. A delayed task after each respawn hands
 * queued items back to the player who respawned.
 */
package me.cyvirel.moreitems.Miscellaneous;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.Iterator;
import java.util.Map;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class Soulbound extends Miscellaneous {
	/**
	 * Keyed by player name. As an ArrayListMultimap, it keeps equal stacks under the same name
	 * each.
	 */
	Multimap<String, ItemStack> soulbound = ArrayListMultimap.create();

	@Override
	public void miscellaneousCommand(CommandSender sender, String itemIdentifier, String[] args) {
		// With no owner argument, nothing is registered and only the syntax message is sent.
		if (args.length == 0) {
			sender.sendMessage("Wrong syntax!");
			return;
		}
		String playerName = args[0];
		MiscellaneousManager.addMiscellanous(sender, itemIdentifier, this.getClass().getSimpleName(), "" + playerName);
		sender.sendMessage(itemIdentifier + ChatColor.GREEN + " has been soulbound to " + playerName);

	}

	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		final Player player = event.getPlayer();
		// The hand-back runs on the server thread 20 ticks after the respawn event, not inside the
		// event itself.
		Bukkit.getScheduler().scheduleSyncDelayedTask(MoreItems.plugin, new Runnable() {

			@Override
			public void run() {
				// Names are compared ignoring case, and the owner is looked up again because they
				// may have left during the delay.
				// Only the entries handed back are removed; those of other owners stay for their own
				// respawn.
				for (Iterator<Map.Entry<String, ItemStack>> it = soulbound.entries().iterator(); it.hasNext();) {
					Map.Entry<String, ItemStack> e = it.next();
					if (e.getKey().equalsIgnoreCase(player.getName())) {
						Player player = Bukkit.getPlayer(e.getKey());
						if (player == null) {
							System.out.println("[MoreItems] Player " + e.getKey() + " for a soulbound item was not online!");
							// An entry whose owner is offline is kept in the map for a later
							// respawn.
							continue;
						}
						player.getInventory().addItem(e.getValue());
						player.updateInventory();
						it.remove();
					}
				}
			}

		}, 20 * 1l);

	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		for (Iterator<ItemStack> it = event.getDrops().iterator(); it.hasNext();) {
			ItemStack d = it.next();
			if (d.getItemMeta().hasLore()) {
				// The item identifier is the last lore line with every § removed, and it is looked
				// up through ItemManager.
				String itemName = d.getItemMeta().getLore().get(d.getItemMeta().getLore().size() - 1).replace("§", "");
				ItemManager itemManager = new ItemManager(itemName);
				if (itemManager.hasMiscellaneous(this)) {
					// Arguments without index 1 carry no owner, so the item stays in the drops.
					if (1 >= itemManager.getMiscellaneousArgs(this).length) {
						continue;
					}
					Player player = Bukkit.getPlayer(itemManager.getMiscellaneousArgs(this)[1]);
					if (player != null) {
						// When the owner is the player who died, or is also dead, this branch is
						// skipped and the item is queued below.
						if (!player.equals(event.getEntity()) && !player.isDead()) {
							player.getInventory().addItem(d);
							player.updateInventory();
							player.sendMessage(ChatColor.BLUE + "You got back your soulbound item from " + event.getEntity().getName());
							it.remove();
							continue;
						}
					}

					// This line is also reached when the owner is offline, and removing the item
					// from the drops keeps it from falling to the ground.
					soulbound.put(itemManager.getMiscellaneousArgs(this)[1], d);
					it.remove();

				}

			}

		}
	}

	@Override
	public String description(String[] miscArgs) {
		// Index 1 is the same owner slot that onPlayerDeath reads.
		return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.SOULBOUND).replaceAll("%player%", miscArgs[1]);
	}

}
