/*
 * Resolves the second argument to a Bukkit ItemFlag and passes it with the sender to
 * ItemManager.removeItemFlag.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemFlag;

public class RemoveItemFlag extends MoreItemsCommand {

    public RemoveItemFlag() {
        super("Remove an ItemFlag!", "<Name Identifier of Item> <ItemFlag>", "removeitemflag");
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void onCommand(CommandSender p, String[] args) {
        if (args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi removeitemflag <Name Identifier of Item> <ItemFlag>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        if (args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi removeitemflag <Name Identifier of Item> <ItemFlag>");
            return;
        }

        try {
            // The name is upper-cased before lookup, so 'hide_enchants' becomes HIDE_ENCHANTS. The
            // removal call sits inside the same try, so an IllegalArgumentException thrown by it
            // also produces the 'does not exist' message.
            ItemFlag itemFlag = ItemFlag.valueOf(args[1].toUpperCase());

            itemManager.removeItemFlag(p, itemFlag);
        } catch (IllegalArgumentException e) {
            p.sendMessage(ChatColor.RED + "Such an ItemFlag does not exist!");
        }
    }

}
