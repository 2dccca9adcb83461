/*
 * Prints each registered item as its identifier, a separator, and its display name passed through
 * Utils.colorize.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class List extends MoreItemsCommand {
    MoreItems moreItems;

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // Reads the public items field directly; when the collection is empty, a red message is
        // sent instead of an empty header.
        if (moreItems.items.isEmpty()){
            sender.sendMessage(ChatColor.RED + "No items exist!");
            return;
        }
        sender.sendMessage(ChatColor.GOLD + "List of all items: ");
        for (MoreItemsItem moreItemsItem : moreItems.items){
            sender.sendMessage(ChatColor.BLUE + moreItemsItem.getName() + ChatColor.DARK_GRAY + " || " + Utils.colorize(moreItemsItem.getDisplayName()));
        }
    }

    public List(MoreItems moreItems){
        super("List all items!", "", "list");
        this.moreItems = moreItems;
    }
}
