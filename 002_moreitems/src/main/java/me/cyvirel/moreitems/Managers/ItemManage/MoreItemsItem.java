package me.cyvirel.moreitems.Managers.ItemManage;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A custom item tied to an identifier. The identifier is kept in the item's last lore line and
 * read back with every '§' removed.
 */
public class MoreItemsItem {
	
	private String identifier;
	private ItemManager itemManager;
	private ItemStack itemStack;
	
	/**
	 * Builds the stack from the stored definition. Setup runs only when ItemManager reports the
	 * identifier exists; otherwise the stack is taken from the manager without setup.
	 */
	public MoreItemsItem(String identifier) {
		this.identifier = identifier;
		this.itemManager = new ItemManager(identifier);
		
		if(this.itemManager.exists())
			this.itemManager.setupItem();
		
		this.itemStack = itemManager.getItemStack();
	}

	/**
	 * Same as above, but setup starts from the given stack so its current state carries over.
	 * castToMoreItem uses this when updateDurability is true.
	 */
	public MoreItemsItem(String identifier, ItemStack itemStack) {
		this.identifier = identifier;
		this.itemManager = new ItemManager(identifier);
		
		if(this.itemManager.exists()) 
			this.itemManager.setupFromExistingItem(itemStack);
		
		this.itemStack = itemManager.getItemStack();
	}
	
	/**
	 * 
	 * @param itemStack
	 * @return a MoreItemsItem if the identifier of the MoreItemsItem matched an existing custom item, if an item with a different identifier or a non-custom item is parsed in this function will return null.
	 * <br>
	 * The returned item is set up freshly from its identifier, not from the given item stack.
	 */
	public static MoreItemsItem castToMoreItem(ItemStack itemStack) {
		if(itemStack != null && itemStack.getItemMeta() != null && itemStack.getItemMeta().hasLore()) {
			// Removing '§' leaves the code letters that followed it in place. Only those marker
			// characters are dropped.
			String itemName = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() - 1).replace("§", "");
			ItemManager itemManager = new ItemManager(itemName);
			
			if(itemManager.exists()) {
				MoreItemsItem moreItemsItem = new MoreItemsItem(itemName);
				return moreItemsItem;
			}
		}
		
