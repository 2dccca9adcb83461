/*
 * Passes the item identifier's manager and the sender to ItemManager.removeItem.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class RemoveItem extends MoreItemsCommand {

    public RemoveItem() {
        super("Remove an item!", "<Name Identifier of Item>", "remove");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        if(args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi remove <Name Identifier of Item>");
            return;
        }

        // Only the first argument is used; any further arguments are ignored.
        ItemManager itemManager = new ItemManager(args[0]);

        itemManager.removeItem(p);
    }

}
