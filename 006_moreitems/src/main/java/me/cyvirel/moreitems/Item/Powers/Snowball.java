/*
 * Launches a snowball as an item power. The command takes a whole-number velocity and an optional
 * cooldown and stores them on the item. The click, sneak and consume hooks all share snowball,
 * which checks the cooldown, spawns the projectile one block above the player's feet, sets the
 * player as shooter and sends it along the look direction.
 */
package me.cyvirel.moreitems.Item.Powers;

import me.cyvirel.moreitems.Item.EventType;
import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class Snowball extends Power {
	
	public Snowball() {
		super("Velocity", "Cooldown");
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
		// A single argument stores velocity only; with two or more, the second is parsed as the
		// cooldown and any further ones are ignored.
		if (args.length == 1) {
			moreItemsItem.addPower(this, type, new String[] { velocity + "" });
			sender.sendMessage(ChatColor.GREEN + "Added snowball power with " + velocity + " velocity to item!");
			moreItemsItem.update();
			return;
		} else {
			int cooldown;
			try {
				cooldown = Integer.parseInt(args[1]);
			} catch (NumberFormatException e) {
				sender.sendMessage(ChatColor.RED + "That is not a number!");
				return;
			}
			moreItemsItem.addPower(this, type, cooldown, new String[] { velocity + "" });
			sender.sendMessage(ChatColor.GREEN + "Added snowball power with " + velocity + " velocity and " + cooldown + " cooldown to item!");
			moreItemsItem.update();
			return;
		}
	}

	@Override
	public String getName() {
		return "snowball";
	}

	@Override
	public String getDescription(PowerArray powerArr) {
		return MoreItems.getMoreItems().getLanguageManager().getExactDescription("snowball");
	}
	
	@Override
	public void powerEffectClick(Player p, MoreItemsItem item, PowerArray powerArr) {
		snowball(p, item, powerArr);
	}
	
	@Override
	public void powerEffectSneak(Player p, MoreItemsItem item, PowerArray powerArr) {
		snowball(p, item, powerArr);
	}
	
	@Override
	public void powerEffectConsume(Player p, MoreItemsItem item, PowerArray powerArr) {
		snowball(p, item, powerArr);
	}
	
	public void snowball(Player p, MoreItemsItem item, PowerArray powerArr) {
		// Returns before anything is spawned whenever hasCooldown reports true.
		if(hasCooldown(p, item, this, powerArr.getArray(), 1)) return;
		
		org.bukkit.entity.Snowball snowball = (org.bukkit.entity.Snowball) p.getWorld().spawnEntity(p.getLocation().add(0, 1, 0), EntityType.SNOWBALL);
		snowball.setShooter(p);
		// getDirection is a unit vector, so a stored velocity of 3 gives a launch vector of length
		// 3, and a velocity of 0 gives no initial speed.
		snowball.setVelocity(p.getLocation().getDirection().multiply(Utils.getInt(powerArr.getArray()[0])));
	}
}
