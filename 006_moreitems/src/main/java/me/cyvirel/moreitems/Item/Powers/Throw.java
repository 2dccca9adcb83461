/*
 * Throws the item as an item power. The command needs a velocity and a damage number, plus an
 * optional cooldown, and stores velocity and damage on the item. The click and sneak hooks call
 * throwItem, which checks the cooldown and takes one from the held stack. It then drops the item's
 * own stack one block above the player's feet, launches it along the look direction and builds an
 * ItemDamage task with the damage and a scaled velocity.
 */
package me.cyvirel.moreitems.Item.Powers;

import me.cyvirel.moreitems.Item.EventType;
import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Throw extends Power {
	
	public Throw() {
		super("Velocity", "Damage", "Cooldown");
	}

	@Override
	public void onCommand(CommandSender sender, MoreItemsItem moreItemsItem, EventType type, String[] args) {
		if (args.length == 0) {
			displayUsage(sender);
			return;
		}
		int velocity;
		try {
			velocity = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		// A velocity alone is not enough: damage is required, so a single argument shows the
		// usage.
		if (args.length == 1) {
			displayUsage(sender);
			return;
		}
		int damage;
		try {
			damage = Integer.parseInt(args[1]);
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		if (args.length == 2) {
			moreItemsItem.addPower(this, type, new String[] { velocity + "", damage + "" });
			moreItemsItem.update();
			sender.sendMessage(ChatColor.GREEN + "Added throw to " + moreItemsItem.getName() + ChatColor.GREEN + " with velocity of " + velocity + ", damage of " + damage);
			return;
		} else {
			int cooldown;
			try {
				cooldown = Integer.parseInt(args[2]);
			} catch (NumberFormatException e) {
				sender.sendMessage(ChatColor.RED + "That is not a number!");
				return;
			}
			moreItemsItem.addPower(this, type, cooldown, new String[] { velocity + "", damage + "" });
			moreItemsItem.update();
			sender.sendMessage(ChatColor.GREEN + "Added throw to " + moreItemsItem.getName() + ChatColor.GREEN + " with velocity of " + velocity + ", damage of " + damage + " and a cooldown of " + cooldown);
		}

	}

	@Override
	public String getName() {
		return "throw";
	}

	@Override
	public String getDescription(PowerArray powerArr) {
		return MoreItems.getMoreItems().getLanguageManager().getExactDescription("throw");
	}
	
	@Override
	public void powerEffectClick(Player p, MoreItemsItem item, PowerArray powerArr) {
		throwItem(p, item, powerArr);
	}
	
	@Override
	public void powerEffectSneak(Player p, MoreItemsItem item, PowerArray powerArr) {
		throwItem(p, item, powerArr);
	}
	
	public void throwItem(Player p, MoreItemsItem item, PowerArray powerArr) {
		// The cooldown is checked before anything leaves the hand, so a throw refused here costs
		// nothing.
		if(hasCooldown(p, item, this, powerArr.getArray(), 2)) return;
		
		// The held stack loses one item, and its last item leaves the hand. One item is thrown.
		if (p.getItemInHand().getAmount() == 1) {
			p.setItemInHand(new ItemStack(Material.AIR));
		} else {
			p.getItemInHand().setAmount(p.getItemInHand().getAmount() - 1);
		}
		
		int velocity = Utils.getInt(powerArr.getArray()[0]);
		// The dropped entity carries the stack from item.getItem(), not the one in the hand.
		Item i = p.getWorld().dropItem(p.getLocation().add(0, 1, 0), item.getItem());
		// At the server's 20 ticks a second, 40 ticks keeps anyone from picking it up for two
		// seconds.
		i.setPickupDelay(40);
		// A velocity of 12 gives a speed of 2.4.
		i.setVelocity(p.getLocation().getDirection().multiply(velocity / 5.0));
		
		// Nothing keeps this reference, so the task exists for what its constructor sets up. Its
		// last argument uses integer division: velocity 12 passes 2 and velocity 4 passes 0,
		// unlike the 2.4 used for the launch.
		@SuppressWarnings("unused")
		ItemDamage task = new ItemDamage(p, i, Utils.getInt(powerArr.getArray()[1]), velocity / 5);
	}
}
