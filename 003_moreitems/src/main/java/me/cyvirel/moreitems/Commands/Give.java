/*
 * Gives the item named by the first argument either to the sender or to an online player named in
 * the second argument.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Give extends MoreItemsCommand {

    public Give() {
        super("Create an item!", "<Name Identifier of Item> <OPTIONAL: player>", "give");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        if(args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi give <Name Identifier of Item> <OPTIONAL: player>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        // With only the identifier, the sender is also the receiver, which requires a Player. The
        // console gets a refusal instead.
        if(args.length == 1) {
            if (p instanceof Player)
                itemManager.giveItem(p, (Player) p);
            else
                p.sendMessage(ChatColor.RED + "Only players can do that!");

            return;
        }

        // Arguments after the player name are ignored. A name that matches no online player yields
        // null and stops the command.
        Player target = Bukkit.getPlayerExact(args[1]);

        if (target == null) {
            p.sendMessage(ChatColor.RED + "That player is not online!");
            return;
        }

        itemManager.giveItem(p, target);
    }

}
