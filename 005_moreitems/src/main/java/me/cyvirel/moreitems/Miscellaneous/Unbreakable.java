/*
 * Gives an item the unbreakable option. The command stores the option for the item, and the hit
 * and block-break hooks hand the used item to ItemManager.updateItemForPlayers each time they run.
 */
package me.cyvirel.moreitems.Miscellaneous;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class Unbreakable extends Miscellaneous implements MiscellaneousHit, MiscellaneousBlockBreak {

    @Override
    public void miscellaneousCommand(CommandSender sender, String itemIdentifier, String[] args) {
        // The option is stored under the class's simple name, "Unbreakable", with an empty value,
        // so renaming the class changes the stored key.
        MiscellaneousManager.addMiscellanous(sender, itemIdentifier, this.getClass().getSimpleName(), "");

        sender.sendMessage(ChatColor.GREEN + "Successfully added unbreakable to " + itemIdentifier);
    }

    @Override
    public void miscellaneousHit(Player player, LivingEntity target, MoreItemsItem moreItemsItem, EntityDamageByEntityEvent event, String[] array) {
        ItemManager itemManager = new ItemManager(moreItemsItem);
        // The event is not cancelled or changed here, so the hit's damage goes through.
        itemManager.updateItemForPlayers();
    }

    @Override
    public void miscellaneousBlockBreak(Player player, Block block, MoreItemsItem moreItemsItem, String[] array) {
        ItemManager itemManager = new ItemManager(moreItemsItem);
        itemManager.updateItemForPlayers();
    }

    @Override
    public String description(String[] array) {
        // The description text comes from the language config, not from the args array.
        return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.UNBREAKABLE);
    }
}
