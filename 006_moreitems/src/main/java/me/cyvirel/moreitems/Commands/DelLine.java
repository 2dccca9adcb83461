/*
 * Removes one lore line, chosen by the number in the second argument, from an existing item and
 * then calls update on the item.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class DelLine extends MoreItemsCommand{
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
            sender.sendMessage(ChatColor.RED + "Please specify the line!");
            return;
        }

        int line;
        try {
            // The number is passed to delLineLore unchanged, so that method decides whether
            // counting starts at 0 or 1 and what happens outside the lore's range.
            line = Integer.parseInt(args[1]);
        }
        catch (NumberFormatException e){
            sender.sendMessage(ChatColor.DARK_RED + "That is not a number!");
            return;
        }

        moreItemsItem.delLineLore(line);
        moreItemsItem.update();
        // The confirmation echoes the parsed int, so an argument of "05" is reported as 5.
        sender.sendMessage(ChatColor.GREEN +"Deleted the line "+line);
    }

    public DelLine(){
        super("Delete a line of lore on an item!", "<identifier> <line>", "delline");
    }
}
