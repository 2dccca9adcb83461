/*
 * Shoots an arrow from the player when the item's configured event fires, covering clicks, being
 * damaged, sneaking and consuming. The add command stores the velocity as the only power argument.
 * When a second number is given, it is passed to addPower as the power's cooldown. fireArrow
 * checks that cooldown through hasCooldown before spawning.
 */
package me.cyvirel.moreitems.Item.Powers;

import me.cyvirel.moreitems.Item.EventType;
import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Arrow extends Power {
	
	private MoreItems moreItems;
	
	public Arrow(MoreItems moreItems) {
		super("Velocity", "Cooldown");
		this.moreItems = moreItems;
	}
	
	/*
	 * Adds a power that shoots arrow when [event]
	 * /mi <Item> add [event] arrow <velocity> [cooldown]
	 */
	
	@Override
	public void onCommand(CommandSender sender, MoreItemsItem item, EventType event, String[] args) {
		// Without a velocity, the usage text is shown and nothing is stored.
		if (args.length == 0) {
			displayUsage(sender);
			return;
		}
		int speed = 0;
		try {
			speed = Integer.parseInt(args[0]);
		}
		catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		// With a single argument, only the velocity is given, so the power is added without a
		// cooldown.
		if (args.length == 1) {
			item.addPower(this, event, new String[] {speed + ""});
			sender.sendMessage(ChatColor.GREEN + "Added arrow power with " + speed + " velocity to item!");
			item.update();
			return;
		}
		int cooldown = 0;
		try {
			cooldown = Integer.parseInt(args[1]);
		}
		catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		// The cooldown goes to the addPower overload, not into the argument array, which keeps
		// only the velocity.
		item.addPower(this, event, cooldown, new String[] {speed + ""});
		sender.sendMessage(ChatColor.GREEN + "Added arrow power with " + speed + " velocity and " + cooldown + " cooldown to item!");
		item.update();
	}

	@Override
	public void powerEffectClick(Player player, MoreItemsItem item, PowerArray powerArray) {
		fireArrow(player, item, powerArray);
	}
	
	@Override
	public void powerEffectDamaged(Player player, LivingEntity damager, MoreItemsItem item, PowerArray powerArray) {
		fireArrow(player, item, powerArray);
	}

	@Override
	public void powerEffectSneak(Player player, MoreItemsItem item, PowerArray powerArray) {
		fireArrow(player, item, powerArray);
	}

	@Override
	public void powerEffectConsume(Player player, MoreItemsItem item, PowerArray powerArray) {
		fireArrow(player, item, powerArray);
	}
	
	public void fireArrow(Player player, MoreItemsItem item, PowerArray powerArray) {
		if (hasCooldown(player, item, this, powerArray.getArray(), 1)) {
			return;
		}
		// Spawns one block above the feet, along the player's facing direction; velocity 10 gives
		// a speed of 2.0, and the spread of 1.0 adds a slight random deviation.
		org.bukkit.entity.Arrow arrow = player.getWorld().spawnArrow(player.getLocation().add(0, 1, 0), player.getLocation().getDirection(), Utils.getInt(powerArray.getArray()[0])/5.0F, 1.0F);
		// Setting the shooter makes the player the arrow's source.
		arrow.setShooter(player);
	}

	@Override
	public String getDescription(PowerArray powerArray) {
		return moreItems.getLanguageManager().getExactDescription("arrow");
	}
	
	@Override
	public String getName() {
		return "arrow";
	}

}
