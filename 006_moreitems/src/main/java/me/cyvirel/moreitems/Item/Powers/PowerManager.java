/*
 * Keeps the registry of item powers and routes game events to them. The constructor fills the set
 * with the built-in powers, and registerPower adds more later. Each event method walks the item's
 * stored power strings, shaped as name_event_args. It looks the power up by name, parses the event
 * type, strips those two leading tokens and wraps the rest in a PowerArray. It then calls the
 * matching effect hook only when the parsed event equals the one that method handles, so the
 * item's entries for other events are parsed and skipped. Every event method repeats this parsing,
 * so a change to the string format must be made in each of them.
 */
package me.cyvirel.moreitems.Item.Powers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import me.cyvirel.moreitems.Item.EventType;
import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PowerManager {

	/**
	 * Iteration order of a HashSet is unspecified, so if two powers answer to the same name, which
	 * one getPower finds is not fixed.
	 */
	private HashSet<Power> powers = new HashSet<>();
	private MoreItems moreItems;

	public PowerManager(MoreItems moreItems) {
		this.moreItems = moreItems;
		
		powers.add(new Arrow(moreItems));
		powers.add(new Command());
		powers.add(new Consume());
		powers.add(new Fire());
		powers.add(new Fireball());
		powers.add(new Heal());
		powers.add(new Lightning());
		powers.add(new Message());
		powers.add(new PotionEffectSelf());
		powers.add(new PotionEffectTarget());
		powers.add(new Snowball());
		powers.add(new Sound());
		powers.add(new Teleport());
		powers.add(new Throw());
		powers.add(new TnTPower());
		powers.add(new WitherSkull());
		powers.add(new DurabilityCost());
	}

	/**
	 * The log line is written even when add returns false because the set already held an equal
	 * power.
	 */
	public void registerPower(Power cmd) {
		powers.add(cmd);
		Utils.logMessage("Registered custom power called: " + cmd.getClass().getSimpleName());
	}

	/**
	 * Hands out the field itself, so anything a caller adds or removes changes what getPower can
	 * find.
	 */
	public HashSet<Power> getPowers() {
		return powers;
	}
	
	public void powerConsume(Player p, MoreItemsItem item) {
		// Example: the entry snowball_consume_3 splits into snowball, consume and 3. The power is
		// found by name, the event becomes CONSUME, and the PowerArray gets the single argument 3.
		for(String power : item.getPowers()) {
			// Every underscore starts a new token, so an argument that itself holds an underscore
			// reaches the power as separate arguments.
			String[] split = power.split("_");
			Power cmd = getPower(split[0]);
			if(cmd == null) continue;
			EventType type;
			try {
				// Only an unknown event name is caught here; the entry must hold at least one
				// underscore so that a second token exists.
				type = EventType.valueOf(split[1].toUpperCase());
			} catch(IllegalArgumentException ex) {
				continue;
			}
			Vector<String> args = new Vector<>(Arrays.asList(split));
			// The first removal drops the power name and the second, now at index zero, drops the
			// event type.
			args.remove(0);
			args.remove(0);
			split = args.toArray(new String[args.size()]);
			PowerArray powerArray = new PowerArray(cmd, type, split);
			
			// The arguments and PowerArray are built before the event check, so an entry for
			// another event still costs a lookup and a parse.
			if(type == EventType.CONSUME) cmd.powerEffectConsume(p, item, powerArray);
		}
	}
	
	public void powerArrowLand(Player p, MoreItemsItem item, Location loc) {
		for(String power : item.getPowers()) {
			String[] split = power.split("_");
			Power cmd = getPower(split[0]);
			if(cmd == null) continue;
			EventType type;
			try {
				type = EventType.valueOf(split[1].toUpperCase());
			} catch(IllegalArgumentException ex) {
				continue;
			}
			Vector<String> args = new Vector<>(Arrays.asList(split));
			args.remove(0);
			args.remove(0);
			split = args.toArray(new String[args.size()]);
			PowerArray powerArray = new PowerArray(cmd, type, split);
			
			if(type == EventType.ARROWLAND) cmd.powerEffectArrowLand(p, item, loc, powerArray);
		}
	}
	
	public void powerKilled(Player p, MoreItemsItem item) {
		for(String power : item.getPowers()) {
			String[] split = power.split("_");
			Power cmd = getPower(split[0]);
			if(cmd == null) continue;
			EventType type;
			try {
				type = EventType.valueOf(split[1].toUpperCase());
			} catch(IllegalArgumentException ex) {
				continue;
			}
			Vector<String> args = new Vector<>(Arrays.asList(split));
			args.remove(0);
			args.remove(0);
			split = args.toArray(new String[args.size()]);
			PowerArray powerArray = new PowerArray(cmd, type, split);
			
			if(type == EventType.KILLED) cmd.powerEffectKilled(p, item, powerArray);
		}
	}
	
	public void powerHold(Player p, MoreItemsItem item) {
		for(String power : item.getPowers()) {
			String[] split = power.split("_");
			Power cmd = getPower(split[0]);
			if(cmd == null) continue;
			EventType type;
			try {
				type = EventType.valueOf(split[1].toUpperCase());
			} catch(IllegalArgumentException ex) {
				continue;
			}
			Vector<String> args = new Vector<>(Arrays.asList(split));
			args.remove(0);
			args.remove(0);
			split = args.toArray(new String[args.size()]);
			PowerArray powerArray = new PowerArray(cmd, type, split);
			
			if(type == EventType.HOLD) cmd.powerEffectHold(p, item, powerArray);
		}
	}
	
	public void powerSneak(Player p, MoreItemsItem item) {
		for(String power : item.getPowers()) {
			String[] split = power.split("_");
			Power cmd = getPower(split[0]);
			if(cmd == null) continue;
			EventType type;
			try {
				type = EventType.valueOf(split[1].toUpperCase());
			} catch(IllegalArgumentException ex) {
				continue;
			}
			Vector<String> args = new Vector<>(Arrays.asList(split));
			args.remove(0);
			args.remove(0);
			split = args.toArray(new String[args.size()]);
			PowerArray powerArray = new PowerArray(cmd, type, split);
			
			if(type == EventType.SNEAK) cmd.powerEffectSneak(p, item, powerArray);
		}
	}
	
	public void powerBlockBreak(Player p, MoreItemsItem item, Block b) {
		for(String power : item.getPowers()) {
			String[] split = power.split("_");
			Power cmd = getPower(split[0]);
			if(cmd == null) continue;
			EventType type;
			try {
				type = EventType.valueOf(split[1].toUpperCase());
			} catch(IllegalArgumentException ex) {
				continue;
			}
			Vector<String> args = new Vector<>(Arrays.asList(split));
			args.remove(0);
			args.remove(0);
			split = args.toArray(new String[args.size()]);
			PowerArray powerArray = new PowerArray(cmd, type, split);
			
			if(type == EventType.BLOCKBREAK) cmd.powerEffectBlockBreak(p, item, b, powerArray);
		}
	}
	
	public void powerDamaged(Player t, LivingEntity e, MoreItemsItem item) {
		for(String power : item.getPowers()) {
			String[] split = power.split("_");
			Power cmd = getPower(split[0]);
			if(cmd == null) continue;
			EventType type;
			try {
				type = EventType.valueOf(split[1].toUpperCase());
			} catch(IllegalArgumentException ex) {
				continue;
			}
			Vector<String> args = new Vector<>(Arrays.asList(split));
			args.remove(0);
			args.remove(0);
			split = args.toArray(new String[args.size()]);
			PowerArray powerArray = new PowerArray(cmd, type, split);
			
			if(type == EventType.DAMAGED) cmd.powerEffectDamaged(t, e, item, powerArray);
		}
	}
	
	public void powerDamage(Player p, LivingEntity e, MoreItemsItem item) {
		for(String power : item.getPowers()) {
			String[] split = power.split("_");
			Power cmd = getPower(split[0]);
			if(cmd == null) continue;
			EventType type;
			try {
				type = EventType.valueOf(split[1].toUpperCase());
			} catch(IllegalArgumentException ex) {
				continue;
			}
			Vector<String> args = new Vector<>(Arrays.asList(split));
			args.remove(0);
			args.remove(0);
			split = args.toArray(new String[args.size()]);
			PowerArray powerArray = new PowerArray(cmd, type, split);
			
			if(type == EventType.DAMAGE) cmd.powerEffectDamage(p, e, item, powerArray);
		}
	}
	
	public void powerClick(Player p, MoreItemsItem item, PlayerInteractEvent ev) {
		for(String power : item.getPowers()) {
			String[] split = power.split("_");
			Power cmd = getPower(split[0]);
			if(cmd == null) continue;
			EventType type;
			try {
				type = EventType.valueOf(split[1].toUpperCase());
			} catch(IllegalArgumentException ex) {
				continue;
			}
			Vector<String> args = new Vector<>(Arrays.asList(split));
			args.remove(0);
			args.remove(0);
			split = args.toArray(new String[args.size()]);
			PowerArray powerArray = new PowerArray(cmd, type, split);
			
			// LEFT entries fire only for left clicks on air or a block, and RIGHT entries only for
			// right clicks. Other actions such as PHYSICAL trigger neither, and every other event
			// type is ignored.
			if(type == EventType.LEFT || type == EventType.RIGHT) {
				if(type == EventType.LEFT && (ev.getAction() == Action.LEFT_CLICK_AIR || ev.getAction() == Action.LEFT_CLICK_BLOCK)) {
					cmd.powerEffectClick(p, item, powerArray);
				} else if(type == EventType.RIGHT && (ev.getAction() == Action.RIGHT_CLICK_BLOCK || ev.getAction() == Action.RIGHT_CLICK_AIR)) {
					cmd.powerEffectClick(p, item, powerArray);
				}
			}
		}
	}
	
	/**
	 * Linear, case-insensitive search that returns the first match or null. It reads the set
	 * through moreItems.getPowerManager() rather than this object's own field, so it searches
	 * whichever manager the plugin hands back.
	 */
	public Power getPower(String name) {
		for(Power cmd : moreItems.getPowerManager().getPowers()) {
			if(cmd.getName().equalsIgnoreCase(name)) return cmd;
		}
		return null;
	}
}
