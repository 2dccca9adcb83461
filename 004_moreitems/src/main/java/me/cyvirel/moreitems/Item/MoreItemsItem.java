/*
 * Models one custom item: a Bukkit ItemStack with its ItemMeta, plus string-encoded lists of
 * enchantments, drops, block drops, powers, attributes and recipe lines, built either blank from a
 * name or from a configuration section. Setters change fields and sometimes the meta in place, but
 * the meta only reaches the stack when rebuild() runs. rebuild() composes the full lore from stat
 * lines, power and attribute descriptions, the custom lore and a final hidden identifier line. The
 * give methods place the item in a player's inventory. The update methods find stacks whose
 * identifier equals this item's name and overwrite them through give. Recipe methods add and
 * remove entries in the server recipe list and in RecipeList, keyed by equality with the current
 * stack.
 */
package me.cyvirel.moreitems.Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import me.cyvirel.moreitems.Crafting.MoreItemsRecipe;
import me.cyvirel.moreitems.Crafting.RecipeList;
import me.cyvirel.moreitems.Item.Attributes.Attribute;
import me.cyvirel.moreitems.Item.Attributes.AttributeArray;
import me.cyvirel.moreitems.Item.Powers.Power;
import me.cyvirel.moreitems.Item.Powers.PowerArray;
import me.cyvirel.moreitems.Managers.Language.LanguageVariable;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.material.MaterialData;

public class MoreItemsItem {
	/**
	 * Both the give methods and the recipe code hand out this single stack, and they compare
	 * against it too.
	 */
	private ItemStack itemStack;
	/**
	 * Meta fetched once and edited in place; enchantments, flags, colour and the unbreakable flag
	 * written here reach itemStack only when rebuild() calls setItemMeta.
	 */
	private ItemMeta itemMeta;
	
	private MoreItemsMaterial moreItemsMaterial;
	
	private String name;
	private String displayName;
	private List<String> lore = new ArrayList<String>();
	public List<ItemFlag> itemFlags = new ArrayList<ItemFlag>();
	/**
	 * Entries are "ENCHANTNAME-level"; drops are "ENTITYTYPE-chance" and block drops are
	 * "material-chance".
	 */
	private List<String> enchantments = new ArrayList<String>();
	private List<String> drops = new ArrayList<String>();
	private List<String> blockDrops = new ArrayList<String>();
	
	private List<String> itemRecipe = new ArrayList<String>();
	
	/**
	 * Power entries are "name_EVENT_args" with an optional "_cooldown" suffix; attribute entries
	 * are "SimpleClassName_args".
	 */
	private List<String> powers = new ArrayList<String>();
	private List<String> attributes = new ArrayList<String>();
	
	/**
	 * A value of 0 in either damage bound means no damage line is shown (see hasDamageModifier).
	 */
	private int minDamage = 0;
	private int maxDamage = 0;
	/**
	 * 0 means no durability tracking, -1 means infinite durability, any other value is a tracked
	 * maximum.
	 */
	private int maxDurability = 0;
	/**
	 * -1 keeps the armor line out of the lore; requiredLevel uses -1 the same way.
	 */
	private int armor = -1;
	
	private boolean displayDescription = true;
	private boolean requiresPermission = false;
	private int requiredLevel = -1;
	
	@SuppressWarnings("deprecation")
	private MoreItemsMaterial furnaceMaterial;
	
	private MoreItemsRecipe moreItemsRecipe;
	
	/**
	 * Stays -1 unless setColor succeeds on leather armor.
	 */
	private int hexColor = -1;
		
	/**
	 * Blank item: a wooden sword whose display name is the material enum name, e.g. "WOOD_SWORD",
	 * with every list empty.
	 */
	public MoreItemsItem(String name) {
		this.itemStack = new ItemStack(Material.WOOD_SWORD);
		this.itemMeta = this.itemStack.getItemMeta();
		
		this.displayName = this.itemStack.getType().toString();
		this.name = name;
	}
	
