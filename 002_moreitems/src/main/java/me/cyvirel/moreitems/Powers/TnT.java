/*
 * Registers and runs a power that launches primed TNT. powerCommand parses a velocity and an
 * optional cooldown and hands them to PowerManager. The effect handlers then spawn TNT from the
 * player and launch it along the look direction, scaled by the integer getConfigInt gives for
 * capabilities[2]. On a kill, one TNT is aimed at each living entity within 8 blocks. Both
 * launchTNT and the arrow handler check a shared cooldown map first, whenever capabilities has an
 * index 3.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.player.PlayerInteractEvent;

public class TnT extends Power{

	public TnT() {
		super("velocity", "cooldown");
	}
	
	/**
	 * Shared by launchTNT and powerEffectArrowLand, so these effects share one cooldown store,
	 * keyed by the deepToString text of the capabilities array.
	 */
	private HashMap<String, Long> cooldownMap = new HashMap<String, Long>();
	
	@Override
	public void powerCommand(CommandSender sender, String itemIdentifier, String setName, EventType eventType, String[] args) {
		if(args.length == 0){
			displayUsage(sender, this);
			return;
		}
		
		int velocity = 0;
		int cooldown = 0;
		
		try{
			velocity = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		
		// A lone velocity argument such as "3" registers the power with no cooldown.
		if(args.length == 1){
			PowerManager.addPower(sender, itemIdentifier, setName, eventType, getClass().getSimpleName(), "" + velocity);
			sender.sendMessage(ChatColor.GREEN + "Added TnT to " + itemIdentifier + ChatColor.GREEN + " with a velocity of " + velocity);
			return;
		}
		
		try{
			cooldown = Integer.parseInt(args[1]);
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		
		// Arguments "3 20" reach this point as velocity 3 and cooldown 20; the velocity is passed
		// on as text.
		PowerManager.addPowerWithCooldown(sender, itemIdentifier, setName, eventType, getClass().getSimpleName(), cooldown, "" + velocity);
		sender.sendMessage(ChatColor.GREEN + "Added TnT to " + itemIdentifier + ChatColor.GREEN + " with a velocity of " + velocity + " and a cooldown of " + cooldown);
		
	}
	
	@Override
	public void powerEffectKilled(Player player, String[] capabilities) {
		// Each living entity in range gets its own TNT, so five nearby mobs spawn five TNT.
		for(Entity entity : this.getNearbyEntities(player, 8)){
			if(!(entity instanceof LivingEntity)){
				continue;
			} else {
				TNTPrimed tnt = player.getWorld().spawn(player.getLocation().add(0, 1.5, 0), TNTPrimed.class);
				// Normalizing the player-to-target vector keeps only its direction; a target 4
				// blocks east gives (1,0,0) before scaling.
				tnt.setVelocity(entity.getLocation().toVector().subtract(player.getLocation().toVector()).normalize().multiply(getConfigInt(capabilities[2])));
			}
		}
	}

	@Override
	public void powerEffectConsume(Player player, String[] capabilities) {
		launchTNT(player, capabilities);
	}

	@Override
	public void powerEffectShift(Player player, String[] capabilities) {
		launchTNT(player, capabilities);
	}

	@Override
	public void powerEffectDamage(Player player, LivingEntity target, String[] capabilities) {
		launchTNT(player, capabilities);
	}

	@Override
	public void powerEffectDamaged(Player player, LivingEntity damager, String[] capabilities) {
		launchTNT(player, capabilities);
	}

	@Override
	public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] capabilities) {
		launchTNT(player, capabilities);
	}
	
	@Override
	public void powerEffectArrowLand(Player player, Block hitBlock, String[] capabilities){
		// The cooldown is checked only when index 3 exists, so entries without it fire every time.
		if(3 < capabilities.length && this.hasCooldown(player, Arrays.deepToString(capabilities), capabilities[3], cooldownMap, this)){
			return;
		}
		// This TNT gets no velocity, so capabilities[2] is not read here.
		player.getWorld().spawn(hitBlock.getLocation().add(0, 1.8, 0), TNTPrimed.class);
        player.playSound(hitBlock.getLocation(), Sound.SHOOT_ARROW, 1.0f, 10.0f);
	}
	
	public void launchTNT(Player player, String[] capabilities){
		// The same index-3 guard as the arrow handler: entries that lack a cooldown skip
		// hasCooldown entirely.
		if(3 < capabilities.length){
			if(this.hasCooldown(player, Arrays.deepToString(capabilities), capabilities[3], cooldownMap, this)){
				return;
			}
		}
		TNTPrimed tnt = player.getWorld().spawn(player.getLocation().add(0, 1.8, 0), TNTPrimed.class);
		tnt.setVelocity(player.getLocation().getDirection().multiply(getConfigInt(capabilities[2])));
		player.playSound(player.getLocation(), Sound.SHOOT_ARROW, 1.0f, 10.0f);
	}

	@Override
	public String description(EventType eventType, String[] capabilities) {
		// The text is the same for every event type and capability set.
		return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.TNT);
	}

}
