/*
 * Takes an item identifier, a line number and the remaining words as text, and passes them with
 * the sender to ItemManager.setLore.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Lore extends MoreItemsCommand {

    public Lore() {
        super("Add text to an item's lore!", "<Name Identifier of Item> <line> <text>", "lore");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        if (args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi lore <Name Identifier of Item> <line> <text>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        if (args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi lore <Name Identifier of Item> <line> <text>");
            return;
        }

        int line;

        try {
            // The line number is parsed before the text is checked, so a non-numeric line is
            // reported even when no text follows.
            line = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            p.sendMessage(ChatColor.DARK_RED + "That is not a number!");
            return;
        }

        if (args.length == 2) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi lore <Name Identifier of Item> <line> <text>");
            return;
        }

        StringBuilder str = new StringBuilder(args[2]);

        for (int i = 3; i < args.length; i++) {
            str.append(' ').append(args[i]);
        }

        itemManager.setLore(p, line, str.toString());
    }

}
