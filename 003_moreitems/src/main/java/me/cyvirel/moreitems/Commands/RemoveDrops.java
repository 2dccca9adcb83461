/*
 * Turns the second argument into a Bukkit EntityType and passes it with the sender to
 * ItemManager.removeDrops for the named item.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;

public class RemoveDrops extends MoreItemsCommand {

    public RemoveDrops() {
        super("Remove a drop from an entity!", "<Name Identifier of Item> <Entity>", "removedrops");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        if (args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi removedrops <Name Identifier of Item> <Entity>");
            return;
        }

        ItemManager itemManager = new ItemManager(args[0]);

        if (args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi removedrops <Name Identifier of Item> <Entity>");
            return;
        }

        EntityType entityType;

        try {
            // The name is upper-cased and must match an EntityType constant exactly, so
            // 'cave_spider' becomes CAVE_SPIDER. An unknown name makes valueOf throw
            // IllegalArgumentException, which is answered below. Any further arguments are
            // ignored.
            entityType = EntityType.valueOf(args[1].toUpperCase());
        } catch (IllegalArgumentException e) {
            p.sendMessage(ChatColor.RED + "Such an Entity does not exist!");
            return;
        }

        itemManager.removeDrops(p, entityType);
    }

}
