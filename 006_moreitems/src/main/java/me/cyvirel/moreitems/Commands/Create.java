/*
 * Creates a new item under the given identifier and registers it, refusing if that identifier is
 * already taken.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Create extends MoreItemsCommand {
    MoreItems moreItems;

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (args.length == 0){
            sender.sendMessage(ChatColor.RED + "Please specify an item identifier!");
            return;
        }
        // Checking first keeps identifiers unique, since registerMoreItemsItem is then never
        // called for a name already in use.
        if (moreItems.getItemManager().itemExists(args[0])){
            sender.sendMessage(ChatColor.RED + "Such an item already exists!");
            return;
        }
        // Only the identifier is set here; armor, lore, powers and recipes are left to the other
        // subcommands.
        MoreItemsItem moreItem = new MoreItemsItem(args[0]);
        moreItems.registerMoreItemsItem(moreItem);
        sender.sendMessage(ChatColor.GREEN + "Your item has been created!");
    }

    public Create(MoreItems moreItems){
        super("Create an item", "<item identifier>", "create");
        this.moreItems = moreItems;
    }
}