	/**
	 * Reads each known key; optional keys are applied only when present, and fields not covered
	 * keep their declared defaults.
	 */
	public MoreItemsItem(ConfigurationSection configurationSection) { 
		// Falls back to a wooden sword when the key is missing or the material does not resolve;
		// the material's data value becomes the stack's durability short.
		if(configurationSection.contains(MoreItemsVariable.MATERIAL.getName()) && MoreItemsMaterial.toMoreItemsMaterial(configurationSection.getString(MoreItemsVariable.MATERIAL.getName())).getMaterial() != null) {
			itemStack = new ItemStack(MoreItemsMaterial.toMoreItemsMaterial(configurationSection.getString(MoreItemsVariable.MATERIAL.getName())).getMaterial(), 1, (short) MoreItemsMaterial.toMoreItemsMaterial(configurationSection.getString(MoreItemsVariable.MATERIAL.getName())).getData());	
		}else {
			itemStack = new ItemStack(Material.WOOD_SWORD);
		}

		itemMeta = itemStack.getItemMeta();
		
		setDisplayName(configurationSection.getString(MoreItemsVariable.DISPLAY_NAME.getName()));
		// Bukkit's getInt yields 0 for an absent key, which leaves hasDamageModifier false.
		maxDamage = configurationSection.getInt(MoreItemsVariable.MAX_DAMAGE.getName());
		minDamage = configurationSection.getInt(MoreItemsVariable.MIN_DAMAGE.getName());
		name = configurationSection.getString(MoreItemsVariable.IDENTIFIER.getName());
		lore = configurationSection.getStringList(MoreItemsVariable.LORE.getName());
		
		MoreItemsMaterial material = MoreItemsMaterial.toMoreItemsMaterial(configurationSection.getString(MoreItemsVariable.MATERIAL.getName()));
		// Repeats the material choice through setMaterial, which also records moreItemsMaterial
		// for getMoreItemsMaterial.
		if(configurationSection.contains(MoreItemsVariable.MATERIAL.getName()) && material.getMaterial() != null) {
			setMaterial(material);
		}
		
		if(configurationSection.contains(MoreItemsVariable.ITEM_FLAGS.getName())) {
			List<String> itemFlagsString = configurationSection.getStringList(MoreItemsVariable.ITEM_FLAGS.getName());
			for(String itemFlagName : itemFlagsString) {
				try {
					// Names are upper-cased first; a name valueOf rejects throws
					// IllegalArgumentException and is skipped.
					ItemFlag itemFlag = ItemFlag.valueOf(itemFlagName.toUpperCase());
					addItemFlag(itemFlag);
				}catch(IllegalArgumentException e) {
					continue;
				}				
			}
		}
		
		if(configurationSection.contains(MoreItemsVariable.ENCHANTS.getName())) {
			List<String> enchantments = configurationSection.getStringList(MoreItemsVariable.ENCHANTS.getName());
			for(String enchantmentLine : enchantments) {
				// Each line has the form "ENCHANT-level". A line that has no dash or an unknown
				// enchantment name is skipped.
				String[] enchantArray = enchantmentLine.split("-");
				
				// A line without a dash splits into one element, so only index 0 is read before
				// the length check. Example: "DAMAGE_ALL-3" gives DAMAGE_ALL at level 3.
				Enchantment enchantment = Enchantment.getByName(enchantArray[0]);
				if(enchantArray.length < 2 || enchantment == null) {
					continue;
				}
				int level = Utils.getInt(enchantArray[1]);
				addEnchantment(enchantment, level);
			}
		}
		
		if(configurationSection.contains(MoreItemsVariable.DROPS.getName())) {
			List<String> drops = configurationSection.getStringList(MoreItemsVariable.DROPS.getName());
			
			for(String dropLine : drops) {
				// Example: "ZOMBIE-25" gives ZOMBIE with chance 25.
				String[] array = dropLine.split("-");
				
				EntityType entityType;
				int chance;
				
				// A missing dash (index out of bounds), an unknown or lower-case type name, or a
				// non-numeric chance all land in the catch and skip the line.
				try {
					entityType = EntityType.valueOf(array[0]);
					chance = Integer.parseInt(array[1]);
				}catch(Exception ex) {
					continue;
				}
				
				addDrops(entityType, chance);
			}
		}
		
		if(configurationSection.contains(MoreItemsVariable.BLOCK_DROPS.getName())) {
			List<String> drops = configurationSection.getStringList(MoreItemsVariable.BLOCK_DROPS.getName());
			
			for(String dropLine : drops) {
				String[] array = dropLine.split("-");
				
				MoreItemsMaterial moreItemsMaterial;
				int chance;
				
				try {
					// Same format as entity drops; any exception from the material lookup or the
					// number parse skips the line.
					moreItemsMaterial = MoreItemsMaterial.toMoreItemsMaterial(array[0]);
					chance = Integer.parseInt(array[1]);
				}catch(Exception ex) {
					continue;
				}
				
				addBlockDrops(moreItemsMaterial, chance);
			}
		}
		
		if(configurationSection.contains(MoreItemsVariable.POWERS.getName())) {
			// Replaces the lists wholesale with the configured lines, without validation.
			powers = configurationSection.getStringList(MoreItemsVariable.POWERS.getName());
		}
		
		if(configurationSection.contains(MoreItemsVariable.ATTRIBUTES.getName())) {
			attributes = configurationSection.getStringList(MoreItemsVariable.ATTRIBUTES.getName());
		}
		
		if(configurationSection.contains(MoreItemsVariable.COLOR.getName())) {
			// Has an effect only when the stack is leather armor.
			setColor(configurationSection.getInt(MoreItemsVariable.COLOR.getName()));
		}
		
		if(configurationSection.contains(MoreItemsVariable.ARMOR.getName())) {
			setArmor(configurationSection.getInt(MoreItemsVariable.ARMOR.getName()));
		}
		
		if(configurationSection.contains(MoreItemsVariable.REQUIRES_PERMISSION.getName())) {
			setRequiresPermission(configurationSection.getBoolean(MoreItemsVariable.REQUIRES_PERMISSION.getName()));
		}
		
		if(configurationSection.contains(MoreItemsVariable.REQUIRED_LEVEL.getName())) {
			setRequiredLevel(configurationSection.getInt(MoreItemsVariable.REQUIRED_LEVEL.getName()));
		}
		
		if(configurationSection.contains(MoreItemsVariable.DISPLAY_DESCRIPTIONS.getName())) {
			setDisplayDescription(configurationSection.getBoolean(MoreItemsVariable.DISPLAY_DESCRIPTIONS.getName()));
		}
		
		// Runs after every lore-affecting field is set, so the first build already shows stats and
		// descriptions.
		rebuild();
		
		// Runs after rebuild(), so an unbreakable flag set here lives on itemMeta and reaches the
		// stack at the next rebuild().
		if(configurationSection.contains(MoreItemsVariable.MAX_DURABILITY.getName())) {
			setMaxDurability(configurationSection.getInt(MoreItemsVariable.MAX_DURABILITY.getName()));
		}
	}
	
