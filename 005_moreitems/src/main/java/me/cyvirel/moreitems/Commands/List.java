/*
 * Lists every item defined under the MoreItems section of the items configuration, printing each
 * identifier beside the display name that its ItemManager reports.
 */
package me.cyvirel.moreitems.Commands;

import java.util.Set;

import me.cyvirel.moreitems.Managers.ItemManage.ItemConfigManager;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class List extends MoreItemsCommand {


    public List(){
        super("List all items and their names." , "" ,"list");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args){

        // A null from getAllItems means the section is missing; for the loop below, the item set
        // is read a second time.
        if(getAllItems(sender) == null){
            sender.sendMessage(ChatColor.RED + "No items exist!");
            return;
        }
        sender.sendMessage(ChatColor.GOLD + "List of all items: ");
        for(String itemName : getAllItems(sender)){
            ItemManager itemManager = new ItemManager(itemName);
            sender.sendMessage(ChatColor.BLUE + itemName + ChatColor.DARK_GRAY +   " || " + itemManager.getDisplayName());
        }

    }

    /**
     * Returns null instead of throwing when the items config or its MoreItems section is missing,
     * since either case makes the chained call hit a NullPointerException.
     */
    private Set<String> getAllItems(CommandSender sender){
        try{
            return new ItemConfigManager().getItemsConfig().getConfigurationSection("MoreItems").getKeys(false);
        }catch (NullPointerException e){
            return null;
        }
    }
}
