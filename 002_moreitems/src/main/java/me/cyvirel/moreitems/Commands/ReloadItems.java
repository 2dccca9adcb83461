/*
 * Refreshes plugin items for players, with the scope set by the arguments. With no argument,
 * ItemManager.updateItemsForPlayers updates every item for everyone. With an item name, that item
 * is updated for all online players, and with a player name as well, only for that player. The
 * sender need not be a player.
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
    public void onCommand(CommandSender p, String[] args) {

        if (args.length == 0) {
            ItemManager.updateItemsForPlayers();
            p.sendMessage(ChatColor.GREEN + "Updated all items for all players!");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);
        // moreItemsItem is built before the existence check but is used only once the item is
        // known to exist.
        MoreItemsItem moreItemsItem = new MoreItemsItem(args[0]);

        if (!itemManager.exists()) {
            p.sendMessage(ChatColor.RED + "Item does not exist!");
            return;
        }

        // setupItem runs before any getItemStack call, and each player receives the stack from the
        // same itemManager.
        itemManager.setupItem();

        if (args.length == 1) {
            for (Player player : MoreItems.getOnlinePlayers()) {
                moreItemsItem.update(player, itemManager.getItemStack());
            }

            p.sendMessage(ChatColor.GREEN + "Updated " + args[0] + ChatColor.GREEN + " for all players!");
        } else {
            // getPlayerExact needs the full name, and null means no online player has it.
            // Arguments after the second are ignored.
            Player target = Bukkit.getPlayerExact(args[1]);

            if (target == null) {
                p.sendMessage("Target is not online!");
                return;
            }

            moreItemsItem.update(target, itemManager.getItemStack());

            p.sendMessage(ChatColor.GREEN + "Updated " + args[0] + ChatColor.GREEN + " for " + target.getDisplayName());
        }
    }

    public ReloadItems() {
        super("ReloadItems an/all item(s)!", "<OPTIONAL: Name Identifier of Item> <OPTIONAL: Player>", "reloaditems");
    }
}
