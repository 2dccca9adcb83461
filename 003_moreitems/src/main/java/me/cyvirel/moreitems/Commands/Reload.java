/*
 * Reloads the plugin's main config, the item config and the language config in turn, then confirms
 * to the sender.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Managers.ItemManage.ItemConfigManager;
import me.cyvirel.moreitems.Managers.LanguageConfigManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Reload extends MoreItemsCommand {

    public Reload() {
        super("Reload both configs!", "", "reload");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        MoreItems.plugin.reloadConfig();
        new ItemConfigManager().reload();
        new LanguageConfigManager().reload();

        // The confirmation is sent without any check once the three reload calls have returned.
        p.sendMessage(ChatColor.GREEN + "Successfully reloaded all config files!");
    }

}
