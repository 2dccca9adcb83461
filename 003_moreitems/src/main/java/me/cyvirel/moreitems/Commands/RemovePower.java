/*
 * Resolves the second argument to a registered Power and passes it with the sender to
 * ItemManager.removePower.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Powers.Power;
import me.cyvirel.moreitems.Powers.PowerManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class RemovePower extends MoreItemsCommand {

    public RemovePower() {
        super("Remove a Power", "<Name Identifier of Item> <Power>", "removepower");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {

        if (args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi removepower <Name Identifier of Item> <Power>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        if (args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi removepower <Name Identifier of Item> <Power>");
            return;
        }

        // A null result means no registered power matched, and the command stops here.
        Power power = getPower(args[1]);

        if (power == null) {
            p.sendMessage(ChatColor.RED + "That power does not exist!");
            return;
        }

        itemManager.removePower(p, power);
    }

    /**
     * Walks PowerManager.powers in list order and returns the first Power whose class simple name
     * equals the argument, ignoring case. For example, 'myPower' and 'MYPOWER' both find a class
     * named MyPower. Returns null if none matches.
     */
    private Power getPower(String name) {
        for (Power cmd : PowerManager.powers) {
            if (cmd.getClass().getSimpleName().equalsIgnoreCase(name)) {
                return cmd;
            }
        }
        return null;
    }

}
