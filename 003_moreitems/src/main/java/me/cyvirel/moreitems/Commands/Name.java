/*
 * Joins every argument after the item identifier into one display name and passes it with the
 * sender to ItemManager.setName.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Name extends MoreItemsCommand {

    public Name() {
        super("Set an items display name", "<Name Identifier of Item> <Display Name>", "name");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        if (args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi name <Name Identifier of Item> <Display Name>\"");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        if (args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi name <Name Identifier of Item> <Display Name>\"");
            return;
        }


        // Words are rejoined with single spaces, so the arguments 'sword', 'Old', 'Blade' give the
        // name 'Old Blade'. At least one word after the identifier is required.
        StringBuilder str = new StringBuilder(args[1]);

        for (int i = 2; i < args.length; i++) {
            str.append(' ').append(args[i]);
        }

        itemManager.setName(p, str.toString());
    }

}
