/*
 * Handles the addpower subcommand by checking its arguments in order: item identifier, event type,
 * then power name. At the first one that is missing or unknown it sends a red message and stops.
 * Once all three resolve, it strips them from the argument array. It then passes what is left,
 * together with the item and the event type, to the chosen power's own onCommand, which parses
 * whatever that power needs.
 */
package me.cyvirel.moreitems.Commands;

import java.util.Arrays;
import java.util.Vector;

import me.cyvirel.moreitems.Item.EventType;
import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Item.Powers.Power;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class AddPower extends MoreItemsCommand{

    private MoreItems moreItems;

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (args.length == 0){
            sender.sendMessage(ChatColor.RED + "Please specify an item identifier!");
            return;
        }

        MoreItemsItem moreItemsItem = MoreItems.getMoreItems().getItemManager().getItem(args[0]);
        if (moreItemsItem == null){
            sender.sendMessage(ChatColor.RED + "Such an item does not exist!");
            return;
        }

        if (args.length == 1){
            sender.sendMessage(ChatColor.RED + "Please specify the event type!");
            return;
        }

        EventType eventType;
        try{
            // Upper-casing lets the event type be typed in any case; valueOf throws
            // IllegalArgumentException for a name the enum lacks, and that is answered with a
            // message.
            eventType = EventType.valueOf(args[1].toUpperCase());
        }
        catch (IllegalArgumentException e){
            sender.sendMessage(ChatColor.RED + "Such an EventType does not exist!");
            return;
        }

        if (args.length == 2){
            sender.sendMessage(ChatColor.RED + "Please specify the power!");
            return;
        }

        Power power = getPower(args[2]);
        if (power == null){
            sender.sendMessage(ChatColor.RED + "No such power exists!");
            return;
        }

        // The list from asList cannot shrink, so it is copied into a Vector first; three removes
        // at index 0 drop the item, event type and power, so "sword hit fire 5" leaves just ["5"].
        Vector<String> argList = new Vector<>(Arrays.asList(args));
        argList.remove(0);
        argList.remove(0);
        argList.remove(0);
        args = argList.toArray(new String[argList.size()]);
        power.onCommand(sender, moreItemsItem, eventType, args);
    }

    /**
     * Scans the registered powers in order, comparing names without regard to case; the first
     * match wins and null means none matched.
     */
    private Power getPower(String name){
        for(Power cmd : moreItems.getPowerManager().getPowers()){
            if(cmd.getName().equalsIgnoreCase(name))
                return cmd;
        }
        return null;
    }

    public AddPower(MoreItems moreItems){
        super("Add a power to an item", "<Item Identifier> <Event Type> <Power> <Args>", "addpower");
        this.moreItems = moreItems;
    }
}