	/**
	 * True when the player's level is not strictly above the requirement: with 10 required, level
	 * 10 returns true and level 11 returns false. A requirement of -1 never blocks.
	 */
	public boolean doesNotHaveLevel(Player player) {
		if(getRequiredLevel() != -1) {
			return !(player.getLevel() > getRequiredLevel());
		}
		return false;
	}
	
	public void setRequiredLevel(int requiredLevel) {
		this.requiredLevel = requiredLevel;
	}
	
	public int getRequiredLevel() {
		return requiredLevel;
	}
	
	public void setRequiresPermission(boolean requiresPermission) {
		this.requiresPermission = requiresPermission;
	}
	
	public boolean requiresPermission() {
		return requiresPermission;
	}
	
	public void setDisplayDescription(boolean displayDescription) {
		this.displayDescription = displayDescription;
	}
	
	public boolean displayDescription() {
		return displayDescription;
	}
	
	public void setArmor(int armor) {
		this.armor = armor;
	}
	
	public int getArmor() {
		return armor;
	}
	
	@SuppressWarnings("deprecation")
	public void setMaxDurability(int maxDurability) {	
		// -1 means infinite durability; only Spigot offers the unbreakable flag
		if(maxDurability == -1 && Bukkit.getVersion().contains("Spigot")) {
			itemMeta.spigot().setUnbreakable(true);
		}
		
		this.maxDurability = maxDurability;
		
	}
	
