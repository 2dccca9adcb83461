/*
 * Calls ItemManager.removeRecipe for the named item, then passes null for both its Crafting and
 * Furnace settings through setManually with the sender. Only the first argument is used.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class RemoveRecipe extends MoreItemsCommand {

    @Override
    public void onCommand(CommandSender p, String[] args) {
        if (args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi removerecipe <Name Identifier of Item>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);
        itemManager.removeRecipe();

        itemManager.setManually(p, "Crafting", null);
        itemManager.setManually(p, "Furnace", null);
    }

    public RemoveRecipe() {
        super("Remove a recipe!", "<Name Identifier of Item>", "removerecipe");
    }
}
