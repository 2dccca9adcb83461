/*
 * Handles the subcommand that turns on or off whether a registered item shows its powers and
 * attributes. It looks up the item from the first argument, stores the flag from the second
 * argument on the item, and then calls update().
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class DisplayDescriptions extends MoreItemsCommand {

    public DisplayDescriptions() {
        super("Set an item to display it's powers/attributes or not!", "<Item Identifier> <true/false>", "displaydescriptions", "displaydesc", "displaydescription");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(ChatColor.RED + "Please specify an item identifier!");
            return;
        }

        MoreItemsItem moreItemsItem = MoreItems.getMoreItems().getItemManager().getItem(args[0]);

        if (moreItemsItem == null) {
            sender.sendMessage(ChatColor.RED + "Such an item does not exist!");
            return;
        }

        // The item is checked before the flag, so an unknown item is reported even when the flag
        // is missing.
        if (args.length == 1) {
            sender.sendMessage(ChatColor.RED + "Please specify true or false!");
            return;
        }

        // Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1" sets the
        // flag to false without an error.
        boolean displayDescriptions = Boolean.valueOf(args[1]);

        moreItemsItem.setDisplayDescription(displayDescriptions);
        moreItemsItem.update();
        sender.sendMessage("Item will display powers and attributes: " + displayDescriptions);

    }
}
