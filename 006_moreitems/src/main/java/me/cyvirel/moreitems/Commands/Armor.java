/*
 * Sets the armor value of an existing item from the second argument and then calls update on the
 * item; the item must exist and the value must parse as an int.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Armor extends MoreItemsCommand{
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
            sender.sendMessage(ChatColor.RED + "Please specify the min damage!");
            return;
        }

        int armor;
        try {
            // Any int is accepted here, including negatives or values above the 100 shown in the
            // usage string; this method does no range check.
            armor = Integer.parseInt(args[1]);
        }
        catch (NumberFormatException e){
            sender.sendMessage(ChatColor.DARK_RED + "That is not a number!");
            return;
        }

        moreItemsItem.setArmor(armor);
        // update follows the setter, as in the other item-editing commands here, before the
        // confirmation is sent.
        moreItemsItem.update();
        sender.sendMessage(ChatColor.GREEN +"Set armor to "+armor);
    }

    public Armor(){
        super("Set the armor of an armour piece!", "<Item Identifier> <0-100>", "armor", "armour");
    }
}
