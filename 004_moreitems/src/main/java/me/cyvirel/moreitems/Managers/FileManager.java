/*
 * Stores custom items in items.yml under the plugin data folder, keeping each item under the path
 * MoreItems.<item name>.<variable name>. Values are staged in the in-memory FileConfiguration and
 * reach disk only through saveConfig. At startup, loadItems builds every item from its section,
 * registers it in the plugin's item lists and rebuilds its crafting and furnace recipes. saveItems
 * writes every item back and then saves the file once.
 */
package me.cyvirel.moreitems.Managers;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.cyvirel.moreitems.Crafting.CraftingMaterial;
import me.cyvirel.moreitems.Crafting.MoreItemsRecipe;
import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Item.MoreItemsMaterial;
import me.cyvirel.moreitems.Item.MoreItemsVariable;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemFlag;

public class FileManager {

	/**
	 * Both fields are evaluated when the manager is constructed through MoreItems.getMoreItems().
	 * The configuration therefore holds items.yml as it stood at that moment.
	 */
	private File file = new File(MoreItems.getMoreItems().getDataFolder() + File.separator + "items.yml");
	private FileConfiguration config = YamlConfiguration.loadConfiguration(file);

	/**
	 * Creates the data folder and an empty items.yml if either is absent. An existing file is left
	 * untouched.
	 */
	public void makeFile() throws IOException {
		// If the parent directory doesn't exists
		if (!file.getParentFile().exists()) {
			// Make the directory
			file.getParentFile().mkdirs();
		}
		// If the file doesn't exists
		if (!file.exists()) {
			// Create the file
			file.createNewFile();
		}
	}

	/**
	 * The typed save and get helpers share one path scheme. Item sword with a variable named X
	 * maps to MoreItems.sword.X. The save helpers change only the in-memory configuration.
	 */
	public void saveInt(MoreItemsItem moreItemsItem, MoreItemsVariable moreItemsVariable, int value) {
		config.set("MoreItems." + moreItemsItem.getName() + "." + moreItemsVariable.getName(), value);
	}

	public void saveString(MoreItemsItem moreItemsItem, MoreItemsVariable moreItemsVariable, String value) {
		config.set("MoreItems." + moreItemsItem.getName() + "." + moreItemsVariable.getName(), value);
	}

	public void saveList(MoreItemsItem moreItemsItem, MoreItemsVariable moreItemsVariable, List<String> value) {
		config.set("MoreItems." + moreItemsItem.getName() + "." + moreItemsVariable.getName(), value);
	}

	public List<String> getList(MoreItemsItem moreItemsItem, MoreItemsVariable moreItemsVariable) {
		return config.getStringList("MoreItems." + moreItemsItem.getName() + "." + moreItemsVariable.getName());
	}

	public String getString(MoreItemsItem moreItemsItem, MoreItemsVariable moreItemsVariable) {
		return config.getString("MoreItems." + moreItemsItem.getName() + "." + moreItemsVariable.getName());
	}

	/**
	 * For an absent key Bukkit returns 0 here, null from getString and an empty list from
	 * getStringList.
	 */
	public int getInt(MoreItemsItem moreItemsItem, MoreItemsVariable moreItemsVariable) {
		return config.getInt("MoreItems." + moreItemsItem.getName() + "." + moreItemsVariable.getName());
	}

