/*
 * Passes a true or false flag from the second argument with the sender to
 * ItemManager.setRequirePermissions for the named item.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class RequirePermission extends MoreItemsCommand {

    public RequirePermission() {
        super("Set an item to require a permission to use!", "<Name Identifier of Item> <true/false>",
                "requirepermission");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        if(args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi requirepermission <Name Identifier of Item> <true/false>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        if(args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi requirepermission <Name Identifier of Item> <true/false>");
            return;
        }

        // Boolean.valueOf is true only for 'true' in any letter case. Every other text, such as
        // 'yes' or '1', gives false rather than an error.
        boolean requirepermission = Boolean.valueOf(args[1]);

        itemManager.setRequirePermissions(p, requirepermission);
    }

}
