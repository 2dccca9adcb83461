/*
 * Handles the reload subcommand. It writes the current items to file, re-reads the plugin's files
 * and config, and then loads the items again.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Reload extends MoreItemsCommand {

	private MoreItems moreItems;

	public Reload(MoreItems moreItems) {
		super("Reload all configs and items", "", "reload");
		this.moreItems = moreItems;
	}

	@Override
	public void onCommand(CommandSender sender, String[] args) {
		// Saving comes first, so the items held in memory are written to file before the files are
		// re-read.
		moreItems.getFileManager().saveItems(moreItems);

		moreItems.getFileManager().reload(moreItems);
		moreItems.reloadConfig();

		moreItems.getFileManager().loadItems(moreItems);
		sender.sendMessage(ChatColor.GREEN + "Successfully reloaded all configs and items!");
	}
}
