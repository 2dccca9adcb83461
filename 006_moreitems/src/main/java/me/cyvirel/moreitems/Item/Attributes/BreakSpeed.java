/*
 * Break-speed attribute: a command stores an integer speed on the item. Left-clicking a block then
 * breaks it at once, unless the player is still within a cooldown derived from that speed.
 * Cooldown start times are kept in one map keyed by player UUID, shared by every item that has
 * this attribute.
 */
package me.cyvirel.moreitems.Item.Attributes;

import java.util.HashMap;
import java.util.UUID;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class BreakSpeed extends Attribute implements AttributeInteract {
    /**
     * Maps each player's UUID to the system time in milliseconds when their last instant break was
     * allowed.
     */
    private HashMap<UUID, Long> expireTime = new HashMap<>();

    @Override
    public void onCommand(CommandSender sender, MoreItemsItem moreItemsItem, String[] args) {
        if (args.length == 0){
            sender.sendMessage("Please specify the speed!");
            return;
        }
        int speed;
        try {
            speed = Integer.parseInt(args[0]);
        }
        catch (NumberFormatException e){
            sender.sendMessage(ChatColor.RED + "That is not a number!");
            return;
        }
        moreItemsItem.addAttribute(this, "" + speed);
        moreItemsItem.update();
        sender.sendMessage(ChatColor.GREEN + "Successfully added break speed to " + moreItemsItem.getName() + ChatColor.GREEN + " with a speed of " + speed);
    }

    @Override
    public String getDescription(AttributeArray attributeArray) {
        return MoreItems.getMoreItems().getLanguageManager().getExactDescription("breakspeed").replaceAll("%speed%", attributeArray.getArray()[0]);
    }

    @Override
    public void attributeInteract(Player player, MoreItemsItem moreItemsItem, PlayerInteractEvent event, AttributeArray attributeArray) {
        // Only left clicks on an actual block count; air clicks and right clicks are ignored.
        if (event.getAction() == Action.LEFT_CLICK_BLOCK && event.getClickedBlock() != null){
//            Speed/5
            if (!hasCooldown(player, attributeArray)){
                // breakNaturally removes the block and drops its items as if it had been mined;
                // the interact event itself is left uncancelled.
                event.getClickedBlock().breakNaturally();
            }
        }
    }

    // Returns true while the player is still within the cooldown; otherwise restarts it
    private boolean hasCooldown(Player player, AttributeArray attributeArray){
        if (expireTime.containsKey(player.getUniqueId())){
            // Elapsed time since the last allowed break, in seconds.
            double diff = ((double)System.currentTimeMillis() - expireTime.get(player.getUniqueId()))/1000;
            // With a stored speed of 10 the threshold is 10/5 = 2, so a break within 2 seconds of
            // the previous one is refused.
            if (diff < Utils.getInt(attributeArray.getArray()[0])/5){
                return true;
            }
        }
        // Reached on a first use and after the cooldown has passed. The timer restarts only when a
        // break is allowed, so refused clicks do not extend it.
        expireTime.put(player.getUniqueId(), System.currentTimeMillis());
        return false;
    }
}
