/*
 * Launches a small or big fireball from the player in the direction they face. powerCommand
 * requires a velocity and a type, takes an optional cooldown, and stores velocity and type as two
 * values through PowerManager. When triggered, launchFireball reads velocity from element 2, type
 * from element 3 and, if present, the cooldown from element 4. Interact, sneak and consume all
 * share that one path and the instance's cooldownMap.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class Fireball extends Power {
	@Override
	public void powerCommand(CommandSender s, String itemKey, String setName, EventType eventType, String[] args) {
		if(args.length == 0) {
			displayUsage(s, this);
			return;
		}
		int velocity;
		try {
			velocity = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			s.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		int cooldown;
		
		// A velocity alone is not enough: without a type, the usage text is shown and nothing is
		// registered.
		if(args.length == 1) {
			displayUsage(s, this);
			return;
		} 
		
		String type = args[1];
		// Type is matched ignoring case, so BIG and small both pass. Anything else stops before
		// registration.
		if (!type.equalsIgnoreCase("small") && !type.equalsIgnoreCase("big")){
			s.sendMessage(ChatColor.RED + "You can only fire a small or a big fireball!");
			return;
		}
		
		//If no cooldown set
		if(args.length == 2) {
			PowerManager.addPower(s, itemKey, setName, eventType, this.getClass().getSimpleName(), velocity + "", type);
			s.sendMessage(ChatColor.GREEN + "Added " + type + " fireball to " + itemKey + ChatColor.GREEN + " with a velocity of " + velocity);
			return;
		}
		
		//If a cooldown set
		try {
			cooldown = Integer.parseInt(args[2]);
		} catch (NumberFormatException e) {
			s.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		PowerManager.addPowerWithCooldown(s, itemKey, setName, eventType, this.getClass().getSimpleName(), cooldown, velocity + "", type);
		s.sendMessage(ChatColor.GREEN + "Added " + type + " fireball to " + itemKey + ChatColor.GREEN + " with a velocity of " + velocity + " and a cooldown of " + cooldown);
	}
	
	@Override
	public void powerEffectInteract(Player p, PlayerInteractEvent event, String[] options) {
		launchFireball(p, options);
	}
	
	@Override
	public void powerEffectShift(Player p, String[] options) {
		launchFireball(p, options);
	}
	
	@Override
	public void powerEffectConsume(Player p, String[] options) {
		launchFireball(p, options);
	}
	
	private HashMap<String, Long> cooldownMap = new HashMap<String, Long>();
	public void launchFireball(Player p, String[] options) {
		// The cooldown sits one slot later than in single-value powers because the type occupies
		// element 3.
		boolean cd = 4 < options.length;
		if(cd) { if(Power.hasCooldown(p, Arrays.deepToString(options), options[4], cooldownMap, this)) return; }
		org.bukkit.entity.Fireball fireball;
		String type = options[3];
		if (type.equalsIgnoreCase("big")) {
			// The fireball spawns one block above the point getLocation reports, which is the
			// player's feet.
			fireball = (org.bukkit.entity.Fireball) p.getWorld().spawnEntity(p.getLocation().add(0.0,1.0,0.0), EntityType.FIREBALL);
		} else if (type.equalsIgnoreCase("small")){
			fireball = (org.bukkit.entity.Fireball) p.getWorld().spawnEntity(p.getLocation().add(0.0,1.0,0.0), EntityType.SMALL_FIREBALL);
		} else {
			// A stored type other than big or small launches nothing.
			return;
		}
		fireball.setShooter(p);
		// The facing direction is a unit vector scaled by the stored velocity. Facing straight
		// along +X with velocity 2 gives (2, 0, 0).
		fireball.setVelocity(p.getLocation().getDirection().multiply(getConfigInt(options[2])));
	}
	
	@Override
	public String description(EventType eventType, String[] options) {
		String s = MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.FIREBALL);
		s = s.replaceAll("%type%", options[3]);
		return s;
	}
	
	public Fireball() {
		super("Velocity", "Small/Big", "Cooldown");
	}
}
