/*
 * Power that throws the held item stack in the direction the player looks and passes it, with a
 * damage value, to itemDamage. powerCommand needs a velocity and a damage, refuses armor items,
 * and adds a cooldown when a third number is given. The interact and shift hooks read the velocity
 * from params[2], the damage from params[3] and the optional cooldown from params[4].
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class Throw extends Power {

	/**
	 * Maps player name plus entry text to the last use time in milliseconds; both hooks share it.
	 */
	private HashMap<String, Long> cooldownMap = new HashMap<>();

	public Throw() {
		super("Velocity", "Cooldown");
	}

	@Override
	public void powerCommand(CommandSender player, String itemID, String set, EventType type, String[] args) {
		if (args.length == 0) {
			player.sendMessage("Wrong Syntax!");
			return;
		}
		ItemManager itemManager = new ItemManager(itemID);
		// The armor check runs before any number is parsed, so armor items are refused whatever
		// the arguments.
		if (itemManager.isArmor()) {
			player.sendMessage("Cannot have this power if the material is armor!");
			return;
		}
		int velocity;
		try {
			velocity = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			player.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		// Damage is required: a velocity alone is rejected and nothing is stored.
		if (args.length == 1) {
			player.sendMessage("Wrong syntax");
			return;
		}
		int damage;
		try {
			damage = Integer.parseInt(args[1]);
		} catch (NumberFormatException e) {
			player.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		// Two numbers store velocity and damage, a third adds a cooldown, and any later ones are
		// ignored.
		if (args.length == 2) {
			PowerManager.addPower(player, itemID, set, type, this.getClass().getSimpleName(), "" + velocity, "" + damage);
			player.sendMessage(ChatColor.GREEN + "Added throw to " + itemID + ChatColor.GREEN + " with velocity of " + velocity + ", damage of " + damage);
			return;
		}
		int cooldown;
		try {
			cooldown = Integer.parseInt(args[2]);
		} catch (NumberFormatException e) {
			player.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		PowerManager.addPowerWithCooldown(player, itemID, set, type, this.getClass().getSimpleName(), cooldown, "" + velocity, "" + damage);
		player.sendMessage(ChatColor.GREEN + "Added throw to " + itemID + ChatColor.GREEN + " with velocity of " + velocity + ", damage of " + damage + " and a cooldown of " + cooldown);
	}

	public void throwItem(Player player, double velocity, String damage) {
		final ItemStack itemStack = player.getItemInHand();
		// The held stack is taken from the hand before being dropped, so the thrown item leaves
		// the player; other stacks of the same item stay.
		player.setItemInHand(null);
		final Item item = player.getWorld().dropItem(player.getLocation().add(0, 1, 0), itemStack);
		// 40 ticks, two seconds at the normal 20 ticks per second, before anyone can pick the item
		// up.
		item.setPickupDelay(40);
		// Configured velocity is divided by 5, so 10 scales the direction by 2.0.
		item.setVelocity(player.getLocation().getDirection().multiply(velocity / 5.0));
		// The damage text goes through getConfigInt, so a non-number becomes 1.
		new itemDamage(player, item, getConfigInt(damage));

	}

	@Override
	public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] params) {
		// The cooldown sits at index 4 after velocity and damage; entries without it throw on
		// every use.
		boolean inBounds = 4 < params.length;
		if (inBounds && hasCooldown(player, Arrays.deepToString(params), params[4], this.cooldownMap, this)) {
			return;
		}
		// Velocity is parsed as an int and then widened to double, so a fractional value such as
		// "7.5" fails parsing and becomes 1.
		throwItem(player, getConfigInt(params[2]), params[3]);
	}

	@Override
	public void powerEffectShift(Player player, String[] params) {
		boolean inBounds = 4 < params.length;
		if (inBounds && hasCooldown(player, Arrays.deepToString(params), params[4], this.cooldownMap, this)) {
			return;
		}
		throwItem(player, getConfigInt(params[2]), params[3]);
	}

	@Override
	public String description(EventType type, String[] args) {
		// A fixed message that is not filled from the entry's values.
		return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.THROW);
	}

}
