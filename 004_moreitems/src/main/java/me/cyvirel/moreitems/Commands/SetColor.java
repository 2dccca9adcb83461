/*
 * Handles the subcommand that sets the dye colour of a registered leather-armour item from a hex
 * string. It checks the item exists and is leather armour, parses the colour, stores it on the
 * item and calls update().
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class SetColor extends MoreItemsCommand {

	public SetColor() {
		super("Set the color of a leather armour!", "<Item Identifier> <Hex Value>", "color", "setcolor");
	}

	@Override
	public void onCommand(CommandSender sender, String[] args) {
		if (args.length == 0) {
			sender.sendMessage(ChatColor.RED + "Please specify an item identifier!");
			return;
		}
		MoreItemsItem moreItemsItem = MoreItems.getMoreItems().getItemManager().getItem(args[0]);
		if (moreItemsItem == null) {
			sender.sendMessage(ChatColor.RED + "Such an item does not exist!");
			return;
		}
		// The leather check comes before the colour check, so a non-leather item is refused even
		// when no colour is given.
		if (!Utils.isLeatherArmor(moreItemsItem.getItem())) {
			sender.sendMessage(ChatColor.RED + "That item is not leather armour!");
			return;
		}
		if (args.length == 1) {
			sender.sendMessage(ChatColor.RED + "Please specify the color!");
			return;
		}
		try {
			// Every '#' is removed and the rest is parsed in base 16, so "#FF0000" and "FF0000"
			// both give 16711680.
			int hex = Integer.parseInt(args[1].replaceAll("#", ""), 16);
			moreItemsItem.setColor(hex);
			moreItemsItem.update();
			// toHexString drops leading zeros and prints lowercase, so "#00FF00" is echoed as
			// "#ff00".
			sender.sendMessage(ChatColor.GREEN + "Set the colour to #" + Integer.toHexString(hex));
		} catch (NumberFormatException ex) {
			sender.sendMessage(ChatColor.DARK_RED + "That is not a hex color code!");
		}
	}
}
