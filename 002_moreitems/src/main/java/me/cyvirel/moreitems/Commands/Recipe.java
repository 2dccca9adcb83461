/*
 * Opens a shaped-crafting or a furnace recipe editor for an existing item, as chosen by the second
 * argument. The checks run in a fixed order: sender type, first argument, item existence, then
 * second argument. Each failed check sends its own message and returns before any recipe is
 * touched.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Crafting.CraftingManager;
import me.cyvirel.moreitems.Crafting.FurnaceManager;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Recipe extends MoreItemsCommand {

    @Override
    public void onCommand(CommandSender p, String[] args) {
        if (!(p instanceof Player)) {
            p.sendMessage("Only players can use the crafting menu!");
            return;
        }

        if (args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi recipe <Name Identifier of Item> <Shaped/Furnace>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        if (!itemManager.exists()) {
            p.sendMessage(ChatColor.DARK_RED + "Item does not exist!");
            return;
        }

        // The item is looked up before the recipe type is required, so an unknown item is reported
        // even when the type is missing.
        if (args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi recipe <Name Identifier of Item> <Shaped/Furnace>");
            return;
        }

        // The type is matched ignoring case. Only the item's existing recipe of the chosen kind is
        // deleted, before the editor opens; the other kind is left as it was.
        if (args[1].equalsIgnoreCase("shaped")) {
            itemManager.deleteCraftingRecipe();

            CraftingManager craftingManager = new CraftingManager((Player) p, args[0]);
            craftingManager.showInventory((Player) p);
        } else if (args[1].equalsIgnoreCase("furnace")) {
            itemManager.deleteFurnaceRecipe();

            FurnaceManager furnaceManager = new FurnaceManager((Player) p, args[0]);
            furnaceManager.showInventory((Player) p);
        } else {
            p.sendMessage(ChatColor.RED + "Please write either furnace or shaped!");
        }

    }

    public Recipe() {
        super("Open the crafting menu to set an item's recipe!", "<Name Identifier of Item> <Shaped/Furnace>", "recipe");
    }
}
