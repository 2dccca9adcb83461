/*
 * Makes a MoreItems item cancel damage of one chosen Bukkit damage cause for the player carrying
 * it. The add command checks the cause against DamageCause and stores its upper-case name as the
 * attribute argument. Hits from a living attacker are cancelled through attributeDamaged. Any
 * other damage to a player is caught by the onEntityDamage listener, which scans the player's
 * armour and held item for the attribute.
 */
package me.cyvirel.moreitems.Item.Attributes;

import java.util.Arrays;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;

public class Immune extends Attribute implements AttributeDamaged, Listener {
	
	/*
	 * /mi <Item> add immune <damagecause>
	 * 
	 * Description:
	 * The holder of the item takes no damage from the specified cause.
	 */
	
	@Override
	public void onCommand(CommandSender sender, MoreItemsItem item, String[] args) {
		if (args.length == 0) {
			sender.sendMessage("Please specify the damage cause!");
			return;
		}
		try {
			// valueOf is exact and case-sensitive, so the argument is upper-cased first: "fall"
			// becomes FALL, while a name that is not a constant throws and lands in the catch
			// below.
			EntityDamageEvent.DamageCause cause = EntityDamageEvent.DamageCause.valueOf(args[0].toUpperCase());
			item.addAttribute(this, cause.toString().toUpperCase());
			item.update();
			sender.sendMessage(ChatColor.GREEN + "Successfully added immune to " + cause + " to item " + item.getName());
		}
		catch (IllegalArgumentException e) {
			sender.sendMessage(ChatColor.RED + "Such a damage cause does not exist! Available Damage Causes:");
			// Lists every DamageCause constant, separated by red commas, so the sender can pick a
			// valid name.
			sender.sendMessage(ChatColor.DARK_GRAY + StringUtils.join(EntityDamageEvent.DamageCause.values(), ChatColor.RED + ", " + ChatColor.DARK_GRAY));
		}
	}

	@Override
	public String getDescription(AttributeArray attributeArray) {
		// The stored cause replaces %immune% in the language text in lower case, so FALL is shown
		// as fall.
		return MoreItems.getMoreItems().getLanguageManager().getExactDescription("immune").replaceAll("%immune%", attributeArray.getArray()[0].toLowerCase());
	}

	@Override
	public void attributeDamaged(Player player, LivingEntity damager, MoreItemsItem item, EntityDamageByEntityEvent event, AttributeArray attributeArray) {
		// valueOf turns the stored name back into the enum, and only an exact cause match cancels
		// the hit.
		if (event.getCause() == EntityDamageEvent.DamageCause.valueOf(attributeArray.getArray()[0])) {
			event.setCancelled(true);
		}
	}

	/**
	 * Damage with no living attacker (fall, fire, drowning, an arrow, ...) never reaches
	 * attributeDamaged, so the held item and the armour of a hurt player are checked here.
	 */
	@EventHandler
	public void onEntityDamage(EntityDamageEvent event) {
		// Damage caused by a living attacker is left to attributeDamaged, so this listener handles
		// only the rest.
		if (event instanceof EntityDamageByEntityEvent && ((EntityDamageByEntityEvent) event).getDamager() instanceof LivingEntity) return;
		if (!(event.getEntity() instanceof Player)) return;
		Player player = (Player) event.getEntity();
		ItemStack[] armor = player.getInventory().getArmorContents();
		// copyOf adds one extra null slot, which then receives the held item, so armour and hand
		// are scanned in one loop; empty slots may be null and are skipped below.
		ItemStack[] items = Arrays.copyOf(armor, armor.length + 1);
		items[armor.length] = player.getItemInHand();
		for (ItemStack itemStack : items) {
			MoreItemsItem item = itemStack == null ? null : MoreItems.getMoreItems().getItemManager().getFromItem(itemStack);
			if (item == null || !item.hasAttribute("immune") || item.doesNotHaveLevel(player)) continue;
			// The same permission rule as for the item of a player hit by an entity.
			if ((MoreItems.getMoreItems().getConfig().getBoolean("itemsRequirePermission") || item.requiresPermission()) && !player.hasPermission("MoreItems." + item.getName())) continue;
			// Compares the cause's enum name with element 1 of the stored immune arguments; one
			// matching item is enough to cancel, and later items never clear the cancellation.
			if (event.getCause().toString().equals(item.getAttributesArgs("immune")[1])) event.setCancelled(true);
		}
	}
}
