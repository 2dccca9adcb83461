/*
 * Dodge attribute: a command stores an integer chance on the item. When a player whose item has it
 * is hit by another entity, the hit is cancelled at random with that chance. The victim is told,
 * and so is the attacker if it is a player.
 */
package me.cyvirel.moreitems.Item.Attributes;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class Dodge extends Attribute implements AttributeDamaged {

    @Override
    public void onCommand(CommandSender sender, MoreItemsItem moreItemsItem, String[] args) {
        if (args.length == 0){
            sender.sendMessage("Please specify the chance!");
            return;
        }
        int chance;
        try {
            chance = Integer.parseInt(args[0]);
        }
        catch (NumberFormatException e){
            sender.sendMessage(ChatColor.RED + "That is not a number!");
            return;
        }
        moreItemsItem.addAttribute(this, "" + chance);
        moreItemsItem.update();
        sender.sendMessage(ChatColor.GREEN + "Successfully added dodge to " + moreItemsItem.getName() + ChatColor.GREEN + " with a chance of " + chance);
    }

    @Override
    public String getDescription(AttributeArray attributeArray) {
        return MoreItems.getMoreItems().getLanguageManager().getExactDescription("dodge").replaceAll("%chance%", attributeArray.getArray()[0]);
    }

    @Override
    public void attributeDamaged(Player damaged, LivingEntity damager, MoreItemsItem moreItemsItem, EntityDamageByEntityEvent event, AttributeArray attributeArray) {
        int randomNum = Utils.randInt(0, 100);
        // A stored chance of 25 sets the threshold to 75, so rolls of 75 and above dodge; a chance
        // of 100 or more dodges on every roll.
        if (randomNum >= 100 - Utils.getInt(attributeArray.getArray()[0])){
//            Cancel bc dodged
            damaged.sendMessage(ChatColor.GOLD + "Dodged!");
            if (damager instanceof Player)
                damager.sendMessage(ChatColor.GOLD + "Target dodged!");
            // A handler that checks for cancellation and runs after this one, such as Backstab,
            // then skips the hit.
            event.setCancelled(true);
        }
    }
}
