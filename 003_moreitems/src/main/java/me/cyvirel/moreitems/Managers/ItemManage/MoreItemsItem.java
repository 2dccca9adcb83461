package me.cyvirel.moreitems.Managers.ItemManage;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Ties an identifier to the ItemStack its ItemManager builds from the config.
 */
public class MoreItemsItem {
	private String identifier;
	private ItemStack itemStack;
	private ItemManager itemManager;

	/**
	 * Construct a MoreItemsItem, using an identifier
	 * 
	 * @param identifier The item's identifier
	 */
	public MoreItemsItem(String identifier) {
		this.identifier = identifier;
		this.itemManager = new ItemManager(identifier);
		// setupItem() must run before getItemStack(), or the stack is read before it is built.
		this.itemManager.setupItem();
		this.itemStack = itemManager.getItemStack();
	}

	/**
	 * Cast a item stack to a MoreItemsItem This is quite taxing so look out for
	 * null values and maybe don't use it on a large scale if possible
	 * 
	 * @param itemStack The item stack to cast
	 * @return The MoreItemsItem cast from the itemStack
	 */
	public static MoreItemsItem castToMoreItem(ItemStack itemStack) {
		if (itemStack != null && itemStack.getItemMeta() != null && itemStack.getItemMeta().hasLore()) { // If it has the
			// identifier at
			// the last line of
			// the lore, we
			// guess it is a
			// MoreItems item
			final String itemName = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() - 1)
					.replace("§", "");
			ItemManager itemManager = new ItemManager(itemName);
			if (itemManager.exists()) {
				MoreItemsItem moreItemsItem = new MoreItemsItem(itemName);
				return moreItemsItem;
			}
		}
		return null;
	}

	/**
	 * Get the identifier that is hidden inside of the item
	 * 
	 * @param itemStack The item to get the identifier from
	 * @return Will return the identifier, made for any kind of item, or "NOT
	 *         FOUND" if the item has no lore
	 */
	public static String getIdentifierFromItem(ItemStack itemStack) {
		if (itemStack != null && itemStack.getItemMeta() != null && itemStack.getItemMeta().hasLore()) { // If it has the
			// identifier at
			// the last line of
			// the lore, we
			// guess it is a
			// MoreItems item
			final String itemName = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() - 1)
					.replace("§", "");
			return itemName;
		}
		return "NOT FOUND";
	}

	/**
	 * Update all MoreItems items from the player's inventory
	 * 
	 * @param player The player whose inventory is updated
	 */
	@SuppressWarnings("deprecation")
	public void update(Player player) {
		for (ItemStack is : player.getInventory().getContents()) {
			if (is != null) {
				MoreItemsItem moreItemsItem = castToMoreItem(is);
				if (moreItemsItem != null) {
					ItemManager itemManager = new ItemManager(moreItemsItem);
					for (int i = 0; i < player.getInventory().getSize(); i++) {
						if (player.getInventory().getItem(i) == null || player.getInventory().getItem(i).getItemMeta() == null) {
							continue;
						}
						if (player.getInventory().getItem(i).isSimilar(is)) {
							player.sendMessage("Updated item!");
							itemManager.giveItemAtInt(player, i);
						}
					}
				}
			}
		}
		// Resends the whole inventory so the client sees the replaced stacks.
		player.updateInventory();
	}

	/**
	 * Get the constructed MoreItemsItem's item manager
	 * 
	 * @return The item manager
	 */
	public ItemManager getItemManager() {
		return itemManager;
	}

	/**
	 * Get the constructed MoreItemsItem's item stack
	 * 
	 * @return The item stack
	 */
	public ItemStack getItemStack() {
		return itemStack;
	}

	/**
	 * Get the constructed MoreItemsItem's identifier
	 * 
	 * @return The identifier
	 */
	public String getIdentifier() {
		return identifier;
	}
}
