/*
 * Executes the /moreitems command by dispatching to subcommand objects. The constructor builds the
 * subcommand list once. ItemFlag commands are left out on 1.7, and MythicMobs drop commands are
 * added only when that plugin is enabled. onCommand checks the moreitems.use permission, then
 * either prints a help line per subcommand or finds the subcommand named by the first argument. It
 * then passes along the remaining arguments. List order matters twice: help lines print in that
 * order, and lookup returns the first command that matches.
 */
package me.cyvirel.moreitems.Managers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import me.cyvirel.moreitems.Commands.AddBlockDrops;
import me.cyvirel.moreitems.Commands.AddDrops;
import me.cyvirel.moreitems.Commands.AddItemFlag;
import me.cyvirel.moreitems.Commands.AddMiscellanous;
import me.cyvirel.moreitems.Commands.AddPower;
import me.cyvirel.moreitems.Commands.AddSetEffect;
import me.cyvirel.moreitems.Commands.Armor;
import me.cyvirel.moreitems.Commands.Create;
import me.cyvirel.moreitems.Commands.Damage;
import me.cyvirel.moreitems.Commands.DelLine;
import me.cyvirel.moreitems.Commands.Durability;
import me.cyvirel.moreitems.Commands.Enchant;
import me.cyvirel.moreitems.Commands.Give;
import me.cyvirel.moreitems.Commands.Import;
import me.cyvirel.moreitems.Commands.List;
import me.cyvirel.moreitems.Commands.Lore;
import me.cyvirel.moreitems.Commands.Manage;
import me.cyvirel.moreitems.Commands.MoreItemsCommand;
import me.cyvirel.moreitems.Commands.Name;
import me.cyvirel.moreitems.Commands.Recipe;
import me.cyvirel.moreitems.Commands.Reload;
import me.cyvirel.moreitems.Commands.ReloadItems;
import me.cyvirel.moreitems.Commands.RemoveBlockDrops;
import me.cyvirel.moreitems.Commands.RemoveDrops;
import me.cyvirel.moreitems.Commands.RemoveItem;
import me.cyvirel.moreitems.Commands.RemoveItemFlag;
import me.cyvirel.moreitems.Commands.RemoveMiscellaneous;
import me.cyvirel.moreitems.Commands.RemovePower;
import me.cyvirel.moreitems.Commands.RemoveRecipe;
import me.cyvirel.moreitems.Commands.RequirePermission;
import me.cyvirel.moreitems.Commands.Reset;
import me.cyvirel.moreitems.Commands.SetColor;
import me.cyvirel.moreitems.Commands.SetLevel;
import me.cyvirel.moreitems.Commands.SetMaterial;
import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.MythicMobs.AddMythicDrops;
import me.cyvirel.moreitems.MythicMobs.RemoveMythicDrops;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandManager implements CommandExecutor {

	/**
	 * Insertion order is both the help order and the lookup priority.
	 */
	private ArrayList<MoreItemsCommand> cmds = new ArrayList<MoreItemsCommand>();

 /**
	* Registers all commands in our system
	*/
	public CommandManager() {
		cmds.add(new Create());
		cmds.add(new Name());
		cmds.add(new Lore());
		cmds.add(new DelLine());
		cmds.add(new SetMaterial());
		cmds.add(new Reset());
		cmds.add(new Enchant());
		cmds.add(new Durability());
		cmds.add(new Damage());
		//Need to retain compatablity with 1.7
		if(!MoreItems.plugin.isVersion17()) {
		cmds.add(new AddItemFlag());
		cmds.add(new RemoveItemFlag());
		}else
			MoreItems.plugin.getLogger().info("ItemFlags have been disabled, as you are on 1.7!");
		cmds.add(new Give());
		cmds.add(new List());
		cmds.add(new Armor());
		cmds.add(new AddPower());
		cmds.add(new RemovePower());
		cmds.add(new Recipe());
		cmds.add(new RemoveItem());
		cmds.add(new RemoveRecipe());
		cmds.add(new RequirePermission());
		cmds.add(new SetLevel());
		cmds.add(new AddDrops());
		cmds.add(new RemoveDrops());
		cmds.add(new AddBlockDrops());
		cmds.add(new RemoveBlockDrops());
		cmds.add(new AddMiscellanous());
		cmds.add(new RemoveMiscellaneous());
		cmds.add(new SetColor());
		cmds.add(new Manage());
		cmds.add(new Reload());
		cmds.add(new ReloadItems());
		cmds.add(new Import());
		cmds.add(new AddSetEffect());
		// Without MythicMobs these two commands are never registered, so their names fall through
		// to "doesn't exist".
		if(MoreItems.isMythicMobsEnabled()) {
			cmds.add(new AddMythicDrops());
			cmds.add(new RemoveMythicDrops());
		}
	}

 /**
	* Runs our commands as long as the sender has proper permission. Without arguments the command list is shown,
	* otherwise our cmds are searched for the first argument and the matching command is run with the rest
	* 
	*/
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// The permission check comes before the command-name check, so it applies to any command
		// routed here.
		if(!sender.hasPermission("moreitems.use")){
			sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to use MoreItems!");
			return true;
		}
		// Every path returns true, so Bukkit never prints the command's registered usage text.
		if (cmd.getName().equalsIgnoreCase("moreitems")) {
			if (args.length == 0) {
				sender.sendMessage(ChatColor.DARK_GRAY + "-=" + ChatColor.GREEN + "MoreItems" + ChatColor.DARK_GRAY + "=-");
				for (MoreItemsCommand mc : cmds) {
					// A command with aliases "a" and "b" prints as "/mi a | b <usage> -
					// <message>".
					sender.sendMessage(ChatColor.GOLD + "/mi " + aliases(mc) + " " + mc.getUsage() + " - " + mc.getMessage());
				}
				return true;
			}
			MoreItemsCommand c = getCommand(args[0]);
			if (c == null) {
				sender.sendMessage(ChatColor.RED + "That command doesn't exist!");
				return true;
			}
			// The subcommand name is dropped before dispatch, e.g. {"give", "x", "y"} becomes
			// {"x", "y"}.
			Vector<String> argList = new Vector<String>(Arrays.asList(args));
			argList.remove(0);
			args = argList.toArray(new String[argList.size()]);
			c.onCommand(sender, args);
			return true;
		}
		return true;
	}

 /**
	* Joins the aliases of a command
	* @param cmd the command whose aliases are joined
	* @return the aliases separated by " | "
	*/
	private String aliases(MoreItemsCommand cmd) {
		// Builds "a | b | " and then trims the last separator.
		String fin = "";
		for (String alias : cmd.getAliases()) {
			fin += alias + " | ";
		}

		// "a | b | " becomes "a | b" by cutting at the last " | ".
		return fin.substring(0, fin.lastIndexOf(" | "));
	}

 /**
	* Gets commands from cmds ArrayList
	* @param name class name or alias of the command to be ran
	* @return the matching command, or null if none was found
	*/
	private MoreItemsCommand getCommand(String name) {
		for (MoreItemsCommand cmd : cmds) {
			// The class simple name is tried before the aliases, both ignoring case; the first
			// command in list order that matches wins.
			if (cmd.getClass().getSimpleName().equalsIgnoreCase(name)) {
				return cmd;
			}

			for (String alias : cmd.getAliases()) {
				if (name.equalsIgnoreCase(alias)) {
					return cmd;
				}
			}
		}

		// A null result makes onCommand report that the command doesn't exist.
		return null;
	}
}
