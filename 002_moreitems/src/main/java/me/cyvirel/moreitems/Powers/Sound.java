/*
 * Power that plays a named Bukkit sound to the player when one of the item's events fires.
 * powerCommand checks the name against the Sound enum and stores it uppercased, and each
 * overridden hook reads it back from params[2] in playSound.
 */
package me.cyvirel.moreitems.Powers;

import me.cyvirel.moreitems.Managers.EventType;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class Sound extends Power {

	public Sound() {
		super("Sound");
	}

	@Override
	public String description(EventType type, String[] args) {
		return "";
	}

	@Override
	public void powerCommand(CommandSender player, String itemID, String set, EventType type, String[] args) {
		if (args.length == 0) {
			displayUsage(player, this);
			return;
		}
		org.bukkit.Sound sound;
		try {
			// valueOf throws IllegalArgumentException for an unknown name, which is turned into
			// null so one message covers it; uppercasing lets a lower-case name match its
			// constant.
			sound = org.bukkit.Sound.valueOf(args[0].toUpperCase());
		} catch (IllegalArgumentException e) {
			sound = null;
		}
		if (sound == null) {
			player.sendMessage(ChatColor.RED + "Such a sound does not exist!");
			return;
		}
		// Stored uppercased, so playSound can look the name up without changing case.
		PowerManager.addPower(player, itemID, set, type, this.getClass().getSimpleName(), sound.toString().toUpperCase());
		player.sendMessage(ChatColor.GREEN + "Added sound " + sound.toString() + " to " + itemID);
	}

	public void playSound(Player player, String[] params) {
		org.bukkit.Sound sound;
		try {
			// Read without uppercasing; a stored name that is not a constant sends the error
			// instead of playing.
			sound = org.bukkit.Sound.valueOf(params[2]);
		} catch (IllegalArgumentException e) {
			sound = null;
		}
		if (sound == null) {
			player.sendMessage(ChatColor.RED + "Such a sound does not exist!");
			return;
		}
		// Plays at the player's own location with volume 1 and pitch 1, through Player.playSound,
		// so only that player hears it.
		player.playSound(player.getLocation(), sound, 1, 1);
	}

	/**
	 * The hold and killed hooks are not overridden, so those events play nothing.
	 */
	@Override
	public void powerEffectConsume(Player player, String[] params) {
		playSound(player, params);
	}

	@Override
	public void powerEffectArrowLand(Player player, Block block, String[] params) {
		playSound(player, params);
	}

	@Override
	public void powerEffectShift(Player player, String[] params) {
		playSound(player, params);
	}

	@Override
	public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] params) {
		playSound(player, params);
	}

	@Override
	public void powerEffectDamage(Player player, LivingEntity target, String[] params) {
		playSound(player, params);
	}

	@Override
	public void powerEffectDamaged(Player player, LivingEntity damager, String[] params) {
		playSound(player, params);
	}

	@Override
	public void powerEffectBlockBreak(Player player, Block block, String[] params) {
		playSound(player, params);
	}

}
