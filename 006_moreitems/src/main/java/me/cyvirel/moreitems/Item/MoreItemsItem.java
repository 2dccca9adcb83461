/*
 * Defines a custom item as a template ItemStack and its meta, together with settings such as
 * display name, lore, flags, enchantments, drop chances, powers, attributes, damage range, armor,
 * durability, level and permission needs, colour and recipes. Enchantments and item flags are kept
 * both in lists held for storage and on the held ItemMeta, while the other settings are only
 * turned into lore. Nothing reaches the stack until rebuild() composes the lore and writes the
 * meta back. The configuration constructor reads each key through the same setters used by later
 * edits and ends with rebuild(). The give and update methods hand the template stack to players
 * and rewrite inventory stacks that carry this item's identifier.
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
     * Template stack shared by every give and update call; getItem() returns this very instance.
     */
    private ItemStack itemStack;
    /**
     * Meta being edited; its changes reach itemStack only when rebuild() calls setItemMeta.
     * setMaterial() replaces it from the stack, so edits not yet written are dropped, which is why
     * the constructor sets the material before flags and enchantments.
     */
    private ItemMeta itemMeta;
    private MoreItemsMaterial moreItemsMaterial;
    private String name;
    private String displayName;
    /**
     * Lore lines as the user wrote them, without the generated lines that rebuild() adds.
     */
    private List<String> lore = new ArrayList<>();
    /**
     * Mirrors the flags put on itemMeta by addItemFlag and removeItemFlag; addItemFlag does not
     * check containsItemFlag, so an entry can appear twice.
     */
    public List<ItemFlag> itemFlags = new ArrayList<>();
    /**
     * NAME-LEVEL entries kept for storage next to the enchants placed on itemMeta.
     */
    private List<String> enchantments = new ArrayList<>();
    private List<String> drops = new ArrayList<>();
    /**
     * MATERIAL-PERCENT entries built from MoreItemsMaterial.toString().
     */
    private List<String> blockDrops = new ArrayList<>();
    /**
     * String form of the crafting recipe from MoreItemsRecipe.toList(); deleteRecipe() resets it
     * to an empty list.
     */
    private List<String> itemRecipe = new ArrayList<>();
    /**
     * Entries NAME_EVENT_ARGS with an optional trailing _COOLDOWN; the first segment is the key
     * used by hasPower and removePower.
     */
    private List<String> powers = new ArrayList<>();
    /**
     * Entries CLASSNAME_ARGS, keyed by the attribute's simple class name.
     */
    private List<String> attributes = new ArrayList<>();
    /**
     * A value of 0 at either end of the damage range means no damage modifier; see
     * hasDamageModifier().
     */
    private int minDamage = 0;
    private int maxDamage = 0;
    /**
     * 0 means no durability handling, -1 means infinite durability, and any other value is a
     * maximum.
     */
    private int maxDurability = 0;
    /**
     * -1 means no armor value and no armor lore line.
     */
    private int armor = -1;

    private boolean requiresPermission = false;
    /**
     * -1 means no level requirement and no level lore line.
     */
    private int requiredLevel = -1;

    private MoreItemsMaterial furnaceMaterial;
    private MoreItemsRecipe moreItemsRecipe;

    /**
     * Stays -1 until setColor succeeds on leather armor.
     */
    private int hexColor = -1;

    /**
     * Starts as a wooden sword whose display name is the material's enum name; no lore or
     * identifier line exists until rebuild() runs.
     */
    public MoreItemsItem(String name) {
        itemStack = new ItemStack(Material.WOOD_SWORD);
        itemMeta = itemStack.getItemMeta();
        displayName = itemStack.getType().toString();
        this.name = name;
    }

    /**
     * Builds the item from a configuration section. MoreItems.getMoreItems() must already return
     * the plugin, because the rebuild() at the end reads its config and managers.
     */
    @SuppressWarnings("deprecation")
    public MoreItemsItem(ConfigurationSection cs) {
        itemStack = new ItemStack(Material.WOOD_SWORD);
        itemMeta = itemStack.getItemMeta();
        setDisplayName(cs.getString(MoreItemsVariable.DISPLAY_NAME.getName()));
        // Missing damage keys read as 0, which leaves hasDamageModifier() false.
        maxDamage = cs.getInt(MoreItemsVariable.MAX_DAMAGE.getName());
        minDamage = cs.getInt(MoreItemsVariable.MIN_DAMAGE.getName());
        name = cs.getString(MoreItemsVariable.IDENTIFIER.getName());
        lore = cs.getStringList(MoreItemsVariable.LORE.getName());
        // Material must be set before COLOR below, because setColor() only acts when the stack is
        // already leather armor.
        // A material that does not resolve leaves the wooden sword.
        MoreItemsMaterial material = MoreItemsMaterial.toMoreItemsMaterial(cs.getString(MoreItemsVariable.MATERIAL.getName()));
        if (cs.contains(MoreItemsVariable.MATERIAL.getName()) && material.getMaterial() != null) setMaterial(material);
        if (cs.contains(MoreItemsVariable.ITEM_FLAGS.getName())) {
            List<String> itemFlagsString = cs.getStringList(MoreItemsVariable.ITEM_FLAGS.getName());
            for (String itemFlagName : itemFlagsString) {
                try {
                    // Names are upper-cased before the lookup, so lower-case config values work;
                    // an unknown name throws IllegalArgumentException and that entry is skipped.
                    ItemFlag itemFlag = ItemFlag.valueOf(itemFlagName.toUpperCase());
                    addItemFlag(itemFlag);
                } catch (IllegalArgumentException ignored) {}
            }
        }
        if (cs.contains(MoreItemsVariable.ENCHANTS.getName())) {
            List<String> enchantments = cs.getStringList(MoreItemsVariable.ENCHANTS.getName());
            for (String enchantmentLine : enchantments) {
                // Each entry is "NAME-LEVEL", the same form that addEnchantment() writes, e.g.
                // "DURABILITY-3" gives level 3. An entry with no "-" or an unknown name is skipped.
                String[] enchantArray = enchantmentLine.split("-");
                Enchantment enchantment = Enchantment.getByName(enchantArray[0]);
                if (enchantArray.length < 2 || enchantment == null) continue;
                int level = Utils.getInt(enchantArray[1]);
                addEnchantment(enchantment, level);
            }
        }
        if (cs.contains(MoreItemsVariable.DROPS.getName())) {
            List<String> drops = cs.getStringList(MoreItemsVariable.DROPS.getName());
            for (String dropLine : drops) {
                // Each entry is TYPE-CHANCE, e.g. "ZOMBIE-25" gives type ZOMBIE at 25.
                // EntityType.valueOf is case-sensitive, and a bad name, a missing part or a
                // non-numeric chance makes the entry be skipped.
                String[] array = dropLine.split("-");
                EntityType entityType; int chance;
                try {
                    entityType = EntityType.valueOf(array[0]);
                    chance = Integer.parseInt(array[1]);
                } catch (Exception ex) {
                    continue;
                }
                addDrops(entityType, chance);
            }
        }
        if (cs.contains(MoreItemsVariable.BLOCK_DROPS.getName())) {
            List<String> drops = cs.getStringList(MoreItemsVariable.BLOCK_DROPS.getName());
            for (String dropLine : drops) {
                // Same TYPE-CHANCE form, with the first part resolved through
                // MoreItemsMaterial.toMoreItemsMaterial.
                String[] array = dropLine.split("-");
                MoreItemsMaterial moreItemsMaterial; int chance;
                try {
                    moreItemsMaterial = MoreItemsMaterial.toMoreItemsMaterial(array[0]);
                    chance = Integer.parseInt(array[1]);
                } catch (Exception ex) {
                    continue;
                }
                addBlockDrops(moreItemsMaterial, chance);
            }
        }
        if (cs.contains(MoreItemsVariable.POWERS.getName())) {
            // Power and attribute lists are taken as stored, without checking the names; rebuild()
            // later resolves them through the plugin's managers.
            powers = cs.getStringList(MoreItemsVariable.POWERS.getName());
        }
        if (cs.contains(MoreItemsVariable.ATTRIBUTES.getName())) {
            attributes = cs.getStringList(MoreItemsVariable.ATTRIBUTES.getName());
        }

        // Colour goes onto itemMeta and armor only sets a field; both show on the stack through
        // the rebuild() below.
        if (cs.contains(MoreItemsVariable.COLOR.getName())) setColor(cs.getInt(MoreItemsVariable.COLOR.getName()));
        if (cs.contains(MoreItemsVariable.ARMOR.getName())) setArmor(cs.getInt(MoreItemsVariable.ARMOR.getName()));

        if (cs.contains(MoreItemsVariable.REQUIRES_PERMISSION.getName())) setRequiresPermission(cs.getBoolean(MoreItemsVariable.REQUIRES_PERMISSION.getName()));
        if (cs.contains(MoreItemsVariable.REQUIRED_LEVEL.getName())) setRequiredLevel(cs.getInt(MoreItemsVariable.REQUIRED_LEVEL.getName()));

        // rebuild() runs once every lore-affecting setting is in place; rebuild() does not read
        // max durability, so that value can be set afterwards.
        rebuild();

        if (cs.contains(MoreItemsVariable.MAX_DURABILITY.getName())) setMaxDurability(cs.getInt(MoreItemsVariable.MAX_DURABILITY.getName()));
    }

    /**
     * The comparison is strict: with a required level of 10, a player at level 10 gets true and
     * one at level 11 gets false. With no requirement (-1) the result is always false.
     */
    public boolean doesNotHaveLevel(Player p) {
        if (getRequiredLevel() != -1) return !(p.getLevel() > getRequiredLevel());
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

    public void setArmor(int armor) {
        this.armor = armor;
    }

    public int getArmor() {
        return armor;
    }

    public void setMaxDurability(int maxDurability) {
        this.maxDurability = maxDurability;
    }

    public boolean hasDurability() {
        return !(getMaxDurability() == 0);
    }

    public boolean hasInfiniteDurability() {
        return getMaxDurability() == -1;
    }

    public int getMaxDurability() {
        return maxDurability;
    }

    public List<String> getPowers() {
        return powers;
    }

    /**
     * Only the text before the first underscore is compared, ignoring case, so "Name_EVENT_args"
     * matches a lookup for "name".
     */
    public boolean hasPower(String name) {
        for (String powerLine : powers) {
            String[] array = powerLine.split("_");
            if (array[0].equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    /**
     * Removes every entry whose name segment equals power.getName(), so all event bindings of that
     * power go at once.
     */
    public void removePower(Power power) {
        for (Iterator<String> iterator = powers.iterator(); iterator.hasNext();) {
            String[] array = iterator.next().split("_");
            if (array[0].equalsIgnoreCase(power.getName())) iterator.remove();
        }
    }

    /**
     * For the first matching attribute, returns the whole split entry, with the name at index 0
     * and the arguments after it; returns null when nothing matches.
     */
    public String[] getAttributesArgs(String name) {
        for (String attributeLine : getAttributes()) {
            String[] array = attributeLine.split("_");
            if (array[0].equalsIgnoreCase(name)) return array;
        }
        return null;
    }

    public boolean hasAttribute(String name) {
        for (String attributeLine : attributes) {
            String[] array = attributeLine.split("_");
            if (array[0].equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    /**
     * Matches on the attribute's simple class name, the same key that addAttribute writes.
     */
    public void removeAttribute(Attribute attribute) {
        for (Iterator<String> iterator = attributes.iterator(); iterator.hasNext();) {
            String[] array = iterator.next().split("_");
            if (array[0].equalsIgnoreCase(attribute.getClass().getSimpleName())) iterator.remove();
        }
    }

    public List<String> getAttributes() {
        return attributes;
    }

    /**
     * Any existing entry for the same attribute class is removed first, so this method leaves at
     * most one entry per class.
     */
    public void addAttribute(Attribute attribute, String... args) {
        if (hasAttribute(attribute.getClass().getSimpleName())) removeAttribute(attribute);
        attributes.add(attribute.getClass().getSimpleName() + "_" + Utils.converUsagesToString(args));
    }

    /**
     * Unlike addAttribute, this never replaces an existing entry, so one power can be bound to
     * several events.
     */
    public void addPower(Power power, EventType event, String... args) {
        powers.add(power.getName() + "_" + event.toString() + "_" + Utils.converUsagesToString(args));
    }

    /**
     * The cooldown is written last, after the joined arguments.
     */
    public void addPower(Power power, EventType event, int coolDown, String... args) {
        powers.add(power.getName() + "_" + event.toString() + "_" + Utils.converUsagesToString(args) + "_" + coolDown);
    }

    public int getColor() {
        return hexColor;
    }

    /**
     * Does nothing unless the stack is leather armor, leaving hexColor unchanged. The value is
     * read with Color.fromBGR, so its lowest byte is the red channel.
     */
    public void setColor(int hex) {
        if (!Utils.isLeatherArmor(getItem())) return;
        LeatherArmorMeta itemMeta = (LeatherArmorMeta) this.itemMeta;
        itemMeta.setColor(Color.fromBGR(hex));
        hexColor = hex;
    }

    public MoreItemsMaterial getFurnaceMaterial() {
        return furnaceMaterial;
    }

    @SuppressWarnings("deprecation")
    public void setFurnaceRecipe(MoreItemsMaterial moreItemsMaterial, boolean replaceRecipe) {
        if (replaceRecipe) deleteFurnaceRecipe();
        this.furnaceMaterial = moreItemsMaterial;
        FurnaceRecipe furnaceRecipe = new FurnaceRecipe(getItem(), new MaterialData(moreItemsMaterial.getMaterial(), moreItemsMaterial.getData()));
        Bukkit.getServer().addRecipe(furnaceRecipe);
    }

    /**
     * Removes every server recipe of any kind whose result equals the template stack.
     * ItemStack.equals also compares meta, so only recipes whose result still matches the current
     * stack are removed.
     */
    public void deleteFurnaceRecipe() {
        Iterator<Recipe> it = Bukkit.getServer().recipeIterator();
        Recipe recipe;
        while (it.hasNext()) {
            recipe = it.next();
            if (recipe != null && recipe.getResult().equals(itemStack)) it.remove();
        }
        furnaceMaterial = null;
    }

    /**
     * Removes matching server recipes first, then the plugin's own shaped recipes in RecipeList
     * whose output equals the template stack.
     */
    public void deleteRecipe() {
        Iterator<Recipe> it = Bukkit.getServer().recipeIterator();
        Recipe recipe;
        while (it.hasNext()) {
            recipe = it.next();
            if (recipe != null && recipe.getResult().equals(itemStack)) it.remove();
        }
        for (Iterator<MoreItemsRecipe> iterator = RecipeList.getShapedRecipes().iterator(); iterator.hasNext();) {
            MoreItemsRecipe shapedRecipe = iterator.next();
            if(shapedRecipe != null && shapedRecipe.getOutput().equals(itemStack)) iterator.remove();
        }
        moreItemsRecipe = null;
        itemRecipe = new ArrayList<>();
    }

    @SuppressWarnings("deprecation")
    public void setRecipe(MoreItemsRecipe moreItemsRecipe, boolean replaceRecipe) {
        if (replaceRecipe) {
            deleteRecipe();
        }
        this.moreItemsRecipe = moreItemsRecipe;
        this.itemRecipe = moreItemsRecipe.toList();
        moreItemsRecipe.register();
    }

    public List<String> getItemRecipe() {
        return itemRecipe;
    }

    public List<String> getBlockDrops() {
        return blockDrops;
    }

    /**
     * percent is stored as given, with no range check.
     */
    public void addBlockDrops(MoreItemsMaterial moreItemsMaterial, int percent) {
        blockDrops.add(moreItemsMaterial.toString() + "-" + percent);
    }

    /**
     * Matches block drop entries by prefix on the material's string form.
     */
    public void removeDrops(MoreItemsMaterial moreItemsMaterial) {
        for (Iterator<String> iterator = blockDrops.iterator(); iterator.hasNext();) {
            if (iterator.next().startsWith(moreItemsMaterial.toString())) iterator.remove();
        }
    }

    public List<String> getDrops() {
        return drops;
    }

    public void addDrops(EntityType entityType, int percent) {
        drops.add(entityType.toString()+"-" + percent);
    }

    /**
     * Matches entity drop entries by prefix on the entity type's name.
     */
    public void removeDrops(EntityType entityType) {
        for (Iterator<String> iterator = drops.iterator(); iterator.hasNext();) {
            if (iterator.next().startsWith(entityType.toString())) iterator.remove();
        }
    }

    public List<String> getEnchantments() {
        return enchantments;
    }

    /**
     * Passing true as the third argument lets the meta hold levels above the enchantment's normal
     * maximum.
     */
    public void addEnchantment(Enchantment enchantment, int level) {
        itemMeta.addEnchant(enchantment, level, true);
        enchantments.add(enchantment.getName() +"-"+level);
    }

    /**
     * Stored entries are matched by prefix on the enchantment name.
     */
    public void removeEnchantment(Enchantment enchantment) {
        itemMeta.removeEnchant(enchantment);
        for (Iterator<String> iterator = enchantments.iterator(); iterator.hasNext();) {
            if (iterator.next().startsWith(enchantment.getName())) iterator.remove();
        }
    }

    public boolean containsItemFlag(ItemFlag itemFlag) {
        return itemFlags.contains(itemFlag);
    }

    public void addItemFlag(ItemFlag itemFlag) {
        itemFlags.add(itemFlag);
        itemMeta.addItemFlags(itemFlag);
    }

    public void removeItemFlag(ItemFlag itemFlag) {
        itemFlags.remove(itemFlag);
        itemMeta.removeItemFlags(itemFlag);
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    public void setLore(int line, String text) {
        if (lore.size()+1 > line && lore.get(line-1) != null) {
            lore.set(line-1, Utils.colorize(text));
        } else {
            lore.add(Utils.colorize(text));
        }
    }

    /**
     * line is 1-based; a line past the end of the list does nothing.
     */
    public void delLineLore(int line) {
        if (lore.size()+1 > line && lore.get(line-1) != null) {
            lore.remove(line - 1);
        }
    }

    /**
     * The material's data value is written as the stack's durability, so a data value of 3 gives
     * durability 3.
     */
    @SuppressWarnings("deprecation")
    public void setMaterial(MoreItemsMaterial moreItemsMaterial) {
        this.moreItemsMaterial = moreItemsMaterial;
        itemStack.setType(moreItemsMaterial.getMaterial());
        // The meta follows the new material, so leather armour gets its LeatherArmorMeta.
        itemMeta = itemStack.getItemMeta();
        itemStack.setDurability((short) moreItemsMaterial.getData());
    }

    public MoreItemsMaterial getMoreItemsMaterial() {
        return moreItemsMaterial;
    }

    public List<String> getLore() {
        return lore;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    /**
     * Both ends must be non-zero; a min of 0 with a max of 5 counts as no modifier.
     */
    public boolean hasDamageModifier() {
        return !(getMaxDamage() == 0 || getMinDamage() == 0);
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public int getMinDamage() {
        return minDamage;
    }

    public void setDamage(int min, int max) {
        this.maxDamage = max;
        this.minDamage = min;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Composes the lore from scratch on every call, so repeated calls do not pile up lines. The
     * final order from top to bottom is: damage line, armor line, required-level line, power
     * descriptions with the last entry first, user lore, attribute descriptions, and then the
     * hidden identifier. This order holds because each generated line above the user lore is
     * inserted at index 0.
     */
    public void rebuild() {
        itemMeta.setDisplayName(Utils.colorize(getDisplayName()));
        // The lore is copied so that generated lines never enter the stored lore list.
        List<String> itemLore = new ArrayList<>();
        for (String line : lore) {
            itemLore.add(line);
        }
        if (MoreItems.getMoreItems().getConfig().getBoolean("displayAttributesInDescription") && !getAttributes().isEmpty()) {
            for (String attributeLine : getAttributes()) {
                String[] array = attributeLine.split("_");
                // The first segment names the attribute, and the whole split array, name included,
                // goes to AttributeArray; an empty description adds no line.
                Attribute attribute = MoreItems.getMoreItems().getAttributeManager().getAttribute(array[0]);
                AttributeArray attributeArray = new AttributeArray(attribute, array);
                if (!attribute.getDescription(attributeArray).isEmpty()) itemLore.add(ChatColor.BLUE + Utils.colorize(attribute.getDescription(attributeArray)));
            }
        }
        if (MoreItems.getMoreItems().getConfig().getBoolean("displayPowersInDescription") && !getPowers().isEmpty()) {
            for (String powerLine : getPowers()) {
                String[] array = powerLine.split("_");
                Power power = MoreItems.getMoreItems().getPowerManager().getPower(array[0]);
                EventType eventType;
                try {
                    // Entries whose second segment is not an EventType name are skipped.
                    eventType = EventType.valueOf(array[1].toUpperCase());
                } catch (IllegalArgumentException ex) {
                    continue;
                }
                // Removes the name and event segments, so PowerArray receives only the arguments
                // and any cooldown.
                Vector<String> argList = new Vector<>(Arrays.asList(array));
                argList.remove(0);
                argList.remove(0);
                array = argList.toArray(new String[argList.size()]);
                PowerArray powerArray = new PowerArray(power, eventType, array);
                if (!power.getDescription(powerArray).isEmpty()) itemLore.add(0, ChatColor.GREEN + Utils.colorize(power.getDescription(powerArray).replaceAll("%event%", eventType.getName())));
            }
        }
        if (getRequiredLevel() != -1) {
            itemLore.add(0, Utils.colorize(MoreItems.getMoreItems().getLanguageManager().getString(LanguageVariable.REQUIRED_LEVEL).replaceAll("%level%", "" + getRequiredLevel())));
        }
        if (getArmor() != -1) {
            itemLore.add(0, Utils.colorize(MoreItems.getMoreItems().getLanguageManager().getString(LanguageVariable.ARMOR).replaceAll("%armor%", "" + getArmor())));
        }
        if (hasDamageModifier()) {
            itemLore.add(0, Utils.colorize(MoreItems.getMoreItems().getLanguageManager().getString(LanguageVariable.DAMAGE_MODIFIER).replaceAll("%min%", "" + getMinDamage()).replaceAll("%max%", "" + getMaxDamage())));
        }
        // The identifier is stored invisibly as the last lore line
        itemLore.add(Utils.convertToInvisibleString(name));
        // Writes the display name, the lore and the other meta edits (flags, enchants, colour)
        // onto the stack.
        itemMeta.setLore(itemLore);
        itemStack.setItemMeta(itemMeta);
    }

    /**
     * Returns the template stack itself, so changes a caller makes to it also affect later gives.
     */
    public ItemStack getItem() {
        if (hasDurability()) MoreItemsItemMeta.getItemMeta(itemStack);
        return itemStack;
    }

    private boolean hasHiddenName() {
        if (itemStack != null && itemStack.getItemMeta() != null && itemStack.getItemMeta().hasLore()) {
            String identifier = Utils.translate(itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() - 1));
            return identifier.isEmpty();
        }
        return false; // It does not
    }

    /**
     * Rebuilds first, so the stack reflects the current settings; addItem puts it wherever the
     * inventory has room.
     */
    public void give(Player player) {
        rebuild();
        player.getInventory().addItem(getItem());
    }

    /**
     * One rebuild, then the stack is added once per iteration, amount times.
     */
    public void giveItem(Player player, int amount) {
        rebuild();
        for (int i = 0; i < amount; i++) {
            player.getInventory().addItem(getItem());
        }
    }

    /**
     * No rebuild here; the slot gets the stack as it was last built.
     */
    public void give(Player player, int slot) {
        player.getInventory().setItem(slot, getItem());
    }

    public void give(Player player, int slot, int amount) {
        // The amount is set on the template stack and reset to 1 after it is placed, so later
        // gives start from a single item.
        ItemStack itemStack = getItem();
        itemStack.setAmount(amount);
        if (hasDurability()) MoreItemsItemMeta.getItemMeta(itemStack);
        player.getInventory().setItem(slot, itemStack);
        itemStack.setAmount(1);
    }

    /**
     * Like the overload above, but also sets the given durability through MoreItemsItemMeta when
     * the item has durability.
     */
    public void give(Player player, int slot, int amount, int durability) {
        ItemStack itemStack = getItem();
        itemStack.setAmount(amount);
        if (hasDurability()) MoreItemsItemMeta.getItemMeta(itemStack).setDurability(itemStack, durability);
        player.getInventory().setItem(slot, itemStack);
        itemStack.setAmount(1);
    }

    /**
     * Rebuilds, then refreshes this item's stacks in the player's inventory. Any stack the item
     * manager recognises, of any custom item, triggers a full scan of the slots. The scan replaces
     * each slot whose identifier equals this item's name, ignoring case.
     */
    public void update(Player player) {
        rebuild();
        for (ItemStack itemStack : player.getInventory().getContents()) {
            if (itemStack != null) {
                MoreItemsItem moreItemsItem = MoreItems.getMoreItems().getItemManager().getFromItem(itemStack);
                if (moreItemsItem != null) {
                    for (int i = 0; i < player.getInventory().getContents().length; i++) {
                        if (player.getInventory().getItem(i) != null) {
                            if (MoreItems.getMoreItems().getItemManager().getIdentifier(player.getInventory().getItem(i)).equalsIgnoreCase(getName())) {
                                // Durability and amount are read before the slot is replaced, so
                                // the new stack keeps the old stack's wear and count.
                                int durability = new MoreItemsItemMeta().getDurability(player.getInventory().getItem(i));
                                give(player, i, player.getInventory().getItem(i).getAmount(), durability);
                            }
                        }
                    }
                    player.updateInventory();
                }
            }
        }
    }

    /**
     * Works like update(Player), but the rebuild is optional and durability is not carried over,
     * since give(player, slot, amount) is used.
     */
    public void update(Player player, boolean rebuild) {
        if (rebuild) rebuild();
        for (ItemStack itemStack : player.getInventory().getContents()) {
            if (itemStack != null) {
                MoreItemsItem moreItemsItem = MoreItems.getMoreItems().getItemManager().getFromItem(itemStack);
                if (moreItemsItem != null) {
                    for (int i = 0; i < player.getInventory().getContents().length; i++) {
                        if (player.getInventory().getItem(i) != null) {
                            if (MoreItems.getMoreItems().getItemManager().getIdentifier(player.getInventory().getItem(i)).equalsIgnoreCase(getName())) give(player, i, player.getInventory().getItem(i).getAmount());
                        }
                    }
                    player.updateInventory();
                }
            }
        }
    }

    /**
     * Runs update(Player) for each online player, so the item is rebuilt once per player.
     */
    public void update() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            update(player);
        }
    }

    /**
     * Runs update(Player, boolean) for each online player with the same rebuild choice.
     */
    public void update(boolean rebuild) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            update(player, rebuild);
        }
    }
}
