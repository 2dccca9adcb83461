/*
 * Adds an attack-range extra to items. The command stores a whole-number range for an item. The
 * damage handler cancels player hits on targets beyond that range. The interact handler deals its
 * own rolled weapon damage, with a chance of a critical hit, to a living target within range. Both
 * handlers find the item by its last lore line with '§' removed and read that item's Miscellaneous
 * list.
 */
package me.cyvirel.moreitems.Miscellaneous;

import java.util.Random;

import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.Managers.Targeter;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class AttackRange extends Miscellaneous {

	@Override
	public void miscellaneousCommand(CommandSender sender, String itemIdentifier, String[] args) {
		if (args.length == 0) {
			sender.sendMessage("Wrong Syntax!");
			return;
		}
		int attackRange;
		try {
			// args[0] must be a whole number; for example "5" is stored as the text "5" under this
			// class's simple name.
			attackRange = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		MiscellaneousManager.addMiscellanous(sender, itemIdentifier, this.getClass().getSimpleName(), attackRange + "");
		sender.sendMessage(ChatColor.GREEN + "Successfully added attack range to " + itemIdentifier + ChatColor.GREEN
				+ " with a distance of " + attackRange);
	}

	@EventHandler
	public void entityDamageByEntity(EntityDamageByEntityEvent event) {
		if (event.getEntity() instanceof LivingEntity && event.getDamager() instanceof Player) {
			Player player = (Player) event.getDamager();
			LivingEntity target = (LivingEntity) event.getEntity();
			ItemStack itemStack = player.getItemInHand();
			if (itemStack.getItemMeta() != null && itemStack.getItemMeta().hasLore()) {
				// The identifier is the last lore line with every '§' stripped, used as the item's
				// key under MoreItems in the item config.
				String itemName = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() - 1)
						.replace("§", "");
				ItemManager itemManager = new ItemManager(itemName);
				if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
					for (String string : itemManager.getConfig()
							.getStringList("MoreItems." + itemName + ".Miscellaneous")) {
						// Entries are split on '-': the first part is the extra's name, compared
						// ignoring case, and the second is its value.
						String[] array = string.split("-");
						if (array[0].equalsIgnoreCase("attackrange")) { // If it is the enchantment attack range
							// getConfigInt gives 0 for an unparsable value, so in that case any
							// hit from more than 0 blocks away is cancelled.
							if (target.getLocation().distance(player.getLocation()) > getConfigInt(array[1])) {// If the
								// distance
								// from the
								// player to the
								// target is
								// greater
								// than the
								// express
								// attack range
								event.setCancelled(true); // Shouldn't have been hit
							}
						}
					}
				}
			}
		}
	}

	@EventHandler
	public void playerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		ItemStack itemStack = player.getItemInHand();
		if (itemStack.getItemMeta() != null && itemStack.getItemMeta().hasLore()) {
			String itemName = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() - 1)
					.replace("§", "");
			ItemManager itemManager = new ItemManager(itemName);
			if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
				for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {
					String[] array = string.split("-");
					if (array[0].equalsIgnoreCase("attackRange")) { // If it is the enchantment attack range
						Entity target = Targeter.getTargetEntity(player);
						if (target != null && target instanceof LivingEntity) {
							if (target.getLocation().distance(player.getLocation()) <= getConfigInt(array[1])) {// If the
								// distance
								// from the
								// player to the
								// target is
								// within the
								// express
								// attack range
								int randomNum = randInt(1, 100);
								// Damage is a whole number rolled between the item's min and max
								// damage inclusive, for example 4 to 8.
								double damage = randInt(itemManager.getDamage("min"), itemManager.getDamage("max"));
								// randomNum spans 1..100, 100 values. critChance 10 crits on
								// 91..100, which is 10 of 100.
								if (randomNum > 100 - MoreItems.plugin.getConfig().getInt("critChance")) {
									player.sendMessage(ChatColor.GOLD + "CRITICAL HIT");
									// critBuff is a percent of the rolled damage, and dividing by
									// 100F keeps the fraction, so 6 damage with a buff of 50
									// becomes 6 + 6 * 0.5 = 9.
									damage += damage * (MoreItems.plugin.getConfig().getInt("critBuff") / 100F);
								}

								((LivingEntity) target).damage(damage, player);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Inclusive on both ends: randInt(1, 100) can return 1 and 100.
	 */
	private int randInt(int min, int max) { // Get a random number between 2 values
		Random rand = new Random();
		// nextInt(max - min + 1) yields 0 to max - min, and adding min shifts that range, so (3,
		// 7) gives 3 to 7. If max is below min, nextInt throws IllegalArgumentException.
		int randomNum = rand.nextInt((max - min) + 1) + min; // Get the random number
		return randomNum;
	}

	@Override
	public String description(String[] array) {
		// array[1] is the stored range and takes the place of %range% in the language message.
		return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.ATTACKRANGE).replaceAll("%range%", array[1]);
	}

}
