/*
 * Runs the setsoulbound subcommand by checking that two arguments exist, building an ItemManager
 * from the item identifier and passing the sender and parsed flag to its setSoulbound method.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class SetSoulbound extends MoreItemsCommand {

    @Override
    public void onCommand(CommandSender p, String[] args) {
        if(args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi setsoulbound <Name Identifier of Item> <true/false>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        if(args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi setsoulbound <Name Identifier of Item> <true/false>");
            return;
        }

        // Boolean.valueOf gives true only for "true" in any letter case, so "yes", "1" or a typo
        // gives false instead of an error message.
        boolean soulbound = Boolean.valueOf(args[1]);

        itemManager.setSoulbound(p, soulbound);
    }

    public SetSoulbound() {
        super("Soulbind an item!", "<Name Identifier of Item> <true/false>", "setsoulbound");
    }

}
