/*
 * Routes the moreitems command to one of a fixed set of subcommand handlers. The constructor
 * registers every handler in one list, and that order is both the help order and the lookup order.
 * With no arguments onCommand prints a help line per handler. Otherwise it resolves the first
 * argument through getCommand, checks the moreitems.use permission, drops that argument and passes
 * the rest to the handler. Every path returns true.
 */
package me.cyvirel.moreitems.Managers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import me.cyvirel.moreitems.Commands.AddAttribute;
import me.cyvirel.moreitems.Commands.AddBlockDrops;
import me.cyvirel.moreitems.Commands.AddDrops;
import me.cyvirel.moreitems.Commands.AddEnchant;
import me.cyvirel.moreitems.Commands.AddItemFlag;
import me.cyvirel.moreitems.Commands.AddPower;
import me.cyvirel.moreitems.Commands.Armor;
import me.cyvirel.moreitems.Commands.Create;
import me.cyvirel.moreitems.Commands.DelLine;
import me.cyvirel.moreitems.Commands.DeleteRecipe;
import me.cyvirel.moreitems.Commands.DisplayDescriptions;
import me.cyvirel.moreitems.Commands.Give;
import me.cyvirel.moreitems.Commands.Import;
import me.cyvirel.moreitems.Commands.List;
import me.cyvirel.moreitems.Commands.MoreItemsCommand;
import me.cyvirel.moreitems.Commands.Recipe;
import me.cyvirel.moreitems.Commands.Reload;
import me.cyvirel.moreitems.Commands.RemoveAttribute;
import me.cyvirel.moreitems.Commands.RemoveBlockDrops;
import me.cyvirel.moreitems.Commands.RemoveDrops;
import me.cyvirel.moreitems.Commands.RemoveEnchant;
import me.cyvirel.moreitems.Commands.RemoveItem;
import me.cyvirel.moreitems.Commands.RemoveItemFlag;
import me.cyvirel.moreitems.Commands.RemovePower;
import me.cyvirel.moreitems.Commands.RemoveRequiredLevel;
import me.cyvirel.moreitems.Commands.RequirePermission;
import me.cyvirel.moreitems.Commands.RequiredLevel;
import me.cyvirel.moreitems.Commands.SetColor;
import me.cyvirel.moreitems.Commands.SetDamage;
import me.cyvirel.moreitems.Commands.SetDurability;
import me.cyvirel.moreitems.Commands.SetLore;
import me.cyvirel.moreitems.Commands.SetMaterial;
import me.cyvirel.moreitems.Commands.SetName;
import me.cyvirel.moreitems.Commands.Show;
import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandManager implements CommandExecutor {

	/**
	 * Registered subcommands, filled once in the constructor and only read afterwards. Order
	 * matters, because getCommand returns the first entry whose class name or alias matches.
	 */
	private ArrayList<MoreItemsCommand> cmds = new ArrayList<>();
	private MoreItems moreItems;

	/**
	 * Handlers that need plugin state get the shared MoreItems instance, and the rest are built
	 * without arguments.
	 */
	public CommandManager(MoreItems moreItems) {
		this.moreItems = moreItems;
		// Add all commands to be listed when player enters /moreitems
		cmds.add(new Create(moreItems));
		cmds.add(new SetName());
		cmds.add(new Give(moreItems));
		cmds.add(new SetLore());
		cmds.add(new DelLine());
		cmds.add(new SetDamage());
		cmds.add(new SetMaterial());
		cmds.add(new List(moreItems));
		cmds.add(new Show(moreItems));
		cmds.add(new AddItemFlag(moreItems));
		cmds.add(new RemoveItemFlag());
		cmds.add(new AddEnchant());
		cmds.add(new RemoveEnchant());
		cmds.add(new AddDrops());
		cmds.add(new RemoveDrops());
		cmds.add(new AddBlockDrops());
		cmds.add(new RemoveBlockDrops());
		cmds.add(new Recipe(moreItems));
		cmds.add(new DeleteRecipe());
		cmds.add(new SetColor());
		cmds.add(new AddPower(moreItems));
		cmds.add(new RemovePower(moreItems));
		cmds.add(new AddAttribute(moreItems));
		cmds.add(new RemoveAttribute(moreItems));
		cmds.add(new SetDurability());
		cmds.add(new Armor());
		cmds.add(new RequirePermission());
		cmds.add(new RequiredLevel());
		cmds.add(new RemoveRequiredLevel());
		cmds.add(new Import(moreItems));
		cmds.add(new RemoveItem(moreItems));
		cmds.add(new DisplayDescriptions());
		cmds.add(new Reload(moreItems));
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Only the moreitems command is handled here. Any other name falls through to the final
		// return true without sending any message.
		if (cmd.getName().equalsIgnoreCase("moreitems")) {
			// If there are no args, show the help with each command
			if (args.length == 0) {
				sender.sendMessage(ChatColor.DARK_GRAY + "-=" + ChatColor.GREEN + "MoreItems" + ChatColor.DARK_GRAY + "=-");
				for (MoreItemsCommand mc : cmds) {
					// Each help line joins the handler's aliases, so aliases give and g produce
					// "/mi give | g " followed by the usage text, a dash and the description.
					sender.sendMessage(ChatColor.GOLD + "/mi " + aliases(mc) + " " + mc.getUsage() + " - " + mc.getMessage());
				}
				return true;
			}
			// Get which command they wanted to use
			MoreItemsCommand c = getCommand(args[0]);
			// If the command was not found, we tell them
			if (c == null) {
				// The lookup runs before the permission check, so a sender without moreitems.use
				// still sees this message for an unknown name.
				sender.sendMessage(ChatColor.RED + "That command doesn't exist!");
				return true;
			}
			// Check if they have permissions
			if (!sender.hasPermission("moreitems.use")) {
				sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to use that command!");
				return true;
			}
			// Convert it to a vector and remove what was the first argument
			Vector<String> argList = new Vector<String>(Arrays.asList(args));
			// Removing index 0 shifts out the subcommand name. Typing /mi give sword 2 arrives as
			// [give, sword, 2], and the handler receives [sword, 2].
			argList.remove(0);
			// Make it back to an array instead of vector
			args = argList.toArray(new String[argList.size()]);
			// Execute the command
			c.onCommand(sender, args);
		}
		// Returning true in every case stops Bukkit from echoing the usage text from the plugin
		// description.
		return true;
	}

	/*
	 * Method to convert a commands aliases to a readble string
	 */
	private String aliases(MoreItemsCommand cmd) {
		// Builds "a | b | " and then cuts at the last separator, so aliases a and b become "a |
		// b".
		String fin = "";
		for (String a : cmd.getAliases()) {
			fin += a + " | ";
		}
		return fin.substring(0, fin.lastIndexOf(" | "));
	}

	/*
	 * Method to get the commands from a string
	 */
	private MoreItemsCommand getCommand(String name) {
		for (MoreItemsCommand cmd : cmds) {
			// The handler's class simple name also works as a name, case-insensitively. For each
			// handler it is checked before that handler's aliases.
			if (cmd.getClass().getSimpleName().equalsIgnoreCase(name)) {
				return cmd;
			}
			for (String alias : cmd.getAliases()) {
				if (name.equalsIgnoreCase(alias)) {
					return cmd;
				}
			}
		}
		// Not found - null
		return null;
	}
	
	/**
	 * Compares the identifier case-insensitively against the name of every item in
	 * moreItems.items.
	 */
	private boolean itemExists(String identifier) {
		for (MoreItemsItem moreItemsItem : moreItems.items) {
			if (moreItemsItem.getName().equalsIgnoreCase(identifier)) {
				return true;
			}
		}
		return false;
	}
}
