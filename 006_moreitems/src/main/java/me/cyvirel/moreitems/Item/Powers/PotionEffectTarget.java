/*
 * Implements an item power that puts a potion effect on entities other than the wielder, with the
 * same argument parsing and stored layout as the self variant (0 effect name, 1 amplifier, 2
 * duration, 3 cooldown seconds when present). Who is affected depends on the event: the hit entity
 * on damage, the attacker when the wielder is hurt, the living entities near where an arrow lands,
 * and otherwise whatever potionEffectTarget finds in the player's line of sight. Each path runs
 * hasCooldown against the wielder before applying anything. The killed event keeps the base no-op.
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

public class PotionEffectTarget extends Power {

	public PotionEffectTarget() {
		// These names only feed the usage line printed by displayUsage.
		super("PotionEffectType", "Amplifier", "Duration", "Cooldown");
	}
	
	public void onCommand(CommandSender sender, MoreItemsItem itemhandler, EventType type, String[] args) {
		if(args.length == 0) {
			displayUsage(sender);
			return;
		}
		String name = args[0];
		// An unresolvable effect name falls back to the usage text rather than an error message.
		PotionEffectType potion = Utils.convertToPotionType(name);
		if(potion == null) {
			displayUsage(sender);
			return;
		}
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
		// A missing duration shows usage; a non-numeric one below gets the "not a number" message
		// instead.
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
		// Three arguments add the power with no cooldown; a fourth must parse as an integer and
		// goes to the overload that takes a cooldown in seconds.
		if(args.length == 3) {
			itemhandler.addPower(this, type, new String[] {potion.getName(), "" + amplifier, "" + duration});
			itemhandler.update();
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
		// E.g. args poison 1 60 5 print "poison1(60 ticks) with a cooldown of 5 seconds has been
		// added to ...".
		sender.sendMessage(ChatColor.GREEN + name + amplifier + "(" + duration + " ticks) with a cooldown of " + cooldown + " seconds has been added to " + itemhandler.getName());
	}
	
	@Override
	public void powerEffectDamage(Player damager, LivingEntity damaged, MoreItemsItem item, PowerArray array) {
		// The cooldown is tracked against the attacking wielder, while the effect lands on the
		// entity that was hit.
		if(hasCooldown(damager, item, this, array.getArray(), 3)) {
			return;
		}
		damaged.addPotionEffect(new PotionEffect(PotionEffectType.getByName(array.getArray()[0]), Utils.getInt(array.getArray()[2]), Utils.getInt(array.getArray()[1])));
	}
	
	@Override
	public void powerEffectClick(Player player, MoreItemsItem item, PowerArray array) {
		potionEffectTarget(player, item, array);
	}
	
	@Override
	public void powerEffectDamaged(Player damaged, LivingEntity damager, MoreItemsItem item, PowerArray array) {
		// The wielder is the player being hurt, and the effect is turned back on the attacker.
		if(hasCooldown(damaged, item, this, array.getArray(), 3)) {
			return;
		}
		damager.addPotionEffect(new PotionEffect(PotionEffectType.getByName(array.getArray()[0]), Utils.getInt(array.getArray()[2]), Utils.getInt(array.getArray()[1])));
	}
	
	@Override
	public void powerEffectHold(Player player, MoreItemsItem item, PowerArray array) {
		potionEffectTarget(player, item, array);
	}
	
	@Override
	public void powerEffectSneak(Player player, MoreItemsItem item, PowerArray array) {
		potionEffectTarget(player, item, array);
	}
	
	@Override
	public void powerEffectBlockBreak(Player player, MoreItemsItem item, Block block, PowerArray array) {
		potionEffectTarget(player, item, array);
	}
	
	@Override
	public void powerEffectArrowLand(Player player, MoreItemsItem item, Location loc, PowerArray array) {
		// One cooldown check covers the whole group: every living entity within 5 blocks of where
		// the arrow landed, the shooter aside, gets the effect.
		if(hasCooldown(player, item, this, array.getArray(), 3)) {
			return;
		}
		// Every living entity in the landing world is scanned; the limit is inclusive, so one
		// exactly 5 blocks away is still affected.
		for(LivingEntity p : loc.getWorld().getLivingEntities()) {
			if(p == player || p.getLocation().distance(loc) > 5) continue;
			p.addPotionEffect(new PotionEffect(PotionEffectType.getByName(array.getArray()[0]), Utils.getInt(array.getArray()[2]), Utils.getInt(array.getArray()[1])));
		}
	}
	
	@Override
	public void powerEffectConsume(Player player, MoreItemsItem item, PowerArray array) {
		potionEffectTarget(player, item, array);
	}
	
	public void potionEffectTarget(Player p, MoreItemsItem itemhandler, PowerArray array) {
		// The cooldown is checked and started before the target lookup, so a use with nothing in
		// sight still uses up the cooldown.
		if(hasCooldown(p, itemhandler, this, array.getArray(), 3)) {
			return;
		}
		// A range of 50 is passed; a null result means nothing was found and the method ends with
		// no effect.
		LivingEntity t = Utils.getTargetEntity(p, 50);
		if(t == null) return;
		// Argument order again: type, then duration from index 2, then amplifier from index 1.
		t.addPotionEffect(new PotionEffect(PotionEffectType.getByName(array.getArray()[0]), Utils.getInt(array.getArray()[2]), Utils.getInt(array.getArray()[1])));
	}
	
	public String getDescription(PowerArray args) {
		// Same placeholder substitution as the self variant, using the "potiontarget" language
		// entry.
		return MoreItems.getMoreItems().getLanguageManager().getExactDescription("potiontarget").replaceAll("%type%", args.getArray()[0]).replaceAll("%amplifier%", args.getArray()[1]).replaceAll("%duration%", args.getArray()[2]);
	}

	public String getName() {
		return "potiontarget";
	}

}
