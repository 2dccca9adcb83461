/*
 * Handles the setcolor subcommand: it builds an ItemManager for the named item, parses the second
 * argument as an integer colour and passes it with the sender to the manager.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class SetColor extends MoreItemsCommand {

    public SetColor() {
        super("Set a leather item's color", "<Name Identifier of Item> <RGB value>", "setcolor");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        int rgb;

        if(args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi setcolor <Name Identifier of Item> <RGB value>");
            return;
        }

        ItemManager im = new ItemManager(args[0]);

        if(args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi setcolor <Name Identifier of Item> <RGB value>");
            return;
        }

        try {
            // The colour must be written in decimal, so pure red is 16711680. A hex form such as
            // FF0000 throws and is reported as not a number.
            rgb = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            p.sendMessage(ChatColor.DARK_RED + "That is not a number!");
            return;
        }

        im.setColor(p, rgb);

    }

}
