/*
 * Parses a hex color from the second argument and passes it as an int to ItemManager.setColor for
 * the named item. A value that does not parse is reported to the sender instead.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class SetColor extends MoreItemsCommand {

    @Override
    public void onCommand(CommandSender p, String[] args) {
        if (args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi setcolor <Name Identifier of Item> <RGB value>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        if (args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi setcolor <Name Identifier of Item> <RGB value>");
            return;
        }

        try {
            // Every '#' is stripped before the base-16 parse, so "#FF8000" becomes FF8000, which
            // is 16744448. Text that is not hex, or a value too large for an int such as FFFFFFFF,
            // throws and lands in the catch.
            int rgb = Integer.parseInt(args[1].replaceAll("#", ""), 16);
            itemManager.setColor(p, rgb);
        } catch (NumberFormatException ex) {
            p.sendMessage(ChatColor.DARK_RED + "That is not a hex color code!");
        }
    }

    public SetColor() {
        super("Set a leather item's color", "<Name Identifier of Item> <RGB value>", "setcolor");
    }

}
