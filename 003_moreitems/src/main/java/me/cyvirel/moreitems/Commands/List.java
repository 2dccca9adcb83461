/*
 * Prints every key directly under the MoreItems section of the item config, each with the item's
 * display name, or 'No Name' when the item has no Name entry.
 */
package me.cyvirel.moreitems.Commands;

import java.util.Set;

import me.cyvirel.moreitems.Managers.ItemManage.ItemConfigManager;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class List extends MoreItemsCommand {

    public List() {
        super("List all items and their names.", "", "list");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        // A missing MoreItems section is reported as no items. An empty section prints only the
        // header.
        if(getAllItems(p) == null) {
            p.sendMessage(ChatColor.RED + "No items exist!");
            return;
        }

        p.sendMessage(ChatColor.GOLD + "List of all items: ");

        // The item keys are read from the config a second time here rather than reused from the
        // check above.
        for(String itemName : getAllItems(p)) {
            ItemManager itemManager = new ItemManager(itemName);

            if (itemManager.configContains("Name"))
                p.sendMessage(ChatColor.BLUE + itemName + ChatColor.DARK_GRAY
                        + " || " + itemManager.getDisplayName());
            else
                p.sendMessage(ChatColor.BLUE + itemName + ChatColor.DARK_GRAY
                        + " || " + "No Name");
        }
    }

    /**
     * Only top-level keys are taken with getKeys(false), so nested item settings are not listed. A
     * missing section makes getConfigurationSection return null, and the resulting
     * NullPointerException becomes a null return.
     */
    private Set<String> getAllItems(CommandSender sender) {
        try {
            return new ItemConfigManager().getItemsConfig().getConfigurationSection("MoreItems").getKeys(false);
        } catch (NullPointerException e) {
            return null;
        }
    }

}
