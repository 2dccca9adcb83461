/*
 * Runs a stored command as the player when the item's configured event fires, with %player%
 * replaced by that player's name. The add command reads an optional leading cooldown number. It
 * joins the remaining arguments with spaces into the command text, which becomes the only power
 * argument. issueCommand checks the cooldown, then runs the command with operator rights, granting
 * them only for that one call when the player lacks them.
 */
package me.cyvirel.moreitems.Item.Powers;

import me.cyvirel.moreitems.Item.EventType;
import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Command extends Power {
	
	public Command() {
		super("[cooldown]", "command");
	}
	
	/* Adds a power that when [event] performs [command] perhaps even with a [cooldown]
	 * /mi <Item> add [event] command [cooldown] <command>
	 */
	
	@Override
	public void onCommand(CommandSender sender, MoreItemsItem item, EventType eventType, String[] args) {
		if (args.length == 0) {
			displayUsage(sender);
			return;
		}
		int cooldown = 0;
		try {
			// If the first argument is not a number, it is the start of the command and there is
			// no cooldown, so "say hi" is stored as "say hi".
			cooldown = Integer.parseInt(args[0]);
		}
		catch (NumberFormatException e) {
			StringBuilder str = new StringBuilder(args[0]);
			for (int i = 1; i < args.length; i++) {
				str.append(' ').append(args[i]);
			}
			item.addPower(this, eventType, new String[] {str.toString()});
			sender.sendMessage(ChatColor.GREEN + "/" + str.toString() + " has been added to " + item.getName());
			return;
		} 
		// A lone number has no command after it, so only the usage is shown.
		if (args.length == 1) {
			displayUsage(sender);
			return;
		}
		// Joins everything after the cooldown, so "5 say hi there" gives cooldown 5 and command
		// "say hi there".
		StringBuilder str = new StringBuilder(args[1]);
		for (int i = 2; i < args.length; i++) {
			str.append(' ').append(args[i]);
		}
		// A cooldown of 0 is stored the same way as having no cooldown.
		if (cooldown == 0) {
			item.addPower(this, eventType, new String[] {str.toString()});
			item.update();
			sender.sendMessage(ChatColor.GREEN + "/" + str.toString() + " has been added to " + item.getName());
			return;
		}
		item.addPower(this, eventType, cooldown, new String[] {str.toString()});
		item.update();
		sender.sendMessage(ChatColor.GREEN + "/" + str.toString() + " has been added with " + cooldown + " seconds in cooldown to " + item.getName());
	}

	@Override
	public String getDescription(PowerArray powerArray) {
		return MoreItems.getMoreItems().getLanguageManager().getExactDescription("command").replaceAll("%command%", powerArray.getArray()[0]);
	}

	@Override
	public void powerEffectConsume(Player player, MoreItemsItem item, PowerArray powerArray) {
		issueCommand(player, item, powerArray);
	}

	@Override
	public void powerEffectArrowLand(Player player, MoreItemsItem item, Location location, PowerArray powerArray) {
		issueCommand(player, item, powerArray);
	}

	@Override
	public void powerEffectBlockBreak(Player player, MoreItemsItem item, Block block, PowerArray powerArray) {
		issueCommand(player, item, powerArray);
	}
	
	@Override
	public void powerEffectKilled(Player player, MoreItemsItem item, PowerArray powerArray) {
		issueCommand(player, item, powerArray);
	}

	@Override
	public void powerEffectSneak(Player player, MoreItemsItem item, PowerArray powerArray) {
		issueCommand(player, item, powerArray);
	}

	@Override
	public void powerEffectDamaged(Player player, LivingEntity damager, MoreItemsItem item, PowerArray powerArray) {
		issueCommand(player, item, powerArray);
	}
	
	@Override
	public void powerEffectClick(Player player, MoreItemsItem item, PowerArray powerArray) {
		issueCommand(player, item, powerArray);
	}
	
	@Override
	public void powerEffectDamage(Player player, LivingEntity target, MoreItemsItem item, PowerArray powerArray) {
		issueCommand(player, item, powerArray);
	}
	
	public void issueCommand(Player player, MoreItemsItem item, PowerArray powerArray) {
		// The placeholder is filled before the cooldown check, so "heal %player%" becomes heal
		// followed by the acting player's name.
		String command = powerArray.getArray()[0].replaceAll("%player%", player.getName());
		if (hasCooldown(player, item, this, powerArray.getArray(), 1)) {
			return;
		}
		// Non-op players are given op only for the duration of the command
		if (!player.isOp()) {
			player.setOp(true);
			// The finally block takes op away again even if the command throws, so the grant never
			// outlasts this call.
			try {
				player.performCommand(command);
			}
			finally {
				player.setOp(false);
			}
		}
		else {
			// A player who is already op is left with that status untouched.
			player.performCommand(command);
		}
	}
	
	@Override
	public String getName() {
		return "command";
	}
}
