/*
 * Backstab attribute: a command stores an integer percent on the item. When a player using the
 * item hits from behind, the damage is raised by that percent. The command checks the argument and
 * writes it to the item. The damage callback reads it back as the first stored argument and
 * compares the facing directions of attacker and victim.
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
import org.bukkit.util.Vector;

public class Backstab extends Attribute implements AttributeDamage {

    @Override
    public void onCommand(CommandSender sender, MoreItemsItem moreItemsItem, String[] args) {
        if (args.length == 0){
            sender.sendMessage("Please specify the extra damage percent!");
            return;
        }
        int extraDamagePercent;
        try {
            extraDamagePercent = Integer.parseInt(args[0]);
        }
        catch (NumberFormatException e){
            sender.sendMessage(ChatColor.RED + "That is not a number!");
            return;
        }
        // The number is saved in its parsed form, so input "050" is stored as "50".
        moreItemsItem.addAttribute(this, "" + extraDamagePercent);
        moreItemsItem.update();
        sender.sendMessage(ChatColor.GREEN + "Successfully added backstab to " + moreItemsItem.getName() + ChatColor.GREEN + " with a percent extra damage of " + extraDamagePercent);
    }

    @Override
    public String getDescription(AttributeArray attributeArray) {
        return MoreItems.getMoreItems().getLanguageManager().getExactDescription("backstab");
    }

    @Override
    public void attributeDamage(Player player, LivingEntity target, MoreItemsItem moreItemsItem, EntityDamageByEntityEvent event,
                                AttributeArray attributeArray) {
        // Skips cancelled hits, so no bonus or message is given for a hit that will not land.
        if (event.isCancelled()) return;
//        Direction the target is facing
        Vector victimDirection = target.getLocation().getDirection();
//        Direction the attacker is facing
        Vector attackerDirection = player.getLocation().getDirection();
//        Both facing the same way means the hit came from behind
        if (victimDirection.dot(attackerDirection) > 0){
//            Add the extra damage percent
            double damage = event.getDamage() + event.getDamage() * (Utils.getInt(attributeArray.getArray()[0])/100f);
            event.setDamage(damage);
            player.sendMessage(ChatColor.GOLD + "Backstab!");
        }
    }
}
