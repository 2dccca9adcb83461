/*
 * Dispatches the /moreitems command to subcommand objects. The constructor fills one list with
 * every subcommand, and that order is the order of the help listing printed when no arguments are
 * given. Otherwise the first argument is matched against each subcommand's class simple name or
 * its aliases. The rest of the arguments are then passed to the match.
 */
package me.cyvirel.moreitems.Managers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import me.cyvirel.moreitems.Commands.AddDrops;
import me.cyvirel.moreitems.Commands.AddItemFlag;
import me.cyvirel.moreitems.Commands.AddMiscellanous;
import me.cyvirel.moreitems.Commands.AddPower;
import me.cyvirel.moreitems.Commands.Armor;
import me.cyvirel.moreitems.Commands.Create;
import me.cyvirel.moreitems.Commands.Damage;
import me.cyvirel.moreitems.Commands.Durability;
import me.cyvirel.moreitems.Commands.Enchant;
import me.cyvirel.moreitems.Commands.Give;
import me.cyvirel.moreitems.Commands.List;
import me.cyvirel.moreitems.Commands.Lore;
import me.cyvirel.moreitems.Commands.MoreItemsCommand;
import me.cyvirel.moreitems.Commands.Name;
import me.cyvirel.moreitems.Commands.Recipe;
import me.cyvirel.moreitems.Commands.Reload;
import me.cyvirel.moreitems.Commands.RemoveDrops;
import me.cyvirel.moreitems.Commands.RemoveItem;
import me.cyvirel.moreitems.Commands.RemoveItemFlag;
import me.cyvirel.moreitems.Commands.RemoveMiscellaneous;
import me.cyvirel.moreitems.Commands.RemovePower;
import me.cyvirel.moreitems.Commands.RemoveRecipe;
import me.cyvirel.moreitems.Commands.RequirePermission;
import me.cyvirel.moreitems.Commands.Reset;
import me.cyvirel.moreitems.Commands.SetLevel;
import me.cyvirel.moreitems.Commands.SetMaterial;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandManager implements CommandExecutor {
	/**
	 * Registration order matters twice: it sets the help-listing order, and since getCommand
	 * returns the first hit, it decides which subcommand wins when names or aliases collide.
	 */
	private ArrayList<MoreItemsCommand> cmds = new ArrayList<>();
	
	public CommandManager() {
		cmds.add(new Create());
		cmds.add(new Name());
		cmds.add(new Lore());
		cmds.add(new SetMaterial());
		cmds.add(new Reset());
		cmds.add(new Enchant());
		cmds.add(new Durability());
		cmds.add(new Damage());
		cmds.add(new AddItemFlag());
		cmds.add(new RemoveItemFlag());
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
		cmds.add(new AddMiscellanous());
		cmds.add(new RemoveMiscellaneous());
		cmds.add(new Reload());
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Permission is checked before the command name, so a sender lacking moreitems.use gets
		// the denial for any command routed here.
		if(!sender.hasPermission("moreitems.use")){
			sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to use MoreItems!");
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("moreitems")) {
			if(args.length == 0) {
				sender.sendMessage(ChatColor.DARK_GRAY + "-=" + ChatColor.GREEN + "MoreItems" + ChatColor.DARK_GRAY + "=-");
				for(MoreItemsCommand mc : cmds) {
					sender.sendMessage(ChatColor.GOLD + "/mi " + aliases(mc) + " " + mc.getUsage() + " - " + mc.getMessage());
				}
				return true;
			}else {
				MoreItemsCommand c = getCommand(args[0]);
				if(c == null) {
					sender.sendMessage(ChatColor.RED + "That command doesn't exist!");
					return true;
				}else {
					// Drops the subcommand name, e.g. ["give","sword","p1"] becomes ["sword","p1"]
					// before the subcommand sees it.
					Vector<String> argList = new Vector<>(Arrays.asList(args));
					argList.remove(0);
					args = argList.toArray(new String[argList.size()]);
					c.onCommand(sender, args);
				}
			}
			// Returning true in every branch means Bukkit never prints the command's usage text
			// from plugin.yml.
			return true;
		}else {
			return true;
		}
	}
	
	/**
	 * Joins the aliases with " | " and cuts off the trailing separator, e.g. ["g","give"] gives "g
	 * | give". The cut relies on at least one alias having been appended.
	 */
	private String aliases(MoreItemsCommand cmd) {
		String fin = "";
		for(String alias : cmd.getAliases()) {
			fin = fin + alias + " | ";
		}
		return fin.substring(0, fin.lastIndexOf(" | "));
	}
	
	/**
	 * The class simple name is compared, ignoring case, before the aliases, so "setlevel" reaches
	 * SetLevel even without an alias. It returns null when nothing matches, which onCommand
	 * reports to the sender.
	 */
	private MoreItemsCommand getCommand(String name) {
		
		for(MoreItemsCommand cmd : cmds) {
			if(cmd.getClass().getSimpleName().equalsIgnoreCase(name)){
				return cmd;
			}
			for(String alias : cmd.getAliases()) {
				if(name.equalsIgnoreCase(alias)) {
					return cmd;
				}
			}
		}
		
		return null;
	}

}
