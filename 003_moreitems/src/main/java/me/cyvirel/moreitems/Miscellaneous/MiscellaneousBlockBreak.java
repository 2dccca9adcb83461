/*
 * Contract for extras that react to a block break, given the player, block, item and split entry
 * parts.
 */
package me.cyvirel.moreitems.Miscellaneous;

import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public interface MiscellaneousBlockBreak {
	public void miscellaneousBlockBreak(Player player, Block block, MoreItemsItem moreItemsItem, String[] array);
}