	/**
	 * Writes every field of one item into memory. Each optional field is either written or set to
	 * null, and setting null deletes the key. This way a value cleared since the last save does
	 * not linger in the file.
	 */
	public void saveItem(MoreItemsItem moreItemsItem) {

		final String itemPath = "MoreItems." + moreItemsItem.getName() + ".";

		config.set(itemPath + MoreItemsVariable.IDENTIFIER.getName(), moreItemsItem.getName());
		config.set(itemPath + MoreItemsVariable.DISPLAY_NAME.getName(), moreItemsItem.getDisplayName());
		config.set(itemPath + MoreItemsVariable.MATERIAL.getName(), moreItemsItem.getMoreItemsMaterial().toString());
		if (moreItemsItem.hasDamageModifier()) {
			config.set(itemPath + MoreItemsVariable.MIN_DAMAGE.getName(), moreItemsItem.getMinDamage());
			config.set(itemPath + MoreItemsVariable.MAX_DAMAGE.getName(), moreItemsItem.getMaxDamage());
		} else {
			config.set(itemPath + MoreItemsVariable.MIN_DAMAGE.getName(), null);
			config.set(itemPath + MoreItemsVariable.MAX_DAMAGE.getName(), null);
		}
		if (!moreItemsItem.getLore().isEmpty()) {
			config.set(itemPath + MoreItemsVariable.LORE.getName(), moreItemsItem.getLore());
		} else {
			config.set(itemPath + MoreItemsVariable.LORE.getName(), null);
		}
		if (!moreItemsItem.getEnchantments().isEmpty()) {
			config.set(itemPath + MoreItemsVariable.ENCHANTS.getName(), moreItemsItem.getEnchantments());
		} else {
			config.set(itemPath + MoreItemsVariable.ENCHANTS.getName(), null);
		}
		if (!moreItemsItem.itemFlags.isEmpty()) {
			List<String> itemFlags = new ArrayList<>();
			for (ItemFlag itemFlag : moreItemsItem.itemFlags) {
				itemFlags.add(itemFlag.toString());
			}
			config.set(itemPath + MoreItemsVariable.ITEM_FLAGS.getName(), itemFlags);
		} else {
			config.set(itemPath + MoreItemsVariable.ITEM_FLAGS.getName(), null);
		}
		if (!moreItemsItem.getDrops().isEmpty()) {
			config.set(itemPath + MoreItemsVariable.DROPS.getName(), moreItemsItem.getDrops());
		} else {
			config.set(itemPath + MoreItemsVariable.DROPS.getName(), null);
		}
		if (!moreItemsItem.getBlockDrops().isEmpty()) {
			config.set(itemPath + MoreItemsVariable.BLOCK_DROPS.getName(), moreItemsItem.getBlockDrops());
		} else {
			config.set(itemPath + MoreItemsVariable.BLOCK_DROPS.getName(), null);
		}
		if (!moreItemsItem.getItemRecipe().isEmpty()) {
			// Recipe lines go under numbered child keys 0, 1, 2 and so on, in list order.
			// loadRecipe later reads keys 0 to 8 back.
			int i = 0;
			for (String craftingMaterialLine : moreItemsItem.getItemRecipe()) {
				config.set(itemPath + MoreItemsVariable.RECIPE.getName() + "." + i, craftingMaterialLine);
				i++;
			}
		} else {
			config.set(itemPath + MoreItemsVariable.RECIPE.getName(), null);
		}
		if (moreItemsItem.getFurnaceMaterial() != null) {
			// The furnace input is kept under child key 0, the same key loadRecipe reads.
			config.set(itemPath + MoreItemsVariable.FURNACE_RECIPE.getName() + ".0", moreItemsItem.getFurnaceMaterial().toString());
		} else {
			config.set(itemPath + MoreItemsVariable.FURNACE_RECIPE.getName(), null);
		}
		// Here -1 marks no color. Armor and required level below use the same sentinel, while max
		// durability uses 0.
		if (moreItemsItem.getColor() != -1) {
			config.set(itemPath + MoreItemsVariable.COLOR.getName(), moreItemsItem.getColor());
		} else {
			config.set(itemPath + MoreItemsVariable.COLOR.getName(), null);
		}
		if (!moreItemsItem.getPowers().isEmpty()) {
			config.set(itemPath + MoreItemsVariable.POWERS.getName(), moreItemsItem.getPowers());
		} else {
			config.set(itemPath + MoreItemsVariable.POWERS.getName(), null);
		}
		if (!moreItemsItem.getAttributes().isEmpty()) {
			config.set(itemPath + MoreItemsVariable.ATTRIBUTES.getName(), moreItemsItem.getAttributes());
		} else {
			config.set(itemPath + MoreItemsVariable.ATTRIBUTES.getName(), null);
		}
		if (moreItemsItem.getMaxDurability() != 0) {
			config.set(itemPath + MoreItemsVariable.MAX_DURABILITY.getName(), moreItemsItem.getMaxDurability());
		} else {
			config.set(itemPath + MoreItemsVariable.MAX_DURABILITY.getName(), null);
		}
		if (moreItemsItem.getArmor() != -1) {
			config.set(itemPath + MoreItemsVariable.ARMOR.getName(), moreItemsItem.getArmor());
		} else {
			config.set(itemPath + MoreItemsVariable.ARMOR.getName(), null);
		}
		// Only true is written, and false removes the key.
		if (moreItemsItem.requiresPermission()) {
			config.set(itemPath + MoreItemsVariable.REQUIRES_PERMISSION.getName(), moreItemsItem.requiresPermission());
		} else {
			config.set(itemPath + MoreItemsVariable.REQUIRES_PERMISSION.getName(), null);
		}
		if (moreItemsItem.getRequiredLevel() != -1) {
			config.set(itemPath + MoreItemsVariable.REQUIRED_LEVEL.getName(), moreItemsItem.getRequiredLevel());
		} else {
			config.set(itemPath + MoreItemsVariable.REQUIRED_LEVEL.getName(), null);
		}
		// The reverse of the permission flag: only false is written, and true removes the key.
		if (!moreItemsItem.displayDescription()) {
			config.set(itemPath + MoreItemsVariable.DISPLAY_DESCRIPTIONS.getName(), moreItemsItem.displayDescription());
		} else {
			config.set(itemPath + MoreItemsVariable.DISPLAY_DESCRIPTIONS.getName(), null);
		}
	}

