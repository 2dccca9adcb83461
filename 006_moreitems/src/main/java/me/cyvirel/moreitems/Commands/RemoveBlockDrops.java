/*
 * Stops an item from being dropped by a block type. It takes an item identifier and a material
 * name and checks that the material is a block. It then removes that drop from the item and
 * removes the item from the item manager's block-drop list. With no arguments it prints the syntax
 * plus the list of entity types; with "list" as the first argument it prints only that list.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Item.MoreItemsMaterial;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;

public class RemoveBlockDrops extends MoreItemsCommand{
    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (args.length == 0){
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi removeblockdrops <Name Identifier of Item> <Material>");
            sender.sendMessage(ChatColor.BLUE + "Available entities:");
            for (EntityType entityType : EntityType.values()){
                sender.sendMessage(ChatColor.BLUE + entityType.toString());
            }
            return;
        }

        // Tested without regard to case and before the item lookup, so an item whose identifier is
        // "list" cannot be targeted by this command.
        if (args[0].equalsIgnoreCase("list")){
            sender.sendMessage(ChatColor.BLUE + "Available entities:");
            for (EntityType entityType : EntityType.values()){
                sender.sendMessage(ChatColor.BLUE + entityType.toString());
            }
            return;
        }

        MoreItemsItem moreItemsItem = MoreItems.getMoreItems().getItemManager().getItem(args[0]);
        if (moreItemsItem == null){
            sender.sendMessage(ChatColor.RED + "Such an item does not exist!");
            return;
        }

        if (args.length == 1){
            sender.sendMessage(ChatColor.RED + "Please specify the material!");
            return;
        }

        // The name is upper-cased before conversion, so "stone" and "STONE" are treated alike;
        // only materials whose getMaterial() is a block pass the next check.
        MoreItemsMaterial moreItemsMaterial = MoreItemsMaterial.toMoreItemsMaterial(args[1].toUpperCase());
        if (!moreItemsMaterial.getMaterial().isBlock()){
            sender.sendMessage(ChatColor.RED + "That is not a block!");
            return;
        }

        moreItemsItem.removeDrops(moreItemsMaterial);
        // The whole item is removed from the manager's block-drop list, not only the entry for
        // this material.
        MoreItems.getMoreItems().getItemManager().getBlockDropsList().remove(moreItemsItem);
        sender.sendMessage(ChatColor.GREEN +"The item will no longer be dropped by the block "+args[1]);
    }

    public RemoveBlockDrops(){
        super("Remove the drops of items!", "<Name Identifier of Item> <Material>", "removeblockdrops");
    }
}
