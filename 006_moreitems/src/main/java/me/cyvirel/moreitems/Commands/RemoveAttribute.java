/*
 * Removes a named attribute from an existing item and then calls update on it. The name must be
 * known to the attribute manager, and the item must report having that attribute. The two checks
 * therefore send different messages for an unknown name and for one the item lacks.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Item.Attributes.Attribute;
import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class RemoveAttribute extends MoreItemsCommand {
    private MoreItems moreItems;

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

        if (args.length == 1) {
            sender.sendMessage(ChatColor.RED + "Please specify the attribute!");
            return;
        }

        // The raw argument is passed in, so case matching is decided inside getAttribute.
        Attribute attribute = moreItems.getAttributeManager().getAttribute(args[1]);
        if (attribute == null){
            sender.sendMessage(ChatColor.RED + "Such an attribute does not exist!");
            return;
        }
        // hasAttribute receives the typed name, while removeAttribute below receives the resolved
        // Attribute object.
        if (!moreItemsItem.hasAttribute(args[1])){
            sender.sendMessage(ChatColor.RED + "Item does not contain that attribute!");
            return;
        }

        moreItemsItem.removeAttribute(attribute);
        moreItemsItem.update();
        // The confirmation is sent only after both the removal and update have run.
        sender.sendMessage(ChatColor.GREEN + "Removed the attribute(s) from the item!");
    }

    public RemoveAttribute(MoreItems moreItems){
        super("Remove an attribute!", "<Item Identifier> <Attribute>", "removeattribute");
        this.moreItems = moreItems;
    }
}
