/*
 * Teleports the player as an item power, limited by a stored range. Click, sneak and consume go
 * through teleport, which puts the player on top of the block they look at. An arrow landing puts
 * them just above where it landed, and being damaged calls Utils.shadowstep with the other entity.
 * Each path checks the cooldown first.
 */
package me.cyvirel.moreitems.Item.Powers;

import java.util.HashSet;
import java.util.Set;

import me.cyvirel.moreitems.Item.EventType;
import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Teleport extends Power {
	
	public Teleport() {
		super("Range", "Cooldown");
	}

	@Override
	public void onCommand(CommandSender sender, MoreItemsItem moreItemsItem, EventType type, String[] args) {
		if (args.length == 0) {
			displayUsage(sender);
			return;
		}
		int range;
		try {
			range = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		if (args.length == 1) {
			moreItemsItem.addPower(this, type, new String[] { range + "" });
			sender.sendMessage(ChatColor.GREEN + "Added teleport power with " + range + " range to item!");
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
			moreItemsItem.addPower(this, type, cooldown, new String[] { range + "" });
			sender.sendMessage(ChatColor.GREEN + "Added teleport power with " + range+ " range and " + cooldown + " cooldown to item!");
			moreItemsItem.update();
			return;
		}
	}

	@Override
	public String getName() {
		return "teleport";
	}

	@Override
	public String getDescription(PowerArray powerArr) {
		// The range was written from an int as plain digits, so replaceAll's regex replacement
		// meets no special characters.
		return MoreItems.getMoreItems().getLanguageManager().getExactDescription("teleport").replaceAll("%distance%", powerArr.getArray()[0]);
	}
	
	@Override
	public void powerEffectClick(Player p, MoreItemsItem item, PowerArray powerArr) {
		teleport(p, item, powerArr);
	}
	
	@Override
	public void powerEffectDamaged(Player p, LivingEntity target, MoreItemsItem item, PowerArray powerArr) {
		// The range is not checked on this path; only the cooldown gates the call.
		if(hasCooldown(p, item, this, powerArr.getArray(), 1)) return;
		
		Utils.shadowstep(p, target);
	}
	
	@Override
	public void powerEffectSneak(Player p, MoreItemsItem item, PowerArray powerArr) {
		teleport(p, item, powerArr);
	}
	
	@Override
	public void powerEffectArrowLand(Player p, MoreItemsItem item, Location loc, PowerArray powerArr) {
		if(hasCooldown(p, item, this, powerArr.getArray(), 1)) return;
		
		// Location.add changes loc itself, so the caller's location also ends up one block higher.
		Location to = loc.add(0, 1, 0);
		to.setPitch(p.getLocation().getPitch());
		to.setYaw(p.getLocation().getYaw());
		// Example: with a range of 10, a landing point 12 blocks from the player's feet is refused
		// with a message, and the player stays put.
		if(to.distance(p.getLocation()) > Utils.getInt(powerArr.getArray()[0])) {
			p.sendMessage(ChatColor.RED + "You cannot teleport that far!");
			return;
		}
		p.teleport(to);
		p.playSound(p.getLocation(), org.bukkit.Sound.ENDERMAN_TELEPORT, 1, 1);
	}
	
	@Override
	public void powerEffectConsume(Player p, MoreItemsItem item, PowerArray powerArr) {
		teleport(p, item, powerArr);
	}
	
	@SuppressWarnings("deprecation")
	public void teleport(Player p, MoreItemsItem item, PowerArray powerArr) {
		if(hasCooldown(p, item, this, powerArr.getArray(), 1)) return;
		
		// A null transparent set makes getTargetBlock see through air only, and the search stops
		// after distance blocks. b can therefore be an air block at the end of the sight line when
		// nothing solid is in reach.
		int distance = Utils.getInt(powerArr.getArray()[0]);
		// 1.7 servers only offer the HashSet<Byte> overload of getTargetBlock
		Block b = MoreItems.getMoreItems().isVersion17() ? p.getTargetBlock((HashSet<Byte>) null, distance) : p.getTargetBlock((Set<Material>) null, distance);
		Location to = b.getLocation().add(0, 1, 0);
		to.setPitch(p.getLocation().getPitch());
		to.setYaw(p.getLocation().getYaw());
		// The search starts at the eyes, but this check measures from the feet to one block above
		// the target. A block near the edge of the range can therefore still be refused.
		if(to.distance(p.getLocation()) > distance) {
			p.sendMessage(ChatColor.RED + "You cannot teleport that far!");
			return;
		}
		p.teleport(to);
		p.playSound(p.getLocation(), org.bukkit.Sound.ENDERMAN_TELEPORT, 1, 1);
	}
}
