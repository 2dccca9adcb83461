/*
 * Checks for a MySQL connection, after first sending a fixed reply, and builds an SQLHelp on it.
 * convertToList splits a comma-joined string into a list, the reverse of the joins Export writes.
 */
package me.cyvirel.moreitems.Commands;

import java.util.ArrayList;

import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.SQL.SQLHelp;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Import extends MoreItemsCommand {

	public Import() {
		super("Import all or some of your items to a MySQL database!", "<Name Identifier of Item>", "export");
	}

	@Override
	public void onCommand(CommandSender sender, String[] args) {
		sender.sendMessage("Not yet done");
		
		if(Main.getConnection() == null) {
			sender.sendMessage(ChatColor.RED + "No MySQL connection was found! Please type in the details in the config and try again!");
			return;
		}
		new SQLHelp(Main.getConnection());
				
	}
	
	private java.util.List<String> convertToList(String listArgs) {
		java.util.List<String> list = new ArrayList<>();
		if(!list.isEmpty())
			list.clear();
		// String.split drops trailing empty pieces, so "a,b," gives [a, b], while "" gives one
		// empty string.
		String[] strings = listArgs.split(",");
		for(String someString : strings)
			list.add(someString);
		return list;
   }

}
