/*
 * Item effect that, on each hit and block break dispatched for the item, calls
 * updateItemForPlayer(player, true) for that item. Its command stores the entry "Unbreakable-"
 * with no arguments.
 */
package me.cyvirel.moreitems.Miscellaneous;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class Unbreakable extends Miscellaneous implements MiscellaneousHit, MiscellaneousBlockBreak
{

	@Override
	public void miscellaneousCommand(CommandSender sender, String itemIdentifier, String[] args) 
	{
		// The single "" usage makes converUsagesToString return "", which gives "Unbreakable-".
		// Passing no usage at all would make it throw.
		MiscellaneousManager.addMiscellanous(sender, itemIdentifier, getClass().getSimpleName(), "" );
		sender.sendMessage(ChatColor.GREEN + "Successfully added unbreakable to " + itemIdentifier);
	}

	@Override
	public void miscellaneousBlockBreak(Player player, Block block, String itemIdentifier,
			String[] array) 
	{
		// Both hooks do the same thing: they build an ItemManager for the identifier and call
		// updateItemForPlayer for just this player.
		ItemManager itemManager = new ItemManager(itemIdentifier);
		itemManager.updateItemForPlayer(player, true);
	}

	@Override
	public void miscellaneousHit(Player player, LivingEntity target,
			String itemIdentifier, EntityDamageByEntityEvent event,
			String[] array) 
	{
		ItemManager itemManager = new ItemManager(itemIdentifier);
		itemManager.updateItemForPlayer(player, true);
		return;
	}

	@Override
	public String description(String[] array) 
	{
		return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.UNBREAKABLE);
	}
}
