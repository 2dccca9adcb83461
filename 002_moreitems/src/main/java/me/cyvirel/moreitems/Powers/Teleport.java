/*
 * Power that moves the player onto the block they look at, or onto the block an arrow hit, within
 * a configured range. powerCommand stores the range, plus a cooldown when a second argument is
 * given. The effect hooks read the range from params[2] and, when present, the cooldown from
 * params[3]. cooldownMap belongs to one Teleport instance and is shared across all players and
 * items, with keys told apart by player name and entry text.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class Teleport extends Power{
	
	public Teleport(){
		super("Range", "Cooldown");
	}

	/**
	 * Maps player name plus entry text to the time of the last use in milliseconds.
	 */
	private HashMap<String, Long> cooldownMap = new HashMap<>();

	@Override
	public void powerCommand(CommandSender player, String itemID,  String set, EventType type, String[] args) {
		if(args.length == 0){
			displayUsage(player, this);
			return;
		}
		int blocks;
		try{
			blocks = Integer.parseInt(args[0]);
		}catch(NumberFormatException e){
			player.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		// One argument stores only the range, a second adds a cooldown, and arguments past the
		// second are ignored.
		if(args.length == 1){
			PowerManager.addPower(player, itemID, set, type, this.getClass().getSimpleName(), "" + blocks);
			player.sendMessage(ChatColor.GREEN + "Added teleport to " + itemID + ChatColor.GREEN + " with a distance of " + blocks + " blocks");
			return;
		}
		int cooldown;
		try{
			cooldown = Integer.parseInt(args[1]);
		}catch(NumberFormatException e){
			player.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		PowerManager.addPowerWithCooldown(player, itemID, set, type, this.getClass().getSimpleName(), cooldown, "" + blocks);
		player.sendMessage(ChatColor.GREEN + "Added teleport to " + itemID + ChatColor.GREEN + " with a distance of " + blocks + " blocks and a cooldown of " + cooldown);
	}

	@Override
	public void powerEffectConsume(Player player, String[] params){

		int blocks = getConfigInt(params[2]);
		// The cooldown is checked only when the entry has a fourth segment, so entries stored
		// without one teleport on every use.
		boolean inBounds = 3 < params.length;

		// The params text is part of the cooldown key, so two Teleport entries with different
		// values keep separate timers.
		if (inBounds && hasCooldown(player, Arrays.deepToString(params), params[3], this.cooldownMap, this)) {
			return;
		}
		teleport(player, blocks);
	}

	@Override
	public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] params){
		int blocks = getConfigInt(params[2]);
		boolean inBounds = 3 < params.length;
		if (inBounds && hasCooldown(player, Arrays.deepToString(params), params[3], this.cooldownMap, this)){
			return;
		}
		teleport(player, blocks);
	}

	@Override
	public void powerEffectShift(Player player, String[] params){
		int blocks = getConfigInt(params[2]);
		boolean inBounds = 3 < params.length;
		if (inBounds && hasCooldown(player, Arrays.deepToString(params), params[3], this.cooldownMap, this)){
			return;
		}
		teleport(player, blocks);
	}

	@Override
	public void powerEffectArrowLand(Player player, Block block, String[] params){
		int blocks = getConfigInt(params[2]);
		boolean inBounds = 3 < params.length;
		if (inBounds && hasCooldown(player, Arrays.deepToString(params), params[3], this.cooldownMap, this)){
			return;
		}
		// Here the range is measured from the hit block itself to the player, not from the spot
		// the player would land on.
		if(block.getLocation().distance(player.getLocation()) > blocks){
			player.sendMessage(ChatColor.RED + "You cannot teleport that far!");
			return;
		}
		// One block up puts the player on top of the block, and pitch and yaw are copied so the
		// view direction stays the same.
		final Location targetLoc = block.getLocation().add(0, 1, 0);
		targetLoc.setPitch(player.getLocation().getPitch());
		targetLoc.setYaw(player.getLocation().getYaw());
		player.teleport(targetLoc);
		player.playSound(player.getLocation(), org.bukkit.Sound.ENDERMAN_TELEPORT, 1, 1);
	}

	@Override
	public String description(EventType type, String[] args){
		// args[2] is the range segment of the stored entry.
		return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.TELEPORT).replaceAll("%distance%", args[2]);
	}

	public void teleport(Player player, int blocks){
		Block block;
		// 1.7 servers take transparent blocks as a byte set and later ones as a Material set; null
		// in either overload treats only air as transparent, and the search stops at the given
		// range.
		if(MoreItems.plugin.isVersion17()){
			block = player.getTargetBlock((HashSet<Byte>) null, blocks);
		}else{
			block = player.getTargetBlock((Set<Material>) null, blocks);

		}
		final Location targetLoc = block.getLocation().add(0, 1, 0);
		targetLoc.setPitch(player.getLocation().getPitch());
		targetLoc.setYaw(player.getLocation().getYaw());
		// Distance is taken from the spot above the block, so a target block close to the range
		// limit can be refused because that spot lies slightly further away.
		if(targetLoc.distance(player.getLocation()) > blocks){
			player.sendMessage(ChatColor.RED + "You cannot teleport that far!");
			return;
		}
		player.teleport(targetLoc);
		// The sound plays after the teleport, so it comes from the new location.
		player.playSound(player.getLocation(), org.bukkit.Sound.ENDERMAN_TELEPORT, 1, 1);
	}


}
