/*
 * Looks up a registered power by name and passes it, together with the sender, to
 * ItemManager.removePower for the named item. Both arguments are required, and an unknown power is
 * reported without changing anything.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Powers.Power;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class RemovePower extends MoreItemsCommand {

    @Override
    public void onCommand(CommandSender p, String[] args) {
        if (args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi removepower <Name Identifier of Item> <Power>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        if (args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi removepower <Name Identifier of Item> <Power>");
            return;
        }

        Power power = getPower(args[1]);
        if (power == null) {
            p.sendMessage(ChatColor.RED + "That power does not exist!");
            return;
        }

        itemManager.removePower(p, power);
    }

    /**
     * Compares each power's class simple name with name, ignoring case, and returns the first
     * match in the PowerManager's order, or null if none matches. For example, "lightning" matches
     * a power whose class is Lightning.
     */
    private Power getPower(String name) {
        for (Power cmd : MoreItems.plugin.getPowerManager().getPowers()) {
            if (cmd.getClass().getSimpleName().equalsIgnoreCase(name))
                return cmd;
        }

        return null;
    }

    public RemovePower() {
        super("Remove a Power", "<Name Identifier of Item> <Power>", "removepower");
    }
}
