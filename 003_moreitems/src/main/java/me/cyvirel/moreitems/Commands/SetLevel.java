/*
 * Parses the second argument as an integer level and passes it with the sender to
 * ItemManager.setLevel for the named item.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class SetLevel extends MoreItemsCommand {

    public SetLevel() {
        super("Set an item's required level to use!", "<Name Identifier of Item> <level>", "setlevel");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        if(args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi setlevel <Name Identifier of Item> <level>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        if(args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi setlevel <Name Identifier of Item> <level>");
            return;
        }

        int level;

        try {
            // Any int is accepted, including zero and negative values. Non-integer text such as
            // '3.5' is refused with a message before the manager is called.
            level = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            p.sendMessage(ChatColor.DARK_RED + "That is not a number!");
            return;
        }

        itemManager.setLevel(p, level);
    }

}
