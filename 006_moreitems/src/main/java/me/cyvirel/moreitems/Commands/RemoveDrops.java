/*
 * Stops an item from being dropped by an entity type. It resolves the item, parses the entity name
 * into an EntityType, removes that drop from the item, and removes the item from the item
 * manager's drop list. With no arguments it prints the syntax and every EntityType. With "list" as
 * the first argument it prints only that list.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;

public class RemoveDrops extends MoreItemsCommand{
    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (args.length == 0){
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi removedrops <Name Identifier of Item> <Entity>");
            sender.sendMessage(ChatColor.BLUE + "Available entities:");
            for (EntityType entityType : EntityType.values()){
                sender.sendMessage(ChatColor.BLUE + entityType.toString());
            }
            return;
        }

        // Compared without regard to case and before the item lookup, so an item whose identifier
        // is "list" cannot be used with this command.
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
            sender.sendMessage(ChatColor.RED + "Please specify the entity!");
            return;
        }

        EntityType entityType;
        try{
            // Upper-casing lets "zombie" match ZOMBIE; an unknown name makes valueOf throw
            // IllegalArgumentException, which is answered with a message.
            entityType = EntityType.valueOf(args[1].toUpperCase());
        }
        catch (IllegalArgumentException e){
            sender.sendMessage(ChatColor.RED + "Such an Entity does not exist!");
            return;
        }
        moreItemsItem.removeDrops(entityType);
        // The item leaves the manager's drop list as a whole, not only for the one entity type
        // just removed.
        MoreItems.getMoreItems().getItemManager().getDropList().remove(moreItemsItem);
        sender.sendMessage(ChatColor.GREEN + "The item will no longer be dropped by entity " + args[1]);
    }

    public RemoveDrops(){
        super("Remove the drops of items!", "<Name Identifier of Item> <Entity>", "removedrops");
    }
}
