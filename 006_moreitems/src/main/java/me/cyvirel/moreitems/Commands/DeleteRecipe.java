/*
 * Deletes either the shaped or the furnace recipe of an existing item, chosen by the second
 * argument compared without regard to case. Any other word gets the same prompt as a missing one,
 * and nothing is deleted.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class DeleteRecipe extends MoreItemsCommand{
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
            sender.sendMessage(ChatColor.RED + "Please specify either shaped or furnace");
            return;
        }

        // Unlike the item-editing commands, no update call follows either deletion.
        if (args[1].equalsIgnoreCase("shaped")){
            moreItemsItem.deleteRecipe();
        }
        else if (args[1].equalsIgnoreCase("furnace")){
            moreItemsItem.deleteFurnaceRecipe();
        }
        else{
            sender.sendMessage(ChatColor.RED + "Please specify either shaped or furnace");
            return;
        }

        // Reached only after one of the two delete calls has run, because the else branch returns
        // first.
        sender.sendMessage(ChatColor.GREEN + "Deleted the recipe!");
    }

    public DeleteRecipe(){
        super("Delete a recipe!", "<Item Identifier> <shaped/furnace>", "deleterecipe");
    }
}
