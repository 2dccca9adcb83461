/*
 * Charges durability on the item in the player's hand whenever one of the supported triggers
 * fires. powerCommand parses a single integer and registers it through PowerManager under this
 * class's simple name. When a trigger fires, the stored entry arrives as the options array, and
 * its element 2 holds that amount. takeDurabilty hands the amount to
 * MoreItemsItem.updateItemDurability. Each effect override forwards to takeDurabilty, and no
 * cooldown is read anywhere.
 */
package me.cyvirel.moreitems.Powers;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class DurabilityCost extends Power {
	@Override
	public String description(EventType eventType, String[] options) {
		String s = MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.DURABILITYCOST);
		// The %amount% token is replaced with the stored text exactly as saved, so a cost saved as
		// 3 reads as 3 in the localized description.
		s = s.replaceAll("%amount%", options[2]);
		return s;
	}
	
	public DurabilityCost() {
		super("Amount");
	}

	@Override
	public void powerCommand(CommandSender s, String itemKey, String setName, EventType eventType, String[] args) {
		if(args.length == 0) {
			displayUsage(s, this);
			return;
		}
		int durabilityCost;
		try {
			durabilityCost = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			s.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		// The amount is turned back into text because addPower takes its option values as strings.
		// A negative or zero number passes the parse and is passed along as well.
		PowerManager.addPower(s, itemKey, setName, eventType, this.getClass().getSimpleName(), durabilityCost + "");
		s.sendMessage(ChatColor.GREEN + ("Added " + durabilityCost + " durability cost to " + itemKey));
	}

	public void takeDurabilty(Player p, String[] options) {
		// An empty hand ends the call before the item is cast, so no durability update is
		// attempted.
		if (p.getItemInHand() == null)
			return;
		MoreItemsItem mi = MoreItemsItem.castToMoreItem(p.getItemInHand());
		mi.updateItemDurability(p, p.getItemInHand(), getConfigInt(options[2]));
	}
	
	@Override
	public void powerEffectInteract(Player p, PlayerInteractEvent event, String[] options) {
		takeDurabilty(p, options);
	}

	@Override
	public void powerEffectDamaged(Player player, LivingEntity damager, String[] options) {
		takeDurabilty(player, options);
	}

	@Override
	public void powerEffectArrowLand(Player p, Block landBlock, String[] options) {
		takeDurabilty(p, options);	
	}
	
	@Override
	public void powerEffectBlockBreak(Player p, Block b, String[] options) {
		takeDurabilty(p, options);
	}
	
	@Override
	public void powerEffectDamage(Player damager, LivingEntity target, String[] options) {
		takeDurabilty(damager, options);
	}
	
	@Override
	public void powerEffectShift(Player p, String[] options) {
		takeDurabilty(p, options);
	}
	
	@Override
	public void powerEffectConsume(Player p, String[] options) {
		takeDurabilty(p, options);	
	}
}
