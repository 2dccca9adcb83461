/*
 * Handles the addmiscellaneous subcommand (alias addmisc) by checking that the item exists and
 * finding a registered miscellaneous by its class simple name. It then strips the item identifier
 * and miscellaneous name from the arguments and forwards the rest to that miscellaneous's
 * miscellaneousCommand.
 */
package me.cyvirel.moreitems.Commands;

import java.util.Arrays;
import java.util.Vector;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Miscellaneous.Miscellaneous;
import me.cyvirel.moreitems.Miscellaneous.MiscellaneousManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class AddMiscellanous extends MoreItemsCommand {

	public AddMiscellanous() {
		super("Add a miscellaneous to an item!", "<Name Identifier of Item> <Miscellaneous> <Args>", "addmiscellaneous", "addmisc");
	}
	
	@Override
	public void onCommand(CommandSender sender, String[] args) {
		if(args.length == 0) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi addmiscellaneous <Name Identifier of Item> <Miscellaneous> <Args>"); return;
        }

        String nameIdentifier = args[0];

        ItemManager im = new ItemManager(nameIdentifier);

        if(!im.exists()) {
            sender.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }

        if(args.length == 1) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi addmiscellaneous <Name Identifier of Item> <Miscellaneous> <Args>");
            return;
        }

        String miscName = args[1];
        Miscellaneous mi = getMiscellaneous(miscName);
        if(mi == null) {
            sender.sendMessage(ChatColor.RED + "That miscellaneous does not exist!");
            return;
        }

        // Vector.remove(Object) drops the first equal element, so the first call always removes
        // args[0] and the second finds args[1] at the front, even if both are equal. Only the
        // later arguments remain, e.g. [sword, Dodge, 20] becomes [20].
        Vector<String> argsVector = new Vector<String>(Arrays.asList(args));
        argsVector.remove(nameIdentifier);
        argsVector.remove(miscName);
        args = argsVector.toArray(new String[argsVector.size()]);

        mi.miscellaneousCommand(sender, nameIdentifier, args);
	}

	/**
	 * Scans MiscellaneousManager.miscellaneouses in order and returns the first whose class simple
	 * name equals the given name ignoring case, so "dodge" matches Dodge, or null when none
	 * matches.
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