	/**
	 * If there is no MoreItems section, for example in a fresh empty file, nothing beyond the
	 * first log line happens.
	 */
	public void loadItems(MoreItems moreItems) {
		Utils.logMessage("Loading all items...");
		if (getConfig().getConfigurationSection("MoreItems") == null) {
			return;
		}
		// getKeys(false) yields only the direct children, which is one key per stored item.
		Set<String> itemIdentifiers = getConfig().getConfigurationSection("MoreItems").getKeys(false);
		for (String identifier : itemIdentifiers) {
			ConfigurationSection s = getConfig().getConfigurationSection("MoreItems." + identifier);
			MoreItemsItem moreItemsItem = new MoreItemsItem(s);
			// Items with drops or block drops are also indexed in the item manager's two drop
			// lists, in addition to the main items list.
			if (!moreItemsItem.getDrops().isEmpty()) {
				moreItems.getItemManager().getDropList().add(moreItemsItem);
			}
			if (!moreItemsItem.getBlockDrops().isEmpty()) {
				moreItems.getItemManager().getBlockDropsList().add(moreItemsItem);
			}
			moreItems.items.add(moreItemsItem);
			// Recipes are rebuilt after the item is constructed, because the recipe is built
			// around moreItemsItem.getItem().
			loadRecipe(s, moreItemsItem);
		}
		Utils.logMessage("Done Loading!");
	}

	public void saveItems(MoreItems moreItems) {
		Utils.logMessage("Saving all items...");
		// Each item is removed from moreItems.items right after it is written, so the list is
		// empty when this returns. The file is written once, after the loop.
		Iterator<MoreItemsItem> itemsItemIterator = moreItems.items.iterator();
		while (itemsItemIterator.hasNext()) {
			saveItem(itemsItemIterator.next());
			itemsItemIterator.remove();
		}
		saveConfig();
		Utils.logMessage("Saved!");
	}

	/**
	 * Deletes the item's whole section in memory only. The file changes at the next saveConfig.
	 */
	public void removeItem(MoreItemsItem moreItemsItem) {
		if (getConfig().contains("MoreItems." + moreItemsItem.getName())){
			getConfig().set("MoreItems." + moreItemsItem.getName(), null);
		}
	}

	public void loadRecipe(ConfigurationSection configurationSection, MoreItemsItem moreItemsItem) {
		if (configurationSection.contains(MoreItemsVariable.RECIPE.getName())) {
			MoreItemsRecipe moreItemsRecipe = new MoreItemsRecipe(moreItemsItem.getItem());
			// Reads all nine grid slots, 0 to 8. A missing slot key makes getString return null,
			// which is handed to CraftingMaterial.fromString unchanged.
			for (int i = 0; i < 9; i++) {
				CraftingMaterial craftingMaterial = CraftingMaterial.fromString(configurationSection.getString(MoreItemsVariable.RECIPE.getName() + "." + i));
				moreItemsRecipe.setSlot(i, craftingMaterial);
			}
			moreItemsRecipe.register();
			moreItemsItem.setRecipe(moreItemsRecipe, false);
		}
		if (configurationSection.contains(MoreItemsVariable.FURNACE_RECIPE.getName())) {
			MoreItemsMaterial moreItemsMaterial = MoreItemsMaterial.toMoreItemsMaterial(configurationSection.getString(MoreItemsVariable.FURNACE_RECIPE.getName() + ".0"));
			moreItemsItem.setFurnaceRecipe(moreItemsMaterial, false);
		}
	}

	/**
	 * Re-reads items.yml from disk and installs it as the defaults of the existing configuration.
	 * Values set in memory keep priority, and keys absent in memory fall back to what the file
	 * holds.
	 */
	public void reload(MoreItems moreItems) {
		if (file == null) {
			return;
		}
		InputStream defConfigStream = null;
		try {
			defConfigStream = Files.asByteSource(new File(moreItems.getDataFolder().getAbsolutePath() + File.separator + "items.yml")).openStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			getConfig().setDefaults(defConfig);
		}
	}

	public FileConfiguration getConfig() {
		return config;
	}

	/**
	 * Write errors are printed, not rethrown, so callers cannot tell whether the save succeeded.
	 */
	public void saveConfig() {
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