		return null;
	}
	
	/**
	 * 
	 * @param itemStack
	 * @return a MoreItemsItem if the identifier of the MoreItemsItem matched an existing custom item, if an item with a different identifier or a non-custom item is parsed in this function will return null.
	 * <br>
	 * If updateDurability is true the item is set up from the given item stack, otherwise it is set up freshly from its identifier.
	 */
	public static MoreItemsItem castToMoreItem(ItemStack itemStack, boolean updateDurability) {
		if(itemStack != null && itemStack.getItemMeta() != null && itemStack.getItemMeta().hasLore()) {
			String itemName = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() - 1).replace("§", "");
			ItemManager itemManager = new ItemManager(itemName);
			
			if(itemManager.exists()) {
				
				MoreItemsItem moreItemsItem;
				
				if(updateDurability)
					moreItemsItem = new MoreItemsItem(itemName, itemStack);
				else
					moreItemsItem = new MoreItemsItem(itemName);
					
				return moreItemsItem;
			}
		}
		
		return null;
	}
	
	/**
	 * Reads the identifier the same way as castToMoreItem but does not check that it exists.
	 * Stacks without lore get "ITEM NOT FOUND", which update compares like any other identifier.
	 */
	public static String getIdentifierFromItem(ItemStack itemStack) {
		if(itemStack != null && itemStack.getItemMeta() != null && itemStack.getItemMeta().hasLore())
			return itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() - 1).replace("§", "");
		return "ITEM NOT FOUND";
	}
	
	//cast the item you wish to update
	public void update(Player player, ItemStack item) {
		
		MoreItemsItem moreItemsItem = castToMoreItem(item);
		
		if(moreItemsItem == null)
			return;
		
		ItemManager itemManager = new ItemManager(moreItemsItem);
		
		// Every slot whose identifier matches the given item, ignoring case, is replaced with a
		// freshly built copy.
		for (int i = 0; i < player.getInventory().getSize(); i++) {
			if(player.getInventory().getItem(i) != null) {
				String itemIdentifierAtSlot = getIdentifierFromItem(player.getInventory().getItem(i));
				String itemToBeUpdated = getIdentifierFromItem(item);
				
				if(itemIdentifierAtSlot.equalsIgnoreCase(itemToBeUpdated)) {
					itemManager.giveItemAtInt(player, i);
				}
			}
		}
		
		// Sends the changed slots to the client.
		player.updateInventory();
	}
	
	/**
	 * Durability lives in the second-to-last lore line as "Durability: <current>/<max>" and the
	 * identifier in the last line, so at least two lore lines are required.
	 */
	public void updateItemDurability(Player player, ItemStack item, int minusDurability) {
		
		if(item == null || !item.hasItemMeta())
			return;
		
		ItemMeta itemMeta = item.getItemMeta();
		List<String> lore = itemMeta.getLore();
		
		if(lore == null || lore.size() < 2)
			return;
		
		ItemManager itemManager = new ItemManager(getIdentifierFromItem(item));
		
		// Only the text before '/' is parsed, once its colour prefixes are stripped. Text that
		// still isn't a number leaves the item untouched.
		String[] dur = item.getItemMeta().getLore().get(item.getItemMeta().getLore().size() - 2).split("/");
		int durability;
		
		try {
			durability = Integer.parseInt(dur[0].replace(ChatColor.DARK_GRAY + "Durability: " + ChatColor.RED, "").replace(ChatColor.DARK_GRAY + "", ""));
		}catch(NumberFormatException e) {
			return;
		}
		
		int updatedDurability = durability - minusDurability;
		
		
		// The max is rewritten from ItemManager rather than kept from the old line.
		lore.set(item.getItemMeta().getLore().size() - 2, ChatColor.DARK_GRAY + "Durability: " + ChatColor.RED + updatedDurability + ChatColor.DARK_GRAY + "/" + ChatColor.RED + itemManager.getDurability());
		
		// Maps remaining custom durability onto vanilla damage as max minus remaining. For
		// example, a vanilla max of 250 with 100 remaining gives damage 150. When remaining is at
		// least the vanilla max, damage is set to -1.
		if(updatedDurability < item.getType().getMaxDurability())
			item.setDurability((short) (item.getType().getMaxDurability() - updatedDurability));
		else
			item.setDurability((short) -1);
		
		itemMeta.setLore(lore);
		item.setItemMeta(itemMeta);
		
		// At zero or below the item breaks. The armour slot for its type is emptied whatever piece
		// it holds, then equal stacks are removed from the inventory.
		if(updatedDurability <= 0) {
			
			Material[] boots = new Material[] {Material.CHAINMAIL_BOOTS, Material.DIAMOND_BOOTS, Material.GOLD_BOOTS, Material.IRON_BOOTS, Material.LEATHER_BOOTS};
			Material[] legs = new Material[] {Material.CHAINMAIL_LEGGINGS, Material.DIAMOND_LEGGINGS, Material.GOLD_LEGGINGS, Material.IRON_LEGGINGS, Material.LEATHER_LEGGINGS};
			Material[] chests = new Material[] {Material.CHAINMAIL_CHESTPLATE, Material.DIAMOND_CHESTPLATE, Material.GOLD_CHESTPLATE, Material.IRON_CHESTPLATE, Material.LEATHER_CHESTPLATE};
			Material[] helmets = new Material[] {Material.CHAINMAIL_HELMET, Material.DIAMOND_HELMET, Material.GOLD_HELMET, Material.IRON_HELMET, Material.LEATHER_HELMET};
			
			for (Material boot : boots) {
				if(item.getType() == boot)
					player.getInventory().setBoots(null);
			}
			
			for (Material leg : legs) {
				if(item.getType() == leg)
					player.getInventory().setLeggings(null);
			}
			
			for (Material chest : chests) {
				if(item.getType() == chest)
					player.getInventory().setChestplate(null);
			}
			
			for (Material helmet : helmets) {
				if(item.getType() == helmet)
					player.getInventory().setHelmet(null);
			}
			
			player.getInventory().remove(item);
			player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1, 1);
			player.updateInventory();
		}
	}
	
	public ItemManager getItemManager() {
		return itemManager;
	}

	/**
	 * Returns null once the identifier no longer exists, even though the stack was built at
	 * construction.
	 */
	public ItemStack getItemStack() {
		//check if the item exists
		if(itemManager.itemExists(identifier))
			return this.itemStack;
		
		return null;
	}
	
	public String getIdentifier() {
		return identifier;
	}
}
