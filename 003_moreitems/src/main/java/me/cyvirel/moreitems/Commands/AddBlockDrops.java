/*
 * Handles the addBlockrops subcommand. It checks the arguments one at a time and sends the usage
 * message as soon as one is missing. It then resolves the block name and parses the chance, and
 * hands both to the ItemManager built for the named item. Each failed check messages the sender
 * and returns, so the manager is called only once all three values pass.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsMaterial;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class AddBlockDrops extends MoreItemsCommand {

    public AddBlockDrops() {
        super("Make a block drop the item!", "<Name Identifier of Item> <Block> <Chance>", "addBlockrops");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        int chance;
        MoreItemsMaterial moreItemsMaterial;

        if(args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi addBlockrops <Name Identifier of Item> <Block> <Chance>");
            return;
        }

        ItemManager im = new ItemManager(args[0]);

        if(args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi addBlockrops <Name Identifier of Item> <Block> <Chance>");
            return;
        }

        // The block name is uppercased before lookup, so "stone" and "STONE" resolve alike. A
        // failed lookup and a result with no material both get the same "does not exist" reply.
        if((moreItemsMaterial = MoreItemsMaterial.toMoreItemsMaterial(args[1].toUpperCase())) == null || moreItemsMaterial.getMaterial() == null) {
            p.sendMessage(ChatColor.RED + "Such an item does not exist!");
            return;
        } else if(!moreItemsMaterial.getMaterial().isBlock()) {
            p.sendMessage(ChatColor.RED + "That item is not a block!");
            return;
        }

        if(args.length == 2) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi addBlockrops <Name Identifier of Item> <Block> <Chance>");
            return;
        }

        try {
            // Only decimal integers parse, so "25" gives 25 while "25%" or "2.5" fall to the
            // catch.
            chance = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) {
            p.sendMessage(ChatColor.RED + "That is not a number!");
            return;
        }

        im.addBlockDrops(p, moreItemsMaterial, chance);
    }

}
