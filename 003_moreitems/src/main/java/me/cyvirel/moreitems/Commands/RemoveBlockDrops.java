/*
 * Handles the removeblockdrops subcommand with the same checks as the add command, minus the
 * chance. The item name and block name must both be present, and the block name must resolve to a
 * material that is a block. Only then does the ItemManager for that item remove the block's drop.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsMaterial;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class RemoveBlockDrops extends MoreItemsCommand {

    public RemoveBlockDrops() {
        super("Remove a drop from a block!", "<Name Identifier of Item> <Block>", "removeblockdrops");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        MoreItemsMaterial moreItemsMaterial;

        if(args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi removeblockdrops <Name Identifier of Item> <Block>");
            return;
        }

        // The manager is built from the item name before the block argument is checked, so it
        // exists even on paths that return with a usage message.
        ItemManager im = new ItemManager(args[0]);

        if(args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi removeblockdrops <Name Identifier of Item> <Block>");
            return;
        }

        if((moreItemsMaterial = MoreItemsMaterial.toMoreItemsMaterial(args[1].toUpperCase())) == null || moreItemsMaterial.getMaterial() == null) {
            p.sendMessage(ChatColor.RED + "Such an item does not exist!");
            return;
        } else if(!moreItemsMaterial.getMaterial().isBlock()) {
            p.sendMessage(ChatColor.RED + "That item is not a block!");
            return;
        }

        im.removeBlockDrops(p, moreItemsMaterial);
    }

}
