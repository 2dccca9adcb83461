/*
 * Calls ItemManager.removeRecipe for the named item, then sets the item's Crafting entry to null
 * through setManually.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class RemoveRecipe extends MoreItemsCommand {

    public RemoveRecipe() {
        super("Remove a recipe!", "<Name Identifier of Item>", "removerecipe");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        if(args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi removerecipe <Name Identifier of Item>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        itemManager.removeRecipe();

        // The Crafting entry is cleared only after removeRecipe has returned. Arguments after the
        // identifier are ignored.
        itemManager.setManually(p, "Crafting", null);
    }

}
