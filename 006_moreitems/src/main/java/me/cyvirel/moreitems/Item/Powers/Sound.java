/*
 * Plays a chosen Bukkit sound to the player who holds the item. The command checks the name
 * against the Sound enum and stores its constant name. Every hook this class overrides, from
 * damage to consume, calls playSound, which looks the name up again on each trigger and plays it
 * at the player's own location.
 */
package me.cyvirel.moreitems.Item.Powers;

import me.cyvirel.moreitems.Item.EventType;
import me.cyvirel.moreitems.Item.MoreItemsItem;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Sound extends Power {
	
	public Sound() {
		super("Sound");
	}
	
	@Override
	public void onCommand(CommandSender sender, MoreItemsItem moreItemsItem, EventType type, String[] args) {
		if (args.length == 0) {
			displayUsage(sender);
			return;
		}
		org.bukkit.Sound sound;
		try {
			// Upper-casing lets lower-case input match a constant. A name with no match throws,
			// and the catch turns it into null for the check below.
			sound = org.bukkit.Sound.valueOf(args[0].toUpperCase());
		} catch (IllegalArgumentException e) {
			sound = null;
		}
		if (sound == null) {
			sender.sendMessage(ChatColor.RED + "Such a sound does not exist!");
			return;
		}
		// No cooldown is taken, and any arguments after the first are ignored.
		moreItemsItem.addPower(this, type, new String[] { sound.toString().toUpperCase() });
		moreItemsItem.update();
		sender.sendMessage(ChatColor.GREEN + "Added sound " + sound.toString() + " to " + moreItemsItem.getName());
	}

	@Override
	public String getName() {
		return "sound";
	}
	
	@Override
	public String getDescription(PowerArray powerArray) {
		return "";
	}
	
	@Override
	public void powerEffectDamage(Player p, LivingEntity target, MoreItemsItem item, PowerArray powerArr) {
		playSound(p, powerArr);
	}
	
	@Override
	public void powerEffectClick(Player p, MoreItemsItem item, PowerArray powerArr) {
		playSound(p, powerArr);
	}
	
	@Override
	public void powerEffectDamaged(Player p, LivingEntity target, MoreItemsItem item, PowerArray powerArr) {
		playSound(p, powerArr);
	}
	
	@Override
	public void powerEffectSneak(Player p, MoreItemsItem item, PowerArray powerArr) {
		playSound(p, powerArr);
	}
	
	@Override
	public void powerEffectKilled(Player p, MoreItemsItem item, PowerArray powerArr) {
		playSound(p, powerArr);
	}
	
	@Override
	public void powerEffectBlockBreak(Player p, MoreItemsItem item, Block b, PowerArray powerArr) {
		playSound(p, powerArr);
	}
	
	@Override
	public void powerEffectArrowLand(Player p, MoreItemsItem item, Location loc, PowerArray powerArr) {
		playSound(p, powerArr);
	}
	
	@Override
	public void powerEffectConsume(Player p, MoreItemsItem item, PowerArray powerArr) {
		playSound(p, powerArr);
	}
	
	public void playSound(Player p, PowerArray powerArr) {
		org.bukkit.Sound sound;
		try {
			// The stored name is used as is, without upper-casing. A name the running server's
			// enum lacks makes the player see an error instead of a sound.
			sound = org.bukkit.Sound.valueOf(powerArr.getArray()[0]);
		} catch (IllegalArgumentException e) {
			sound = null;
		}
		if (sound == null) {
			p.sendMessage(ChatColor.RED + "Such a sound does not exist!");
			return;
		}
		// Volume and pitch are both 1, and Player.playSound is heard only by this player.
		p.playSound(p.getLocation(), sound, 1, 1);
	}
}
