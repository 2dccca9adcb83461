/*
 * Removes items from the player whenever the item's configured event fires, from damage, clicks
 * and holding to sneaking, block breaking, arrow landings and kills. The add command stores either
 * a single empty argument, meaning the item in hand, or a material name and an amount. Every
 * effect hook routes to consume. That method either takes one from the held stack or removes the
 * stored amount of matching items from the inventory.
 */
package me.cyvirel.moreitems.Item.Powers;

import me.cyvirel.moreitems.Item.EventType;
import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Item.MoreItemsMaterial;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Consume extends Power {
	
	public Consume() {
		super("Material", "Amount");
	}
	
	/*
	 * /mi <Item> add [event] consume
	 * /mi <Item> add [event] consume <material> <amount>
	 * Consume an item whenever [event] happens.
	 * If no item specified the item in your hand will be consumed
	 * Otherwise, the specified item will be consumed out of your inventory.
	 */
	
	@Override
	public void onCommand(CommandSender sender, MoreItemsItem item, EventType event, String[] args) {
		if (args.length == 0) {
			// The empty string is the marker consume looks for to take from the hand.
			item.addPower(this, event, new String[] {""});
			item.update();
			sender.sendMessage(ChatColor.GREEN + "Added consume to " + item.getName() + ChatColor.GREEN + ". It will consume the item in hand.");
			return;
		}
		// The material name is upper-cased before lookup, and a null result, or one with no Bukkit
		// material, is rejected.
		MoreItemsMaterial MIMat = MoreItemsMaterial.toMoreItemsMaterial(args[0].toUpperCase());
		if (MIMat == null || MIMat.getMaterial() == null) {
			sender.sendMessage(ChatColor.RED + "Such a material does not exist!");
			return;
		}
		// A material given without an amount is incomplete, so only the usage is shown.
		if (args.length == 1) {
			displayUsage(sender);
			return;
		}
		int amount = 0;
		try { //Parses if the second argument is a number.
			amount = Integer.parseInt(args[1]);
		}
		catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "That is not a number!");
			return;
		}
		// Stored as the material's string form followed by the amount as text, so an amount of 3
		// becomes "3"; consume reads them back in this order.
		item.addPower(this, event, new String[] {MIMat.toString(), amount + ""});
		item.update();
		sender.sendMessage(ChatColor.GREEN + "Added consume to " + item.getName()+ ChatColor.GREEN + " (" + MIMat.toString() + ") x" + amount);
	}

	@Override
	public void powerEffectDamage(Player player, LivingEntity target, MoreItemsItem item, PowerArray powerArray) {
		consume(player, powerArray);
	}

	@Override
	public void powerEffectClick(Player player, MoreItemsItem item, PowerArray powerArray) {
		consume(player, powerArray);
	}

	@Override
	public void powerEffectDamaged(Player player, LivingEntity damager, MoreItemsItem item, PowerArray powerArray) {
		consume(player, powerArray);
	}

	@Override
	public void powerEffectHold(Player player, MoreItemsItem item, PowerArray powerArray) {
		consume(player, powerArray);
	}

	@Override
	public void powerEffectSneak(Player player, MoreItemsItem item, PowerArray powerArray) {
		consume(player, powerArray);
	}

	@Override
	public void powerEffectBlockBreak(Player player, MoreItemsItem item, Block block, PowerArray powerArray) {
		consume(player, powerArray);
	}

	@Override
	public void powerEffectArrowLand(Player player, MoreItemsItem item, Location location, PowerArray powerArray) {
		consume(player, powerArray);
	}

	@Override
	public void powerEffectKilled(Player player, MoreItemsItem item, PowerArray powerArray) {
		consume(player, powerArray);
	}
	
	public void consume(Player player, PowerArray powerArray) {
		// No arguments, or the one empty argument onCommand stores for that case, means the item
		// in hand.
		if (0 >= powerArray.getArray().length || powerArray.getArray()[0].isEmpty()) {
			if (player.getItemInHand() != null) {
				// Takes exactly one: a stack of 1 is replaced by air, and a stack of 5 drops to 4.
				if (player.getItemInHand().getAmount() == 1) {
					player.setItemInHand(new ItemStack(Material.AIR));
				}
				else {
					player.getItemInHand().setAmount(player.getItemInHand().getAmount() - 1);
				}
				player.updateInventory();
				return;
			}
		}
		// The stored name is looked up again each time the effect fires, and a failed lookup only
		// sends the player a message.
		MoreItemsMaterial MIMat = MoreItemsMaterial.toMoreItemsMaterial(powerArray.getArray()[0]);
		if (MIMat == null || MIMat.getMaterial() == null) {
			player.sendMessage(ChatColor.RED + "Such a material does not exist!");
			return;
		}
		// Builds a stack of the stored amount with the material's data value; removeItem then
		// takes up to that many matching items from anywhere in the inventory.
		ItemStack item = new ItemStack(MIMat.getMaterial(), Utils.getInt(powerArray.getArray()[1]), (short)MIMat.getData());
		player.getInventory().removeItem(new ItemStack[] {item});
		// updateInventory resends the inventory so the client shows the removal.
		player.updateInventory();
		
	}

	@Override
	public String getDescription(PowerArray powerArray) {
		return MoreItems.getMoreItems().getLanguageManager().getExactDescription("consume");
	}

	@Override
	public String getName() {
		return "consume";
	}
}