	/**
	 * False for both 0 (untracked) and -1 (infinite).
	 */
	public boolean hasDurability() {
		return !(getMaxDurability() == 0 || getMaxDurability() == -1);
	}
	
	public boolean hasInfiniteDurability() {
		return getMaxDurability() == -1;
	}
	
	public int getMaxDurability() {
		return maxDurability;
	}
		
	public List<String> getPowers(){
		return powers;
	}
	
	/**
	 * Compares only the first underscore-separated token, case-insensitively.
	 */
	public boolean hasPower(String powerName) {
		for(String powerLine : powers) {
			String[] array = powerLine.split("_");
			
			if(array[0].equalsIgnoreCase(powerName)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Removes every entry whose name token matches, not only the first.
	 */
	public void removePower(Power power) {
		Iterator<String> iterator = powers.iterator();
		
		while(iterator.hasNext()) {
			String[] array = iterator.next().split("_");
			
			if(array[0].equalsIgnoreCase(power.getName())) {
				iterator.remove();
			}
		}
	}
	
	/**
	 * Returns the whole split line with the attribute name still at index 0, or null when no entry
	 * matches.
	 */
	public String[] getAttributesArgs(String attributeName) {
		for(String attributeLine : getAttributes()) {
			String[] array = attributeLine.split("_");
			if(array[0].equalsIgnoreCase(attributeName)) {
				return array;
			}
		}
		
		return null;
	}
	
	public boolean hasAttribute(String attributeName) {
		for(String attributeLine : attributes) {
			String[] array = attributeLine.split("_");
			
			if(array[0].equalsIgnoreCase(attributeName)) {
				return true;
			}
		}
		
		return false;
	}
	
	public void removeAttribute(Attribute attribute) {
		Iterator<String> iterator = attributes.iterator();
		
		while(iterator.hasNext()) {
			String[] array = iterator.next().split("_");
			
			// Attributes are keyed by the simple class name of the Attribute object, not by a name
			// getter.
			if(array[0].equalsIgnoreCase(attribute.getClass().getSimpleName())) {
				iterator.remove();
			}
		}
	}
	
	public List<String> getAttributes(){
		return attributes;
	}
	
	/**
	 * Drops any existing entry for the same attribute class first, so through this method each
	 * class keeps one entry.
	 */
	public void addAttribute(Attribute attribute, String...args) {
		if(hasAttribute(attribute.getClass().getSimpleName())) {
			removeAttribute(attribute);
		}
		
		attributes.add(attribute.getClass().getSimpleName() + "_" + Utils.converUsagesToString(args));
	}
	
	/**
	 * Powers are not deduplicated; adding the same power twice keeps two entries, and each
	 * produces its own description line.
	 */
	public void addPower(Power power, EventType eventType, String...args) {
		powers.add(power.getName() + "_" + eventType.toString() + "_" + Utils.converUsagesToString(args));
	}
	
	/**
	 * The cooldown goes last, so after rebuild strips name and event it remains the final
	 * argument.
	 */
	public void addPower(Power power, EventType eventType, int cooldown, String...args) {
		powers.add(power.getName() + "_" + eventType.toString() + "_" + Utils.converUsagesToString(args) + "_" + cooldown);
	}
	
	public int getColor() {
		return hexColor;
	}
	
	/**
	 * Non-leather items are left untouched and hexColor keeps its old value.
	 */
	public void setColor(int hexColor) {
		if(!Utils.isLeatherArmor(itemStack)) {
			return;
		}
		
		LeatherArmorMeta leatherArmorMeta = (LeatherArmorMeta) itemMeta;
		// fromBGR reads the int as blue-green-red, so 0xFF0000 gives pure blue.
		leatherArmorMeta.setColor(Color.fromBGR(hexColor));
		
		this.hexColor = hexColor;
	}
	
	@SuppressWarnings("deprecation")
	public MoreItemsMaterial getFurnaceMaterial() {
		return furnaceMaterial;
	}
	
	@SuppressWarnings("deprecation")
	public void setFurnaceRecipe(MoreItemsMaterial moreItemsMaterial, boolean replaceRecipe) {
		if(replaceRecipe) {
			deleteFurnaceRecipe();
		}
		
		this.furnaceMaterial = moreItemsMaterial;
		
		// The result is the stack as getItem() returns it at this moment; the source is the given
		// material and data value.
		FurnaceRecipe furnaceRecipe = new FurnaceRecipe(this.getItem(), new MaterialData(moreItemsMaterial.getMaterial(), moreItemsMaterial.getData()));
		Bukkit.getServer().addRecipe(furnaceRecipe);		
	}
	
	@SuppressWarnings({"deprecation","unused"})
	public void deleteFurnaceRecipe() {		
		Iterator<Recipe> it = Bukkit.getServer().recipeIterator();
		Recipe recipe;
		
		while(it.hasNext()) {
			recipe = it.next();

			// ItemStack equality covers type, durability, amount and meta, so a recipe made before
			// a rebuild changed the lore no longer matches.
			if (recipe != null && recipe.getResult().equals(this.itemStack)) {
				it.remove();
			}
		}
		
		furnaceMaterial = null;
	}
	
	@SuppressWarnings("unused")
	public void deleteRecipe() {
		Iterator<Recipe> it = Bukkit.getServer().recipeIterator();
		Recipe recipe;
		
		while(it.hasNext()) {
			recipe = it.next();

			if (recipe != null && recipe.getResult().equals(this.itemStack)) {
				it.remove();
			}
		}
		
		Iterator<MoreItemsRecipe> i = RecipeList.getShapedRecipes().iterator();
		MoreItemsRecipe shapedRecipe;;
		
		while(i.hasNext()) {
			shapedRecipe = i.next();
			
			if (shapedRecipe != null && shapedRecipe.getOutput().equals(this.itemStack)) {
				i.remove();
			}
		}
		
		moreItemsRecipe = null;
		itemRecipe = new ArrayList<String>();
	}
	
	/**
	 * Stores the recipe and its list form (read back through getItemRecipe) before registering it.
	 */
	public void setRecipe(MoreItemsRecipe moreItemsRecipe, boolean replaceRecipe) {
		if(replaceRecipe) {
			deleteRecipe();
		}
		
		this.moreItemsRecipe = moreItemsRecipe;
		itemRecipe = moreItemsRecipe.toList();
		
		moreItemsRecipe.register();
	}
	
	public List<String> getItemRecipe(){
		return itemRecipe;
	}
	
	@SuppressWarnings("deprecation")
	public List<String> getBlockDrops(){
		return blockDrops;
	}
	
	@SuppressWarnings("deprecation")
	public void addBlockDrops(MoreItemsMaterial moreItemsMaterial, int chance) {
		// Stored as the material's string form, a dash and the chance.
		blockDrops.add(moreItemsMaterial.toString() + "-" + chance);
	}
	
	@SuppressWarnings("deprecation")
	public void removeDrops(MoreItemsMaterial moreItemsMaterial) {
		Iterator<String> iterator = blockDrops.iterator();
		
		while(iterator.hasNext()) {
			// Prefix match: every entry starting with the material's string is removed.
			if(iterator.next().startsWith(moreItemsMaterial.toString())) {
				iterator.remove();
			}
		}
	}
	
	public List<String> getDrops(){
		return drops;
	}
	
	public void addDrops(EntityType entityType, int chance) {
		drops.add(entityType.toString() + "-" + chance);
	}
	
	public void removeDrops(EntityType entityType) {
		Iterator<String> iterator = drops.iterator();
		
		while(iterator.hasNext()) {
			// Prefix match, so removing PIG also removes PIG_ZOMBIE entries.
			if(iterator.next().startsWith(entityType.toString())) {
				iterator.remove();
			}
		}
	}
	
	public List<String> getEnchantments(){
		return enchantments;
	}
	
	public void addEnchantment(Enchantment enchantment, int level) {
		// The true flag ignores the vanilla level cap, so configured levels above the maximum are
		// kept.
		itemMeta.addEnchant(enchantment, level, true);
		// The list is not deduplicated; adding the same enchantment twice leaves two lines.
		enchantments.add(enchantment.getName() + "-" + level);
	}
	
	public void removeEnchantment(Enchantment enchantment) {
		itemMeta.removeEnchant(enchantment);
		Iterator<String> iterator = enchantments.iterator();
		
		while(iterator.hasNext()) {
			if(iterator.next().startsWith(enchantment.getName())) {
				iterator.remove();
			}
		}
	}
	
	public boolean containsItemFlag(ItemFlag itemFlag) {
		return itemFlags.contains(itemFlag);
	}
	
	public void addItemFlag(ItemFlag itemFlag) {
		// The list can hold a flag twice; removeItemFlag drops one list copy but clears the flag
		// on the meta entirely.
		itemFlags.add(itemFlag);
		itemMeta.addItemFlags(itemFlag);
	}
	
	public void removeItemFlag(ItemFlag itemFlag) {
		itemFlags.remove(itemFlag);
		itemMeta.removeItemFlags(itemFlag);
	}
	
	public void setLore(List<String> lore) {
		// Stores the given list itself, so later edits by the caller change this item's lore.
		this.lore = lore;
	}
	
	/**
	 * Line numbers are 1-based and must be at least 1. A line from 1 to size replaces that line; a
	 * higher number appends instead.
	 */
	public void setLore(int line, String text) {
        if(lore.size() + 1 > line && lore.get(line - 1) != null) {
        	lore.set(line - 1, Utils.colorize(text));
        }else {
        	lore.add(Utils.colorize(text));
        }
	}
	
	public void delLineLore(int line) {
		// Line numbers above the lore size are ignored.
		if(lore.size() + 1 > line && lore.get(line - 1) != null) {
			lore.remove(line - 1);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setMaterial(MoreItemsMaterial moreItemsMaterial) {
		this.moreItemsMaterial = moreItemsMaterial;
		
		itemStack.setType(moreItemsMaterial.getMaterial());
		// The material's data value is written as the stack's durability short.
		itemStack.setDurability((short) moreItemsMaterial.getData());
	}
	
	public MoreItemsMaterial getMoreItemsMaterial() {
		return moreItemsMaterial;
	}
	
	public List<String> getLore(){
		return lore;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public String getName() {
		return name;
	}
	
	public boolean hasDamageModifier() {
		// Both bounds must be nonzero; min 0 with max 5 shows no damage line.
		return !(getMaxDamage() == 0 || getMinDamage() == 0);
	}
	
	public int getMaxDamage() {
		return maxDamage;
	}
	
	public int getMinDamage() {
		return minDamage;
	}
	
	public void setDamage(int min, int max) {
		// No check that min is at most max.
		maxDamage = max;
		minDamage = min;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
		
	/**
	 * Builds lore top to bottom: damage, armor, required level, power descriptions (in reverse
	 * list order because each is inserted at index 0), custom lore, attribute descriptions, then
	 * the hidden identifier. It ends by writing the meta onto the stack.
	 */
	public void rebuild() {
		itemMeta.setDisplayName(Utils.colorize(this.getDisplayName()));

		List<String> itemLore = new ArrayList<String>();
		for (String line : this.lore) {
			itemLore.add(Utils.colorize(line));
		}
		
		// Attribute lines need the plugin config switch, a non-empty list and displayDescription
		// all true; each non-empty description is appended in blue.
		if(MoreItems.getMoreItems().getConfig().getBoolean("displayAttributesInDescription") && !getAttributes().isEmpty() && displayDescription()) {
			for(String attributeLine : getAttributes()) {
				String[] array = attributeLine.split("_");
				Attribute attribute = MoreItems.getMoreItems().getAttributeManager().getAttribute(array[0]);
				// Receives the full split line, attribute name included.
				AttributeArray attributeArray = new AttributeArray(attribute, array);
				
				if(!attribute.getDescription(attributeArray).isEmpty()) { 
					itemLore.add(ChatColor.BLUE + Utils.colorize(attribute.getDescription(attributeArray)));
				}
			}
		}
		
		if(MoreItems.getMoreItems().getConfig().getBoolean("displayPowersInDescription") && !getPowers().isEmpty() && displayDescription()) {
			for(String powerLine : getPowers()) {
				String[] array = powerLine.split("_");
				Power power = MoreItems.getMoreItems().getPowerManager().getPower(array[0]);
				EventType eventType;
				
				try {
					// A power whose event token does not match an EventType is left out of the
					// lore.
					eventType = EventType.valueOf(array[1].toUpperCase());
				}catch(IllegalArgumentException e) {
					continue;
				}
				
				// drop the power name and event type, leaving only the power's arguments
				Vector<String> argsList = new Vector<String>(Arrays.asList(array));
				argsList.remove(0);
				argsList.remove(0);
				
				array = argsList.toArray(new String[argsList.size()]);
				
				PowerArray powerArray = new PowerArray(power, eventType, array);
				
				if(power.getDescription(powerArray) != null && !power.getDescription(powerArray).isEmpty()) { 
					// Inserted at index 0, so later powers appear above earlier ones; %event% is
					// replaced with the event's display name.
					itemLore.add(0, ChatColor.GREEN + Utils.colorize(power.getDescription(powerArray).replaceAll("%event%", eventType.getName())));
				}
			}
		}
		
		if(getRequiredLevel() != -1) {
			// The level, armor and damage lines each go to index 0, so the damage line, added
			// last, ends up on top.
			itemLore.add(0, Utils.colorize(MoreItems.getMoreItems().getLanguageManager().getString(LanguageVariable.REQUIRED_LEVEL).replaceAll("%level%", "" + getRequiredLevel())));
		}
		
		if(getArmor() != -1) {
			itemLore.add(0, Utils.colorize(MoreItems.getMoreItems().getLanguageManager().getString(LanguageVariable.ARMOR).replaceAll("%armor%", "" + getArmor())));
		}
		
		if(hasDamageModifier()) {
			itemLore.add(0, Utils.colorize(MoreItems.getMoreItems().getLanguageManager().getString(LanguageVariable.DAMAGE_MODIFIER).replaceAll("%min%", "" + getMinDamage()).replaceAll("%max%", "" + getMaxDamage())));
		}
		
		// the last lore line carries the item identifier in invisible characters
		itemLore.add(Utils.convertToInvisibleString(name));
		itemMeta.setLore(itemLore);
		itemStack.setItemMeta(itemMeta);
	}
	
	/**
	 * Returns the internal stack itself, not a copy, so callers that change its amount must
	 * restore it.
	 */
	public ItemStack getItem() {
		if(hasDurability()) {
			MoreItemsItemMeta.getItemMeta(itemStack);
		}
		
		return itemStack;
	}
	
	@SuppressWarnings("unused")
	private boolean hasHiddenName() {
		if (itemStack == null) {
		      return false;
		    }
		    if ((itemStack.getItemMeta() == null) || (!itemStack.getItemMeta().hasLore())) {
		      return false;
		    }
		    // Translates the last lore line and treats an empty result as a hidden name being
		    // present.
		    String identifier = Utils.translate(itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() - 1));
		    return identifier.isEmpty();
		  }
	
	public void give(Player player) {
		// Rebuilds first, so the handed-out stack reflects current fields; the slot-based give
		// methods do not rebuild.
		rebuild();
		player.getInventory().addItem(new ItemStack[] { getItem() });
	}
	
	public void giveItem(Player player, int amount) {
		rebuild();
		
		// Adds the stack once per iteration, with whatever amount the shared stack currently
		// holds, normally 1.
		for(int i = 0; i < amount; i++) {
			player.getInventory().addItem(new ItemStack[] { getItem() });
		}
	}
	
	public void give(Player player, int slot) {
		player.getInventory().setItem(slot, getItem());
	}
	
	public void give(Player player, int slot, int amount) {
		ItemStack itemStack = getItem();
		// Sets the amount on the shared stack, places it, then resets it to 1 so later callers get
		// a single item.
		itemStack.setAmount(amount);		
		
		if(hasDurability()) {
			MoreItemsItemMeta.getItemMeta(itemStack);
		}
		
		player.getInventory().setItem(slot, itemStack);
		itemStack.setAmount(1);
	}
	
	public void give(Player player, int slot, int amount, int durability) {
		ItemStack itemStack = getItem();
		itemStack.setAmount(amount);
		
		if(hasDurability()) {
			// Carries the given durability onto the placed stack when durability is tracked.
			MoreItemsItemMeta.getItemMeta(itemStack).setDurability(itemStack, durability);
		}
		
		player.getInventory().setItem(slot, itemStack);
		itemStack.setAmount(1);
	}
	
	/**
	 * Rebuilds once, then rewrites every inventory slot holding this item, keeping each slot's
	 * amount and durability.
	 */
	public void update(Player player) {
		rebuild();
		
		// The contents length serves as the slot count for both getItem and setItem.
		for(int i = 0; i < player.getInventory().getContents().length; i++) {
			if(player.getInventory().getItem(i) != null && MoreItems.getMoreItems().getItemManager().getIdentifier(player.getInventory().getItem(i)).equalsIgnoreCase(getName())) {
				int durability = (new MoreItemsItemMeta()).getDurability(player.getInventory().getItem(i));
				
				give(player, i, player.getInventory().getItem(i).getAmount(), durability);
			}
		}
		
		player.updateInventory();
	}
	
	/**
	 * Like update(Player) but rebuilding is optional and durability is not carried over, so the
	 * slot gets the stack's current durability.
	 */
	public void update(Player player, boolean rebuild) {
		if(rebuild) {
			rebuild();
		}
		
		for(int i = 0; i < player.getInventory().getContents().length; i++) {
			if(player.getInventory().getItem(i) != null && MoreItems.getMoreItems().getItemManager().getIdentifier(player.getInventory().getItem(i)).equalsIgnoreCase(getName())) {
				give(player, i, player.getInventory().getItem(i).getAmount());
			}
		}
		
		player.updateInventory();
	}
	
	public void update() {
		// Applies update(Player) to each online player, so rebuild() runs once per player.
		for(Player player : Bukkit.getOnlinePlayers()) {
			update(player);
		}
	}
	
	public void update(boolean rebuild) {
		for(Player player : Bukkit.getOnlinePlayers()) {
			update(player, rebuild);
		}
	}
}
