/*
 * Opens an inventory editor for an existing item's recipe: "shaped" opens a CraftingManager and
 * "furnace" a FurnaceManager, each built around the item and shown to the sender. Checks run in
 * order: player sender, identifier, known item, recipe kind. The first failure only sends a
 * message. A new manager is created on every call, so this command keeps no editor state between
 * uses.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Crafting.CraftingManager;
import me.cyvirel.moreitems.Crafting.Furnace.FurnaceManager;
import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Recipe extends MoreItemsCommand {
    private MoreItems moreItems;

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // Checked before anything else because both editors are shown as inventories to a Player,
        // and the casts further down rely on this check.
        if (!(sender instanceof Player)){
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return;
        }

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

        // The kind is compared without regard to case, so "Shaped" and "FURNACE" both work; any
        // other word gets the same prompt as a missing one.
        if (args[1].equalsIgnoreCase("shaped")){
            CraftingManager craftingManager = new CraftingManager(moreItems, moreItemsItem);
            craftingManager.showInventory((Player)sender);
        }
        else if (args[1].equalsIgnoreCase("furnace")){
            FurnaceManager furnaceManager = new FurnaceManager(moreItems, moreItemsItem);
            furnaceManager.showInventory((Player)sender);
        }
        else{
            sender.sendMessage(ChatColor.RED + "Please specify either shaped or furnace");
        }
    }

    public Recipe(MoreItems moreItems){
        super("Open the crafting menu to set an item's recipe!", "<Name Identifier of Item> <Shaped/Furnace>", "recipe");
        this.moreItems = moreItems;
    }
}
