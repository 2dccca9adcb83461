/*
 * Implements an item power that gives the wielding player a potion effect. onCommand validates the
 * arguments in order (effect type, amplifier, duration, optional cooldown), attaches them to the
 * item through addPower, then saves with update. Every event hook this class overrides passes the
 * wielder to potionEffectSelf, which runs the inherited cooldown check before building the effect
 * from the stored strings. The stored array is read by position: 0 effect name, 1 amplifier, 2
 * duration in ticks, and 3 as cooldown seconds when the array is long enough. The killed event is
 * not overridden and stays a no-op.
 */
package me.cyvirel.moreitems.Item.Powers;

import me.cyvirel.moreitems.Item.EventType;
import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PotionEffectSelf extends Power {

	public PotionEffectSelf() {
		// These names are joined with " | " into the usage line that displayUsage prints.
		super("PotionEffectType", "Amplifier", "Duration", "Cooldown");
	}
	
	public void onCommand(CommandSender sender, MoreItemsItem itemhandler, EventType type, String[] args) {
		if(args.length == 0) {
			displayUsage(sender);
			return;
		}
		// The raw name is kept for the confirmation message, but the resolved type's getName() is
		// what gets stored, so the later PotionEffectType.getByName lookup sees the canonical
		// name.
		String name = args[0];
		PotionEffectType potion = Utils.convertToPotionType(name);
		if(potion == null) {
			displayUsage(sender);
			return;
		}
		// Each length check comes after the previous parse, so a missing value shows usage while a
		// present but non-numeric one gets the "not a number" message.
		if(args.length == 1) {
			displayUsage(sender);
			return;
		}
		int amplifier;
		try {
			amplifier = Integer.parseInt(args[1]);
		} catch(NumberFormatException e) {
			sender.sendMessage(ChatColor.DARK_RED + "That is not a number!");
			return;
		}
		if(args.length == 2) {
			displayUsage(sender);
			return;
		}
		int duration;
		try {
			duration = Integer.parseInt(args[2]);
		} catch(NumberFormatException e) {
			sender.sendMessage(ChatColor.DARK_RED + "That is not a number!");
			return;
		}
		// With exactly three arguments the power is added without a cooldown; a fourth argument
		// selects the addPower overload that takes one.
		if(args.length == 3) {
			itemhandler.addPower(this, type, new String[] {potion.getName(), "" + amplifier, "" + duration});
			itemhandler.update();
			// Name and amplifier are joined directly, e.g. args speed 2 100 print "speed2(100
			// ticks) has been added to ...".
			sender.sendMessage(ChatColor.GREEN + name + amplifier + "(" + duration + " ticks)" + " has been added to " + itemhandler.getName());
			return;
		}
		int cooldown;
		try {
			cooldown = Integer.parseInt(args[3]);
		} catch(NumberFormatException e) {
			sender.sendMessage(ChatColor.DARK_RED + "That is not a number!");
			return;
		}
		itemhandler.addPower(this, type, cooldown, new String[] { potion.getName(), "" + amplifier, "" + duration});
		itemhandler.update();
		sender.sendMessage(ChatColor.GREEN + name + amplifier + "(" + duration + " ticks) with a cooldown of " + cooldown + " seconds has been added to " + itemhandler.getName());
	}
	
	@Override
	public void powerEffectDamage(Player damager, LivingEntity damaged, MoreItemsItem item, PowerArray array) {
		// The attacking player gets the effect, not the entity that was hit.
		potionEffectSelf(damager, item, array);
	}
	
	@Override
	public void powerEffectClick(Player player, MoreItemsItem item, PowerArray array) {
		potionEffectSelf(player, item, array);
	}
	
	@Override
	public void powerEffectDamaged(Player damaged, LivingEntity damager, MoreItemsItem item, PowerArray array) {
		// Here the player who was hurt receives the effect.
		potionEffectSelf(damaged, item, array);
	}
	
	@Override
	public void powerEffectHold(Player player, MoreItemsItem item, PowerArray array) {
		potionEffectSelf(player, item, array);
	}
	
	@Override
	public void powerEffectSneak(Player player, MoreItemsItem item, PowerArray array) {
		potionEffectSelf(player, item, array);
	}
	
	@Override
	public void powerEffectBlockBreak(Player player, MoreItemsItem item, Block block, PowerArray array) {
		potionEffectSelf(player, item, array);
	}
	
	@Override
	public void powerEffectArrowLand(Player player, MoreItemsItem item, Location loc, PowerArray array) {
		potionEffectSelf(player, item, array);
	}
	
	@Override
	public void powerEffectConsume(Player player, MoreItemsItem item, PowerArray array) {
		potionEffectSelf(player, item, array);
	}

	public void potionEffectSelf(Player p, MoreItemsItem itemhandler, PowerArray array) {
		// Index 3 is the cooldown slot; if the array holds only three values, hasCooldown finds it
		// out of bounds and never blocks.
		if(hasCooldown(p, itemhandler, this, array.getArray(), 3)) {
			return;
		}
		// PotionEffect takes duration before amplifier, so index 2 goes second and index 1 third;
		// amplifier 0 is level I, and 100 ticks last five seconds at the normal 20 ticks per
		// second.
		p.addPotionEffect(new PotionEffect(PotionEffectType.getByName(array.getArray()[0]), Utils.getInt(array.getArray()[2]), Utils.getInt(array.getArray()[1])));
	}
	
	public String getDescription(PowerArray args) {
		// The language entry keyed "potionself" is the template, and its %type%, %amplifier% and
		// %duration% placeholders take the first three stored values.
		return MoreItems.getMoreItems().getLanguageManager().getExactDescription("potionself").replaceAll("%type%", args.getArray()[0]).replaceAll("%amplifier%", args.getArray()[1]).replaceAll("%duration%", args.getArray()[2]);
	}

	public String getName() {
		// Also shown to players in the cooldown message from hasCooldown.
		return "potionself";
	}

}
