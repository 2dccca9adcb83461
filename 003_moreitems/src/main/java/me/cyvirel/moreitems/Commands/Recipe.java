/*
 * For an existing item, clears the stored crafting recipe and opens a CraftingManager menu for the
 * player so a new recipe can be set.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Crafting.CraftingManager;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Recipe extends MoreItemsCommand {

    public Recipe() {
        super("Open the crafting menu to set an item's recipe!", "<Name Identifier of Item>", "recipe");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        // The player check comes first because the menu is shown to the sender cast as a Player.
        if (!(p instanceof Player)) {
            p.sendMessage("Only players can use the crafting menu!");
            return;
        }

        if (args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi recipe <Name Identifier of Item>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        if (!itemManager.exists()) {
            p.sendMessage(ChatColor.DARK_RED + "Item does not exist!");
            return;
        }

        // The old recipe is deleted before the menu opens, so it is gone as soon as this command
        // runs, whatever happens in the menu afterwards.
        itemManager.deleteCraftingRecipe();

        CraftingManager craftingManager = new CraftingManager((Player) p, args[0]);

        craftingManager.showInventory((Player) p);
    }

}
