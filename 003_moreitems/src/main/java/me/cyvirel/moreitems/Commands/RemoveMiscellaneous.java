/*
 * Finds a registered Miscellaneous by the simple name of its class and passes it with the sender
 * to ItemManager.removeMiscellaneous. The constructor passes both 'removemiscellaneous' and the
 * shorter 'removemisc' as names.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Miscellaneous.Miscellaneous;
import me.cyvirel.moreitems.Miscellaneous.MiscellaneousManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class RemoveMiscellaneous extends MoreItemsCommand {

    public RemoveMiscellaneous() {
        super("Remove a miscellaneous", "<Name Identifier of Item> <Miscellaneous>", "removemiscellaneous",
                "removemisc");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {

        if (args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi removemiscellaneous <Name Identifier of Item> <Miscellaneous>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        if (args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi removemiscellaneous <Name Identifier of Item> <Miscellaneous>");
            return;
        }

        // Unknown names come back as null and are reported here, so they never reach the manager.
        Miscellaneous misc = getMiscellaneous(args[1]);

        if (misc == null) {
            p.sendMessage(ChatColor.RED + "That miscellaneous does not exist!");
            return;
        }

        itemManager.removeMiscellaneous(p, misc);
    }

    /**
     * Scans MiscellaneousManager.miscellaneouses in order and returns the first entry whose class
     * simple name equals the argument, ignoring case. So 'Foo', 'foo' and 'FOO' all match a class
     * named Foo. Returns null when nothing matches.
     */
    private Miscellaneous getMiscellaneous(String name) {
        for (Miscellaneous cmd : MiscellaneousManager.miscellaneouses) {
            if (cmd.getClass().getSimpleName().equalsIgnoreCase(name)) {
                return cmd;
            }
        }
        return null;
    }

}
