/*
 * Handles the reloaditems command. With no arguments it refreshes every item for every player.
 * With an item identifier it checks that the item exists, builds it, and pushes the resulting
 * stack either to each online player or, if a second argument is given, to one player found by
 * exact name.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReloadItems extends MoreItemsCommand {

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (args.length == 0) {
            ItemManager.updateItemForPlayers();
            sender.sendMessage(ChatColor.GREEN + "Updated all items for all players!");
            return;
        }
        // Both objects come from the same identifier, but only ItemManager is used for the
        // existence check.
        ItemManager item = new ItemManager(args[0]);
        MoreItemsItem moreItemsItem = new MoreItemsItem(args[0]);
        if (!item.exists()) {
            sender.sendMessage(ChatColor.RED + "Item does not exist!");
            return;
        }
        // This runs before either branch below reads getItemStack.
        item.setupItem();
        if (args.length == 1) {
            for (Player players : MoreItems.getOnlinePlayers()) {
                moreItemsItem.update(players, item.getItemStack());
            }
            sender.sendMessage(ChatColor.GREEN + "Updated " + args[0] + ChatColor.GREEN + " for all players!");
            return;
        }
        // Any arguments after the second are ignored. The lookup matches a whole name, not a
        // prefix.
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            sender.sendMessage("Target is not online!");
            return;
        }
        moreItemsItem.update(target, item.getItemStack());
        sender.sendMessage(ChatColor.GREEN + "Updated " + args[0] + ChatColor.GREEN + " for " + target.getDisplayName());
    }

    /**
     * The usage text marks both arguments optional, matching onCommand's branches on zero, one, or
     * two or more arguments.
     */
    public ReloadItems() {
        super("ReloadItems an/all item(s)!",
                "<OPTIONAL: Name Identifier of Item> <OPTIONAL: Player>",
                "reloaditems");

    }
}
