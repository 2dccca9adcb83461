/*
 * Turns the second argument into a config key, checks that the item has a value under that key
 * and, if so, sets it to null through ItemManager.setManually.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Reset extends MoreItemsCommand {

    public Reset() {
        super("Reset an item!", "<Name Identifier of Item> <lore, name, material, etc.>", "reset");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        if(args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi reset <Name Identifier of Item> <lore, name, material, etc.>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        if(args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi reset <Name Identifier of Item> <lore, name, material, etc.>");
            return;
        }

        String value;

        // Only the first character is upper-cased, so 'lore' becomes 'Lore' while 'LORE' stays
        // 'LORE'.
        String part = args[1];

        // Config keys start with an upper-case letter
        value = part
                .substring(0, 1).toUpperCase() +
                part.substring(1);

        // The full path is checked: for item 'sword' and part 'lore' this tests
        // 'MoreItems.sword.Lore'. An absent key ends the command without any change.
        if(!itemManager.configContains("MoreItems." + args[0] + "." + value)) {
            p.sendMessage(ChatColor.DARK_RED + "That value is already null!");
            return;
        }

        itemManager.setManually(p, value, null);
    }


}
