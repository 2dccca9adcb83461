/*
 * Builds custom items from definitions stored in the items config under "MoreItems.<identifier>.",
 * turning each into an ItemStack with a generated name, lore, durability, enchantments, flags and
 * leather colour. setupItem makes a fresh stack, while setupFromExistingItem rewrites a held stack
 * in place and keeps its remaining durability. Both fill the itemStack and itemMeta fields, which
 * stay null until one of them runs. Most setters check that the item exists, write one key, save
 * the file and call updateItemForPlayers so online inventories match. Both setup methods end the
 * lore with the identifier hidden in colour codes.
 */
package me.cyvirel.moreitems.Managers.ItemManage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.cyvirel.moreitems.Crafting.CraftingManager;
import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.Miscellaneous.Miscellaneous;
import me.cyvirel.moreitems.Miscellaneous.MiscellaneousManager;
import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Powers.Power;

import net.elseland.xikage.MythicMobs.Mobs.MythicMob;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffectType;

/**
 * Class that allows a user to setup a MoreItem and present this MoreItem to a player.
 */
public class ItemManager {

    /**
     * All config reads and writes in this class go through this instance, and saveConfig asks it
     * to save.
     */
    ItemConfigManager itemConfigManager = new ItemConfigManager();

    /**
     * This is the item's key under the "MoreItems" section, not its display name. Every path in
     * this class is built as "MoreItems." + itemName + "." plus a setting name.
     */
    private String itemName;
    /**
     * The built stack and its meta are null until setupItem or setupFromExistingItem has run.
     * getItemStack, getLore and removeRecipe read them afterwards.
     */
    private ItemStack itemStack;
    private ItemMeta itemMeta;

    /**
     * Creates a manager for the given MoreItems item
     *
     * @param moreItemsItem item whose identifier is used
     */
    public ItemManager(MoreItemsItem moreItemsItem) {
        this.itemName = moreItemsItem.getIdentifier();
    }

    /**
     * Takes the config key directly, so the item need not exist yet. createNonExistingItem and
     * exists work with a manager made this way.
     */
    public ItemManager(String identifier) {
        this.itemName = identifier;
    }

    /**
     * Setups the current item from the config
     */
    public void setupItem() {

        // Nothing is built for an unknown identifier. itemStack and itemMeta then keep their
        // previous values, which are null on a new manager, so callers must not assume a stack
        // exists afterwards.
        if (itemExists(itemName)) {

            // All keys of this item hang under this prefix. For example, identifier sword gives
            // paths such as MoreItems.sword.Lore.
            String itemPath = "MoreItems." + itemName + ".";
            MoreItemsMaterial moreItemsMaterial = getMoreItemsMaterial();
            // The material's data value goes in as the starting damage value of a single-item
            // stack. It is overwritten further down when a custom durability below the material's
            // maximum is set.
            itemStack = new ItemStack(moreItemsMaterial.getMaterial(), 1, (short)moreItemsMaterial.getData());
            itemMeta = itemStack.getItemMeta();

            // Unbreakable uses the Spigot-only meta API. On plain Bukkit the method is absent at
            // run time, so the NoSuchMethodError is caught and only a warning is logged, and the
            // rest of the item is still built.
            if (itemConfigManager.getItemsConfig().getBoolean(itemPath + "Unbreakable")){
                 try {
                     itemMeta.spigot().setUnbreakable(true);
                 } catch (java.lang.NoSuchMethodError exception){
                     MoreItems.plugin.getLogger().warning("Item can only be unbreakable if running Spigot!");
                 }
            }
            //set name
            itemMeta.setDisplayName(getDisplayName());

            // Lines are inserted at index 0, so the last one inserted ends up on top. The final
            // order is armor, damage, power descriptions in reverse config order, required level,
            // the configured lore, the miscellaneous block, durability and finally the hidden
            // identifier.
            List<String> lore = itemConfigManager.getItemsConfig().getStringList(itemPath + "Lore");
            if (requiresLevel()) {
                // The language message's %level% placeholder is replaced with the configured
                // requiredLevel. For example, requiredLevel 10 shows that message with 10 in its
                // place.
                lore.add(0, MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.LEVEL).replaceAll("%level%", "" + getLevel()));
            }

            //add powers beginning of lore
            if (MoreItems.plugin.getConfig().getBoolean("displayPowersInDescription")) {
                for (String power : getPowers()) {
                    // Power entries are split on "-". The first part names the power and the
                    // second the event type, and the whole split array is passed on to the power's
                    // description.
                    String[] array = power.split("-");
                    // An entry with an unknown event type gets no description line.
                    if (getEventType(array[1]) == null) continue;
                    // A line is added only when the looked-up power is the very object found in
                    // the registered powers list. A name with no such object adds nothing.
                    Power configPower = MoreItems.plugin.getPowerManager().getPower(array[0]);
                    for (Power pwr : MoreItems.plugin.getPowerManager().powers) {
                        if (configPower == pwr) {
                            // Empty descriptions are skipped. Otherwise the text is shown in
                            // green, with %event% replaced by the event type's name.
                            if (!pwr.description(getEventType(array[1]), array).isEmpty()) {
                                lore.add(0, ChatColor.GREEN + pwr.description(getEventType(array[1]), array).replaceAll("%event%", getEventType(array[1]).getName()));
                            }
                        }
                    }
                }
            }

            // getDamage returns -1 unless both minDamage and maxDamage are set, so a damage line
            // needs both keys. Equal values print one number: 5 and 5 give "Damage: 5", while 3
            // and 7 give "Damage: 3-7".
            if (getDamage("min") != -1 && getDamage("max") != -1) {
                if (getDamage("min") == getDamage("max")) {
                    lore.add(0, ChatColor.DARK_GRAY + "Damage: " + ChatColor.RED + getDamage("min"));
                } else if (getDamage("min") != getDamage("max")) {
                    lore.add(0, ChatColor.DARK_GRAY + "Damage: " + ChatColor.RED + getDamage("min") + ChatColor.DARK_GRAY + "-" + ChatColor.RED + getDamage("max"));
                }

            }
            // getArmor returns 0 when the key is missing, so an explicit armor of 0 also shows no
            // line.
            if (getArmor() != 0) {
                lore.add(0, ChatColor.DARK_GRAY + "Armor: " + ChatColor.RED + getArmor());
            }

            // Unlike the lines above, the miscellaneous header and its entries are appended after
            // the configured lore. An entry only gets a line when MiscellaneousManager returns the
            // same registered object for its first "-" part.
            if (MoreItems.plugin.getConfig().getBoolean("displayMiscellaneousInDescription")) {
                if (!getMiscellaneousList().isEmpty()) {
                    lore.add(ChatColor.BLUE + "Miscellaneous: ");
                    for (String misc : getMiscellaneousList()) {
                        String[] array = misc.split("-");
                        Miscellaneous configMiscellaneous = MiscellaneousManager.getMiscellaneous(array[0]);
                        for (Miscellaneous misce : MiscellaneousManager.miscellaneouses) {
                            if (configMiscellaneous == misce) {
                                lore.add(ChatColor.BLUE + "- " + misce.description(array));
                            }
                        }
                    }
                }
            }
            // Every line gathered so far is colour-translated here, including the generated ones.
            // The durability line and the hidden identifier are added after this loop, so they
            // never pass through colorize.
            for (int i = 0; i < lore.size(); i++) {
                lore.set(i, colorize(lore.get(i)));
            }

            // The line shows the configured durability as both current and maximum, e.g.
            // "Durability: 100/100". setupFromExistingItem later reads the current number back out
            // of this exact text.
            if (getDurability() != 0) {
                lore.add(ChatColor.DARK_GRAY + "Durability: " + ChatColor.RED + getDurability() + ChatColor.DARK_GRAY + "/" + ChatColor.RED + getDurability());
                // Converts remaining uses into the vanilla damage value. A configured 100 on a
                // material whose maximum is 250 sets damage 150. A configured value at or above
                // the maximum leaves the damage as it was set at construction.
                if (getDurability() < itemStack.getType().getMaxDurability()) {
                    itemStack.setDurability((short) (itemStack.getType().getMaxDurability() - getDurability()));
                }
            }

            //hidden identifier as last lore line
            lore.add(convertToInvisibleString(itemName));
            // The hidden identifier must stay the last line, because setupFromExistingItem looks
            // for the durability line at size minus two.
            itemMeta.setLore(lore);

            //check if there are enchants
            if (itemConfigManager.getItemsConfig().contains(itemPath + "Enchants")) {
                // The true flag lets levels beyond the normal enchantment maximum through. An
                // entry whose level part is not a number is skipped.
                for (String string : itemConfigManager.getItemsConfig().getStringList(itemPath + "Enchants")) {
                    String[] array = string.split("-");
                    //e.g. DAMAGE_ALL-2
                    String enchantName = array[0];
                    try {
                        int level = Integer.parseInt(array[1]);
                        itemMeta.addEnchant(Enchantment.getByName(enchantName), level, true);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                }
            }

            //check if there are ItemFlags
            //TODO Add this on 1.7 with a config method that returns all enum constants and removes them from the stringlist in it
            if (!MoreItems.plugin.isVersion17()) {
                // Flag names must match ItemFlag constant names exactly, since Enum.valueOf throws
                // on anything else. On 1.7 servers this whole block is skipped.
                if (itemConfigManager.getItemsConfig().contains(itemPath + "ItemFlags")) {
                    for (String string : itemConfigManager.getItemsConfig().getStringList(itemPath + "ItemFlags")) {
                        itemMeta.addItemFlags(ItemFlag.valueOf(string));
                    }
                }
            }

            // The check uses the built stack's actual type, and only then is the meta cast to
            // LeatherArmorMeta. getColor reads the stored RGB integer, so 16711680 (0xFF0000)
            // gives red.
            if (isLeatherArmor(itemStack)) {
                LeatherArmorMeta leatherArmorMeta = (LeatherArmorMeta) itemMeta;
                leatherArmorMeta.setColor(getColor());
            }
            // ItemMeta is a detached copy, so none of the changes above reach the stack until this
            // call writes them back.
            itemStack.setItemMeta(itemMeta);
        }
    }

    /**
     * Setups the item from an existing item, keeping its durability line and amount.
     * Does nothing if the item has no meta or the item does not exist.
     * @param existingItem item to update
     */
    public void setupFromExistingItem(ItemStack existingItem){

        // These three nested checks make the method do nothing for a null stack, a stack without
        // meta or an identifier missing from the config.
        if (existingItem != null) {
            if (existingItem.hasItemMeta()) {
                if (itemExists(itemName)) {
                    String itemPath = "MoreItems." + itemName + ".";
                    // The field now points to the caller's own stack. Every change below therefore
                    // modifies that stack in place, and callers such as updateItemsForPlayer need
                    // not put it back into the slot.
                    itemStack = existingItem;
                    itemMeta = itemStack.getItemMeta();
                    //set name
                    itemMeta.setDisplayName(getDisplayName());

                    if (itemConfigManager.getItemsConfig().getBoolean(itemPath + "Unbreakable")){
                        try {
                            itemMeta.spigot().setUnbreakable(true);
                        } catch (java.lang.NoSuchMethodError exception){
                            MoreItems.plugin.getLogger().warning("Item can only be unbreakable if running Spigot!");
                        }
                    }

                    MoreItemsMaterial moreItemsMaterial = getMoreItemsMaterial();
                    // If the configured material or data value differs from the held stack, type
                    // and damage are reset to the configured ones. This also replaces whatever
                    // damage the stack had accumulated.
                    if (moreItemsMaterial.getMaterial() != itemStack.getType() || moreItemsMaterial.getData() != itemStack.getData().getData()) {
                        itemStack.setType(moreItemsMaterial.getMaterial());
                        itemStack.setDurability((short) moreItemsMaterial.getData());
                    }

                    // The stack's current lore is read only to recover the durability line.
                    // Everything else is rebuilt from the config lore below.
                    List<String> lore = itemMeta.getLore();
                    List<String> itemConfigLore = itemConfigManager.getItemsConfig().getStringList(itemPath + "Lore");
                    //the second to last lore line is read as the current durability line
                    boolean resetDurability = false;
                    int durability = -1;
                    String resetDurabilityString = null;
                    String durabilityString = null;
                    // At least three lines are needed, since the last line is the identifier. With
                    // two or fewer, durability stays -1 and no durability line is carried over.
                    if (lore.size() > 2) {
                        durabilityString = lore.get(lore.size() - 2);

                        try {
                            // Strips the fixed prefix and the "/max" suffix built from the current
                            // configured durability. For example, "Durability: 73/100" with 100
                            // configured leaves "73". If the configured maximum has changed, or
                            // the line is not a durability line, the parse fails.
                            durability = Integer.parseInt(durabilityString.replace(ChatColor.DARK_GRAY + "Durability: " + ChatColor.RED, "").replace(ChatColor.DARK_GRAY + "/" + ChatColor.RED + getDurability(), ""));
                        } catch (java.lang.NumberFormatException e) {
                            // After a failed parse with a durability configured, a fresh full line
                            // such as "Durability: 120/120" replaces the old one and the damage
                            // value is reset to match, as in setupItem. With no durability
                            // configured, no line is added.
                            if (getDurability() != 0) {
                                resetDurabilityString = ChatColor.DARK_GRAY + "Durability: " + ChatColor.RED + getDurability() + ChatColor.DARK_GRAY + "/" + ChatColor.RED + getDurability();
                                resetDurability = true;
                                if (getDurability() < itemStack.getType().getMaxDurability()) {
                                    itemStack.setDurability((short) (itemStack.getType().getMaxDurability() - getDurability()));
                                }
                            }
                        }
                    }

                    // The generated lines below mirror setupItem step for step. They go into the
                    // config lore list rather than the stack's old lore.
                    if (requiresLevel()) {
                        itemConfigLore.add(0, MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.LEVEL).replaceAll("%level%", "" + getLevel()));
                    }

                    //add powers beginning of lore
                    if (MoreItems.plugin.getConfig().getBoolean("displayPowersInDescription")) {
                        for (String power : getPowers()) {
                            String[] array = power.split("-");
                            if (getEventType(array[1]) == null) continue;
                            Power configPower = MoreItems.plugin.getPowerManager().getPower(array[0]);
                            for (Power pwr : MoreItems.plugin.getPowerManager().powers) {
                                if (configPower == pwr) {
                                    if (!pwr.description(getEventType(array[1]), array).isEmpty()) {
                                        itemConfigLore.add(0, ChatColor.GREEN + pwr.description(getEventType(array[1]), array).replaceAll("%event%", getEventType(array[1]).getName()));
                                    }
                                }
                            }
                        }
                    }

                    if (getDamage("min") != -1 && getDamage("max") != -1) {
                        if (getDamage("min") == getDamage("max")) {
                            itemConfigLore.add(0, ChatColor.DARK_GRAY + "Damage: " + ChatColor.RED + getDamage("min"));
                        } else if (getDamage("min") != getDamage("max")) {
                            itemConfigLore.add(0, ChatColor.DARK_GRAY + "Damage: " + ChatColor.RED + getDamage("min") + ChatColor.DARK_GRAY + "-" + ChatColor.RED + getDamage("max"));
                        }
                    }

                    if (getArmor() != 0) {
                        itemConfigLore.add(0, ChatColor.DARK_GRAY + "Armor: " + ChatColor.RED + getArmor());
                    }

                    if (MoreItems.plugin.getConfig().getBoolean("displayMiscellaneousInDescription")) {
                        if (!getMiscellaneousList().isEmpty()) {
                            itemConfigLore.add(ChatColor.BLUE + "Miscellaneous: ");
                            for (String misc : getMiscellaneousList()) {
                                String[] array = misc.split("-");
                                Miscellaneous configMiscellaneous = MiscellaneousManager.getMiscellaneous(array[0]);
                                for (Miscellaneous misce : MiscellaneousManager.miscellaneouses) {
                                    if (configMiscellaneous == misce) {
                                        itemConfigLore.add(ChatColor.BLUE + "- " + misce.description(array));
                                    }
                                }
                            }
                        }
                    }
                    // Colour translation happens before the kept or reset durability line and the
                    // identifier are appended, so those lines never pass through colorize.
                    for (int i = 0; i < itemConfigLore.size(); i++) {
                        itemConfigLore.set(i, colorize(itemConfigLore.get(i)));
                    }
                    //Keeps or resets the durability line
                    if (durability != -1) {
                        // A successfully parsed line is kept verbatim, so current wear survives an
                        // update. For example, "73/100" stays at 73 even though the rest of the
                        // lore is regenerated.
                        itemConfigLore.add(durabilityString);
                    }
                    if (resetDurability) {
                        itemConfigLore.add(resetDurabilityString);
                    }
                    // Same layout as setupItem, with durability second to last and the identifier
                    // last, so the next update can find the durability again.
                    itemConfigLore.add(convertToInvisibleString(itemName));
                    itemMeta.setLore(itemConfigLore);

                    //check if there are enchants
                    if (itemConfigManager.getItemsConfig().contains(itemPath + "Enchants")) {
                        for (String string : itemConfigManager.getItemsConfig().getStringList(itemPath + "Enchants")) {
                            String[] array = string.split("-");
                            //e.g. DAMAGE_ALL-2
                            String enchantName = array[0];
                            try {
                                int level = Integer.parseInt(array[1]);
                                itemMeta.addEnchant(Enchantment.getByName(enchantName), level, true);
                            } catch (NumberFormatException e) {
                                continue;
                            }
                        }
                    }

                    //check if there are ItemFlags
                    if (!MoreItems.plugin.isVersion17()) {
                        if (itemConfigManager.getItemsConfig().contains(itemPath + "ItemFlags")) {
                            for (String string : itemConfigManager.getItemsConfig().getStringList(itemPath + "ItemFlags")) {
                                itemMeta.addItemFlags(ItemFlag.valueOf(string));
                            }
                        }
                    }

                    if (isLeatherArmor(itemStack)) {
                        LeatherArmorMeta leatherArmorMeta = (LeatherArmorMeta) itemMeta;
                        leatherArmorMeta.setColor(getColor());
                    }
                    itemStack.setAmount(existingItem.getAmount());
                    // Writes the rebuilt meta back onto the caller's stack. Until here, name,
                    // lore, enchants and flags exist only on the meta copy.
                    itemStack.setItemMeta(itemMeta);
                }
            }
        }
    }

    /**
     * Creates a new item with the sword WOODEN_SWORD
     *
     * @param player Target to receive chat info
     */
    public void createNonExistingItem(CommandSender player) {
        // Only the Material and Name keys are written. The stack built here is not handed to the
        // sender, and further settings come from the other commands named in the message.
        if (!itemExists(itemName)) {
            String itemPath = "MoreItems." + itemName + ".";
            itemStack = new ItemStack(Material.WOOD_SWORD);
            itemMeta = itemStack.getItemMeta();
            itemConfigManager.getItemsConfig().set(itemPath + "Material", "WOOD_SWORD");
            itemConfigManager.getItemsConfig().set(itemPath + "Name", "Wooden Sword");
            saveConfig();
            player.sendMessage(ChatColor.GREEN + "Successfully created the item!");
            player.sendMessage(ChatColor.BLUE + "Now use some of the other commands like /mi name <Identifier> <Display Name> or /mi lore <identifier> <line> <text>");
        } else {
            player.sendMessage(ChatColor.RED + "That item already exists!");
        }
    }


    /**
     * True when the identifier has a section under "MoreItems".
     */
    public boolean exists() {
        return itemExists(itemName);
    }

    /**
     * Stores the item list of a named set under SetEffects.<setName>.Items, replacing any previous
     * list, and saves at once. No existence check is made and no inventories are refreshed.
     */
    public void addSetEffect(String setName, List<String> items) {
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".SetEffects." + setName + ".Items", items);
        saveConfig();
    }

    /**
     * Reads a string list at the set's own path and returns null when that path is absent.
     */
    public List<String> getSetEffect(String setName) {
        if (itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".SetEffects." + setName)) {
            return itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".SetEffects." + setName);
        }
        return null;
    }

    public List<String> getSetEffectItems(String setName) {
        if (itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".SetEffects." + setName + ".Items")) {
            return itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".SetEffects." + setName + ".Items");
        }
        return null;
    }

    /**
     * Unlike the two lookups above, a missing Powers list yields an empty list rather than null,
     * so callers can iterate over the result directly.
     */
    public List<String> getSetEffectPowers(String setName) {
        if (itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".SetEffects." + setName + ".Powers")) {
            return itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".SetEffects." + setName + ".Powers");
        }
        return new ArrayList<>();
    }


    /**
     * Returns the colorized display name, or "ITEM NAME NOT FOUND" if none is set
     */
    public String getDisplayName() {
        // The name is stored raw by setName, and & codes are translated only here, on each read.
        if (itemConfigManager.getItemsConfig().getString("MoreItems." + itemName + ".Name") != null) {
            return colorize(itemConfigManager.getItemsConfig().getString("MoreItems." + itemName + ".Name"));
        } else {
            return "ITEM NAME NOT FOUND";
        }
    }

    public MoreItemsMaterial getMoreItemsMaterial() {
        // Falls back to a wooden sword when no Material key exists, matching the default that
        // createNonExistingItem writes.
        if (itemConfigManager.getItemsConfig().getString("MoreItems." + itemName + ".Material") != null) {
            return MoreItemsMaterial.toMoreItemsMaterial(itemConfigManager.getItemsConfig().getString("MoreItems." + itemName + ".Material"));
        }
        return new MoreItemsMaterial(Material.WOOD_SWORD);
    }

    public Color getColor() {
        // Reads the stored RGB integer. A missing key reads as 0, which is black.
        return Color.fromRGB(itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".Color"));
    }


    /**
     * Refuses items whose configured material is not a leather piece, because only leather armour
     * meta carries a colour. The value is stored as a plain integer and applied by the setup
     * methods.
     */
    public void setColor(CommandSender sender, int col) {
        if (!itemExists(itemName)) {
            sender.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!isLeatherArmor()) {
            sender.sendMessage(ChatColor.RED + "That item is not a leather armor type!");
            return;
        }
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Color", col);
        saveConfig();
        updateItemForPlayers();
        sender.sendMessage(ChatColor.GREEN + "Successfully set color for item " + itemName);
    }

    /**
     * Checks the configured material, while the overload below checks the type of an actual stack.
     * The two can differ for a held stack that has not been updated since the material changed.
     */
    public boolean isLeatherArmor() {
        Material[] leather = new Material[]{Material.LEATHER_CHESTPLATE, Material.LEATHER_HELMET, Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS};
        for (Material leatherArmor : leather) {
            if (getMoreItemsMaterial().getMaterial() == leatherArmor) {
                return true;
            }
        }
        return false;
    }

    public boolean isLeatherArmor(ItemStack itemStack) {
        Material[] leather = new Material[]{Material.LEATHER_CHESTPLATE, Material.LEATHER_HELMET, Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS};
        for (Material leatherArmor : leather) {
            if (itemStack.getType() == leatherArmor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the maximum uses shown in the durability line. Held copies keep their parsed current
     * value only while it still parses against the new maximum; otherwise they are reset to full.
     */
    public void setDurability(CommandSender sender, int durability) {
        if (!itemExists(itemName)) {
            sender.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Durability", durability);
        saveConfig();
        updateItemForPlayers();
        sender.sendMessage(ChatColor.GREEN + "Successfully set the durability to " + durability + " for item " + itemName);
    }

    /**
     * A result of 0 means no custom durability, and both setup methods then add no durability
     * line.
     */
    public int getDurability() {
        if (itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Durability")) {
            return itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".Durability");
        } else {
            return 0;
        }
    }

    /**
     * Returns silently for unknown items. The stored boolean is read back by the setup methods
     * through getBoolean.
     */
    public void setUnbreakable(boolean unbreakable){
        if (!itemExists(itemName)) {
            return;
        }
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Unbreakable", unbreakable);
        saveConfig();
        updateItemForPlayers();
    }

    /**
     * An entry matches when it starts with the simple class name. A class whose name is a prefix
     * of another class's name therefore also matches that other class's entries.
     */
    public boolean hasMiscellaneous(Miscellaneous miscellaneous) {

        //Comparison is made using the class name
        for (String string : getMiscellaneousList()) {
            if (string.startsWith(miscellaneous.getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every server recipe whose result is this item
     */
    public void removeRecipe() {
        // Rebuilding first makes itemStack the current version. ItemStack.equals then compares
        // type, amount, damage and meta, so only recipes whose result equals that stack are
        // removed.
        setupItem();
        Iterator iterator = Bukkit.getServer().recipeIterator();
        while (iterator.hasNext()) {
            Recipe recipe = (Recipe) iterator.next();
            if (recipe != null && recipe.getResult().equals(itemStack)) {
                iterator.remove();
            }
        }
    }

    /**
     * getRecipe and deleteCraftingRecipe take chest slot numbers and convert them with
     * CraftingManager.convertToCraftingSlot. setItemRecipe writes the slot number it is given
     * unchanged.
     */
    public MoreItemsMaterial getRecipe(int slot) {
        return MoreItemsMaterial.toMoreItemsMaterial(itemConfigManager.getItemsConfig().getString("MoreItems." + itemName + ".Crafting." + CraftingManager.convertToCraftingSlot(slot)));
    }

    public void deleteCraftingRecipe() {
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Crafting")) {
            return;
        }

        // Clears each converted slot key and saves once after the loop. The Crafting section
        // itself is left in place.
        for (int i : CraftingManager.getChestSlots()) {
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Crafting." + CraftingManager.convertToCraftingSlot(i), null);
        }
        saveConfig();

    }

    public void setItemRecipe(CommandSender player, int itemSlot, MoreItemsMaterial moreItemsMaterial) {

        if (moreItemsMaterial.getMaterial() == null) {
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Crafting." + itemSlot, moreItemsMaterial.toString());
            player.sendMessage(ChatColor.GREEN + "Successfully set slot " + itemSlot + " to item " + moreItemsMaterial.toString());
            return;
        }

        // After saving, MoreItems.plugin.setupCraftingRecipe sets the recipe up again from the
        // updated slots.
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Crafting." + itemSlot, moreItemsMaterial.toString());
        saveConfig();
        player.sendMessage(ChatColor.GREEN + "Successfully set slot " + itemSlot + " to item " + moreItemsMaterial.toString());
        MoreItems.plugin.setupCraftingRecipe(itemName);

    }


    public MoreItemsMaterial getFurnaceRecipe(int slot) {
        return MoreItemsMaterial.toMoreItemsMaterial(itemConfigManager.getItemsConfig().getString("MoreItems." + itemName + ".Furnace." + slot));
    }

    public void deleteFurnaceRecipe() {
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Furnace")) {
            return;
        }
        // Only the slot 0 entry is cleared, and the file is saved.
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Furnace.0", null);
        saveConfig();
    }

    public void setFurnaceRecipe(CommandSender player, int itemSlot, MoreItemsMaterial moreItemsMaterial) {
        // A material that did not resolve leaves the config untouched and sends no message.
        if (moreItemsMaterial.getMaterial() == null) {
            return;
        }
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Furnace." + itemSlot, moreItemsMaterial.toString());
        saveConfig();
        player.sendMessage(ChatColor.GREEN + "Successfully set slot " + itemSlot + " to item " + moreItemsMaterial.toString());
        // After saving, the plugin sets the furnace recipe up again for this item.
        MoreItems.plugin.setupFurnaceRecipe(itemName);

    }

    public boolean isSoulbound() {
        // A missing Soulbound key reads as false.
        return itemConfigManager.getItemsConfig().getBoolean("MoreItems." + itemName + ".Soulbound");
    }

    /**
     * Returns 0 when unset. requiresLevel is what tells an unset level apart from a stored 0.
     */
    public int getLevel() {
        return itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".requiredLevel");
    }

    /**
     * Compares the player's experience level: requiredLevel 10 lets a level 10 player through and
     * stops a level 9 one. With no requirement set, the result is true.
     */
    public boolean hasLevel(Player player) {
        if (requiresLevel()) {
            if (player.getLevel() >= itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".requiredLevel")) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public boolean requiresLevel() {
        return itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".requiredLevel");
    }

    /**
     * Once the key is written, requiresLevel becomes true, so the refresh adds the level line to
     * held copies.
     */
    public void setLevel(CommandSender player, int level) {
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".requiredLevel", level);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully set the required level to " + level);
    }

    public boolean hasPermission(Player player) {
        if (requiresPermission()) {
            if (player.hasPermission("MoreItems.use." + itemName)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * The global itemsRequirePermission setting overrides the item: when it is true, every item
     * needs MoreItems.use.<identifier>. Otherwise the per-item requirePermission flag decides, and
     * it is false when absent.
     */
    public boolean requiresPermission() {
        if (MoreItems.plugin.getConfig().getBoolean("itemsRequirePermission")){
            return true;
        }
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".requirePermission")) {
            return false;
        }
        return itemConfigManager.getItemsConfig().getBoolean("MoreItems." + itemName + ".requirePermission");
    }

    public void setRequirePermissions(CommandSender player, boolean require) {
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".requirePermission", require);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully set requirePermission to " + require);
    }

    /**
     * Only saves. No inventory refresh follows, since soulbound adds nothing to the lore.
     */
    public void setSoulbound(Player player, boolean soulbound) {
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Soulbound", soulbound);
        saveConfig();
        player.sendMessage(ChatColor.GREEN + "Successfully set soulbound to " + soulbound);
    }


    /**
     * The name is upper-cased first, so case does not matter. An unknown name prints a stack trace
     * and returns null, and the lore builders skip such entries.
     */
    public EventType getEventType(String name) {
        try {
            EventType eventType = EventType.valueOf(name.toUpperCase());
            return eventType;
        } catch (IllegalArgumentException e) {

            System.out.println("Flaw in converting String to EventType! ");
            e.printStackTrace();
            return null;

        }
    }

    /**
     * Returns true if the item's Material is armor
     *
     * @return true if armor, false otherwise
     */
    public boolean isArmor() {
        // Only the sixteen leather, iron, gold and diamond pieces count, tested against the
        // configured material rather than a held stack.
        Material[] armors = new Material[]{
                Material.LEATHER_BOOTS, Material.LEATHER_LEGGINGS, Material.LEATHER_CHESTPLATE, Material.LEATHER_HELMET,
                Material.IRON_BOOTS, Material.IRON_LEGGINGS, Material.IRON_CHESTPLATE, Material.IRON_HELMET,
                Material.GOLD_BOOTS, Material.GOLD_LEGGINGS, Material.GOLD_CHESTPLATE, Material.GOLD_HELMET,
                Material.DIAMOND_BOOTS, Material.DIAMOND_LEGGINGS, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_HELMET,
        };
        for (Material armor : armors) {
            if (getMoreItemsMaterial().getMaterial() == armor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the raw strings as stored, in config order. getPowersList returns the same list.
     */
    public List<String> getPowers() {
        return itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Powers");
    }

    /**
     * Entries are picked by the "PotionEffect" prefix, and the third "-" part is looked up by
     * name. A name PotionEffectType.getByName does not know adds null to the result.
     */
    public List<PotionEffectType> getPotionEffectPowers() {
        List<String> powers = getPowers();
        List<PotionEffectType> potionEffectTypes = new ArrayList<>();
        if (!potionEffectTypes.isEmpty()) {
            potionEffectTypes.clear();
        }
        for (int i = 0; i < powers.size(); i++) {
            if (powers.get(i).startsWith("PotionEffect")) {
                //format: PotionEffect-EventType-PotionEffectType-length-strength
                String[] array = powers.get(i).split("-");
                PotionEffectType potionEffectType = PotionEffectType.getByName(array[2]);
                potionEffectTypes.add(potionEffectType);
            }
        }
        return potionEffectTypes;
    }

    /**
     * Removes only the first entry equal to the whole string. The file is saved and inventories
     * are refreshed even if nothing matched.
     */
    public void removePower(CommandSender sender, String exactPower) {
        if (!itemExists(itemName)) {
            sender.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Powers")) {
            sender.sendMessage(ChatColor.RED + "That item has no Powers!");
            return;
        }
        List<String> powers = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Powers");
        powers.remove(exactPower);
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Powers", powers);
        saveConfig();
        updateItemForPlayers();
    }

    /**
     * Searches a fixed order of lists: Powers, Miscellaneous, BlockDrops, Drops, Enchants,
     * ItemFlags. Only the first occurrence in the first list holding the exact string is removed.
     * The file is saved and inventories are refreshed even when no list matched.
     */
    public void removeFromList(CommandSender sender, String exactString) {
        if (!itemExists(itemName)) {
            sender.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        List<String> powers = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Powers");
        List<String> miscellaneous = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Miscellaneous");
        List<String> blockDropList = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".BlockDrops");
        List<String> dropList = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Drops");
        List<String> enchants = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Enchants");
        List<String> itemFlags = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".ItemFlags");

        if (powers.contains(exactString)) {

            powers.remove(exactString);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Powers", powers);

        } else if (miscellaneous.contains(exactString)) {

            miscellaneous.remove(exactString);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Miscellaneous", miscellaneous);

        } else if (blockDropList.contains(exactString)) {

            blockDropList.remove(exactString);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".BlockDrops", blockDropList);

        } else if (dropList.contains(exactString)) {

            dropList.remove(exactString);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Drops", dropList);

        } else if (enchants.contains(exactString)){

            enchants.remove(exactString);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Enchants", enchants);

        } else if (itemFlags.contains(exactString)){

            itemFlags.remove(exactString);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".ItemFlags", itemFlags);

        }

        saveConfig();
        updateItemForPlayers();
    }

    //TODO Generic method to remove any of these: Miscellaneouses, Powers, Enchants, ItemFlags, drops, block drops. No need to have seperate methods.
    public void removePower(CommandSender player, Power power) {
        // Every entry whose text begins with the power's simple class name is removed and counted,
        // so all event variants of one power go at once.
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Powers")) {
            player.sendMessage(ChatColor.RED + "That item has no Powers!");
            return;
        }
        int removed = 0;
        List<String> powers = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Powers");
        Iterator<String> iterator = powers.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().startsWith(power.getClass().getSimpleName())) {
                iterator.remove();
                removed++;
            }
        }

        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Powers", powers);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Removed the power " + removed + " times");
    }

    /**
     * Uses the same prefix rule as removePower(Power), matching on the miscellaneous class name.
     */
    public void removeMiscellaneous(CommandSender player, Miscellaneous miscellaneous) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {
            player.sendMessage(ChatColor.RED + "That item has no Miscellaneouses!");
            return;
        }
        int removed = 0;
        List<String> miscellaneouses = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Miscellaneous");
        Iterator<String> iterator = miscellaneouses.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().startsWith(miscellaneous.getClass().getSimpleName())) {
                iterator.remove();
                removed++;
            }
        }

        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Miscellaneous", miscellaneouses);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Removed the miscellaneous " + removed + " times");
    }

    /**
     * Exposes the items configuration for paths outside this item's section.
     */
    public FileConfiguration getConfig() {
        return itemConfigManager.getItemsConfig();
    }

    /**
     * Method that checks if a MoreItems item exists
     *
     * @param itemName Name of the item. Not the ItemStack's name but the key to the item in the items config
     * @return true if it exists, false if not
     */
    public boolean itemExists(String itemName) {
        // contains on the bare identifier path succeeds whenever anything is stored under it.
        if (itemConfigManager.getItemsConfig().contains("MoreItems." + itemName)) {
            return true;
        }
        return false;
    }

    /**
     * Converts a string to a color coded string
     *
     * @param s String argument
     * @return Hidden String
     */
    public String convertToInvisibleString(String s) {
        // Each character is prefixed with the section sign, so "ab" becomes §a§b and every
        // character is written as a formatting code rather than plain text. Dropping every section
        // sign gives the identifier back.
        String hidden = "";
        for (char c : s.toCharArray()) {
            hidden += "" + ChatColor.COLOR_CHAR + c;
        }
        return hidden;
    }

    /**
     * Returns the split parts of the last configured drop, or null if there are no drops
     */
    public String[] getDrops() {
        // Every entry is split in turn, and only the last entry's parts survive. An existing but
        // empty Drops list returns the empty array; a missing key returns null.
        String[] array = new String[0];

        if (itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Drops")) {
            for (String string : itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Drops")) {
                array = string.split("-");
            }
            return array;
        }

        return null;
    }

    /**
     * Returns null rather than an empty list when there is no Drops key, unlike getPowersList.
     */
    public List<String> getDropList() {

        if (itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Drops")) {
            return itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Drops");
        }
        return null;
    }

    public List<String> getBlockDropList() {
        if (itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".BlockDrops")) {
            return itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".BlockDrops");
        }
        return null;
    }

    public List<String> getPowersList() {
        return itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Powers");
    }

    public List<String> getMiscellaneousList() {
        return itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Miscellaneous");
    }

    /**
     * Compares the first "-" part with the simple class name, ignoring case, and returns the first
     * matching entry's parts. Unlike hasMiscellaneous, this is a whole-name match rather than a
     * prefix test.
     */
    public String[] getMiscellaneousArgs(Miscellaneous miscellaneous) {
        for (String string : getMiscellaneousList()) {
            String[] array = string.split("-");
            if (miscellaneous.getClass().getSimpleName().equalsIgnoreCase(array[0])) {
                return array;
            }
        }
        return null;
    }

    public List<String> getEnchantsList() {
        return itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Enchants");
    }

    public List<String> getItemFlagsList() {
        return itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".ItemFlags");
    }

    public List<String> getLoreList() {
        return itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Lore");
    }

    /**
     * Entries look like TYPE-chance, so a prefix match removes every chance entry for that entity
     * type. When the list ends up empty, the item is also removed from the plugin's drop list.
     */
    public void removeDrops(CommandSender player, EntityType entityType) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Drops")) {
            player.sendMessage(ChatColor.RED + "That item has no Drops!");
            return;
        }

        int removed = 0;
        List<String> drops = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Drops");
        Iterator<String> iterator = drops.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().startsWith(entityType.name())) {
                iterator.remove();
                removed++;
            }
        }

        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Drops", drops);
        saveConfig();
        updateItemForPlayers();
        if (drops.isEmpty()) {
            MoreItems.plugin.removeItemFromDropList(itemName);
        }
        player.sendMessage(ChatColor.GREEN + "Removed the drop " + removed + " times");
    }

    /**
     * Adds a single drop to the Items
     *
     * @param player player who runs the command
     * @param entityType type of the entity
     * @param chance drop chance in percent
     */
    public void addDrops(CommandSender player, EntityType entityType, int chance) {

        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // The null entity check runs before anything is written, so an unknown entity leaves the
        // config as it was. Entries are stored as TYPE-chance, e.g. ZOMBIE-25 for a 25 percent
        // chance.
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Drops")) {
            List<String> drops = new ArrayList<>();
            if (entityType == null) {
                player.sendMessage(ChatColor.RED + "Such an Entity does not exist!");
                return;
            }
            drops.add(entityType.toString() + "-" + chance);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Drops", drops);
            saveConfig();
            drops.clear();
        } else {
            List<String> drops = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Drops");
            if (entityType == null) {
                player.sendMessage(ChatColor.RED + "Such an Entity does not exist!");
                return;
            }
            drops.add(entityType.toString() + "-" + chance);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Drops", drops);
            saveConfig();
        }
        updateItemForPlayers();
        // The item is registered with the plugin's drop list after every add, including repeated
        // ones.
        MoreItems.plugin.addItemToDropList(itemName);
        player.sendMessage(itemName + ChatColor.GREEN + " will now have a " + chance + "% chance to drop from " + entityType.name());
    }

    public void addBlockDrops(CommandSender player, MoreItemsMaterial moreItemsMaterial, int chance) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // Uses the same material-chance layout as entity drops, but keyed by the material's string
        // form and kept under BlockDrops.
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".BlockDrops")) {
            List<String> drops = new ArrayList<>();
            drops.add(moreItemsMaterial.toString() + "-" + chance);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".BlockDrops", drops);
            saveConfig();
            drops.clear();
        } else {
            List<String> drops = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".BlockDrops");
            drops.add(moreItemsMaterial.toString() + "-" + chance);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".BlockDrops", drops);
            saveConfig();
        }
        updateItemForPlayers();
        // The plugin's block-drop list is told about the item after every add.
        MoreItems.plugin.addItemToBlockDropList(itemName);
        player.sendMessage(itemName + ChatColor.GREEN + " will now have a " + chance + "% chance to drop from " + moreItemsMaterial.getMaterial().toString().toLowerCase());

    }

    public void removeBlockDrops(CommandSender player, MoreItemsMaterial moreItemsMaterial) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".BlockDrops")) {
            player.sendMessage(ChatColor.RED + "That item has no Drops!");
            return;
        }

        int removed = 0;
        List<String> drops = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".BlockDrops");
        Iterator<String> iterator = drops.iterator();
        while (iterator.hasNext()) {
            // Prefix match on the material's string form, so every chance entry for that material
            // is removed.
            if (iterator.next().startsWith(moreItemsMaterial.toString())) {
                iterator.remove();
                removed++;
            }
        }

        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".BlockDrops", drops);
        saveConfig();
        updateItemForPlayers();
        if (drops.isEmpty()) {
            MoreItems.plugin.removeItemFromBlockDropList(itemName);
        }
        player.sendMessage(ChatColor.GREEN + "Removed the drop " + removed + " times");
    }

    public void addMythicDrps(CommandSender player, MythicMob mythicMob, int chance) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // Mythic mob drops share the Drops list with entity drops, stored as MobName-chance, so
        // removeDrops and removeMythicDrops scan the same entries.
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Drops")) {
            List<String> drops = new ArrayList<>();
            if (mythicMob == null) {
                player.sendMessage(ChatColor.RED + "Such a MythicMob does not exist!");
                return;
            }
            drops.add(mythicMob.MobName + "-" + chance);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Drops", drops);
            saveConfig();
            drops.clear();
        } else {
            List<String> drops = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Drops");
            if (mythicMob == null) {
                player.sendMessage(ChatColor.RED + "Such a MythicMob does not exist!");
                return;
            }
            drops.add(mythicMob.MobName + "-" + chance);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Drops", drops);
            saveConfig();
        }
        updateItemForPlayers();
        MoreItems.plugin.addItemToDropList(itemName);
        player.sendMessage(itemName + ChatColor.GREEN + " will now have a " + chance + "% chance to drop from " + mythicMob.MobName);
    }

    public void removeMythicDrops(CommandSender player, MythicMob mythicMob) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Drops")) {
            player.sendMessage(ChatColor.RED + "That item has no Drops!");
            return;
        }

        int removed = 0;
        List<String> drops = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Drops");
        // The unknown-mob check comes after the list is read but before anything changes.
        if (mythicMob == null) {
            player.sendMessage(ChatColor.RED + "Such a mythic mob does not exist!");
            return;
        }
        Iterator<String> iterator = drops.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().startsWith(mythicMob.MobName)) {
                iterator.remove();
                removed++;
            }
        }

        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Drops", drops);
        saveConfig();
        updateItemForPlayers();
        // An emptied Drops list also takes the item off the plugin's drop list, as in removeDrops.
        if (drops.isEmpty()) {
            MoreItems.plugin.removeItemFromDropList(itemName);
        }
        player.sendMessage(ChatColor.GREEN + "Removed the drop " + removed + " times");
    }




    public void addItemFlag(CommandSender player, ItemFlag itemFlag) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // Stores the constant name. There is no duplicate check, so adding one flag twice stores
        // two entries.
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".ItemFlags")) {
            List<String> itemFlags = new ArrayList<>();
            if (itemFlag == null) {
                player.sendMessage(ChatColor.RED + "Such an ItemFlag does not exist!");
                return;
            }
            itemFlags.add(itemFlag.toString());
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".ItemFlags", itemFlags);
            saveConfig();
        } else {
            List<String> itemFlags = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".ItemFlags");
            if (itemFlag == null) {
                player.sendMessage(ChatColor.RED + "Such an ItemFlag does not exist!");
                return;
            }
            itemFlags.add(itemFlag.toString());
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".ItemFlags", itemFlags);
            saveConfig();
        }
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully added the ItemFlag to the item!");
    }


    public void removeItemFlag(CommandSender player, ItemFlag itemFlag) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!getConfig().contains("MoreItems." + itemName + ".ItemFlags")) {
            player.sendMessage(ChatColor.RED + "That item has no ItemFlags!");
            return;
        }
        List<String> itemFlags = getConfig().getStringList("MoreItems." + itemName + ".ItemFlags");
        // Matches by constant name, and only one stored occurrence is removed.
        if (!itemFlags.contains(itemFlag.toString())) {
            player.sendMessage(ChatColor.RED + "That item does not contain that ItemFlag!");
            return;
        }
        itemFlags.remove(itemFlag.toString());
        getConfig().set("MoreItems." + itemName + ".ItemFlags", itemFlags);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "ItemFlag was removed!");
    }

    /**
     * Returns the configured min or max damage of the item.
     *
     * @param args min to return min damage and max to return max damage
     * @return -1 if the item has no damage setup
     */
    public int getDamage(String args) {
        // Both keys must exist. Any argument other than min or max (case ignored) also yields -1,
        // and a stored -1 reads the same as unset.
        if (itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".minDamage") && itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".maxDamage")) {
            if (args.equalsIgnoreCase("min")) {
                return itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".minDamage");
            } else if (args.equalsIgnoreCase("max")) {
                return itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".maxDamage");
            }
            return -1;
        }
        return -1;
    }

    /**
     * Sets the min and max damage of the item
     *
     * @param player sender to receive chat info
     * @param min minimum damage
     * @param max maximum damage
     */
    public void setDamage(CommandSender player, int min, int max) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // Both keys are written together, which getDamage requires before it returns either value.
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".minDamage", min);
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".maxDamage", max);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully set the damage to " + min + "-" + max);
    }

    public void setArmor(CommandSender player, int armor) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // This is the number shown on the Armor lore line; storing 0 hides that line.
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Armor", armor);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Set the item's armor to: " + armor);

    }

    public int getArmor() {
        if (itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Armor")) {
            return itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".Armor");
        }
        return 0;
    }

    /**
     * Returns a Set<String> of all the keys in the MoreItems section.
     *
     * @return All items in the items config. Null if the section is not created yet.
     */
    public static Set<String> getAllItems() {
        // Being static, the method builds its own config manager. getKeys(false) lists only the
        // identifiers directly under MoreItems, not their settings.
        ItemConfigManager itemConfigManager = new ItemConfigManager();
        if (itemConfigManager.getItemsConfig().getConfigurationSection("MoreItems") != null) {
            return itemConfigManager.getItemsConfig().getConfigurationSection("MoreItems").getKeys(false);
        } else {
            return null;
        }
    }

    public int getUnbreakable(){
        if (itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Unbreakable")){
            return itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".Unbreakable");
        }
        return 0;
    }

    public void addEnchantment(CommandSender player, Enchantment enchantment, int level) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // Each enchantment is stored as name-level using Enchantment.getName, the layout the setup
        // methods split on "-".
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Enchants")) {
            List<String> enchants = new ArrayList<>();
            if (enchantment == null) {
                player.sendMessage(ChatColor.RED + "Such an enchantment does not exist!");
                return;
            }
            enchants.add(enchantment.getName() + "-" + level);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Enchants", enchants);
            saveConfig();
        } else {
            List<String> enchants = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Enchants");
            if (enchantment == null) {
                player.sendMessage(ChatColor.RED + "Such an enchantment does not exist!");
                return;
            }
            enchants.add(enchantment.getName() + "-" + level);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Enchants", enchants);
            saveConfig();
        }
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully added the enchantment to the item!");
    }

    public void removeItem(CommandSender sender) {
        if (!itemExists(itemName)) {
            sender.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Only online players' inventories are searched, for every stack that carries this
            // item's identifier, whatever its amount or wear.
            for (int i = 0; i < player.getInventory().getContents().length; i++) {
                if (MoreItemsItem.getIdentifierFromItem(player.getInventory().getItem(i)).equals(itemName)) {
                    player.getInventory().setItem(i, null);
                }
            }
        }


        // Setting the section to null removes the item and every setting under it. Stacks outside
        // online players' inventories are left as they are.
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName, null);
        saveConfig();

        sender.sendMessage(ChatColor.RED + "Deleted the item " + itemName);
    }

    public void setManually(CommandSender player, String path, Object updated) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }

        // path is relative to the item's section, so "Armor" writes MoreItems.<identifier>.Armor.
        // Passing null as the value removes that key.
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + "." + path, updated);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.RED + "Successfully reset the value");

    }

    public List<String> getLore() {
        // Reads the built meta, so setupItem or setupFromExistingItem must have run first.
        return itemMeta.getLore();
    }

    public boolean configContains(String args){
        // Takes a full path from the config root, not one relative to this item.
        return itemConfigManager.getItemsConfig().contains(args);
    }

    public void delLineLore(CommandSender player, int line) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // Lines are 1-based, so line 0 or below is ignored.
        if (line <= 0)
            return;

        List<String> lore = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Lore");

        if (lore.size() + 1 > line && lore.get(line - 1) != null) {
            lore.set(line - 1, null);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Lore", lore);
            saveConfig();
            updateItemForPlayers();
            player.sendMessage(ChatColor.GREEN + "Successfully deleted line " + line);
        } else {
            player.sendMessage(ChatColor.RED + "Such a line does not exist!");
        }
    }

    public void setLore(CommandSender player, int line, String text) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (line <= 0)
            return;

        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Lore")) {
            List<String> lore = new ArrayList<>();
            lore.add(text);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Lore", lore);
            saveConfig();
            player.sendMessage(ChatColor.BLUE + "Lore did not exist, an the lore was thus added to line 1.");
            lore.clear();
        } else {
            List<String> lore = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Lore");
            if (lore.size() + 1 > line && lore.get(line - 1) != null) {
                lore.set(line - 1, colorize(text));
            } else {
                lore.add(colorize(text));
            }
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Lore", lore);
            saveConfig();
        }
        updateItemForPlayers();
        if (text.isEmpty()) {
            player.sendMessage(ChatColor.GREEN + "Set an empty space in the lore!");
        } else {
            player.sendMessage(ChatColor.GREEN + "Successfully set the line " + line + " to " + colorize(text));
        }
    }

    public void setName(CommandSender player, String name) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // The raw text with & codes is stored, and getDisplayName applies colour on read.
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Name", name);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully set the item's name to " + colorize(name));
    }

    public void setMaterial(CommandSender player, MoreItemsMaterial moreItemsMaterial) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // A material that did not resolve is rejected before anything is written.
        if (moreItemsMaterial == null || moreItemsMaterial.getMaterial() == null) {
            player.sendMessage(ChatColor.RED + "Such a material does not exist!");
            return;
        }
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Material", moreItemsMaterial.toString());
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully set the item's material to " + moreItemsMaterial.getMaterial().toString());
    }

    public void giveItem(CommandSender player, Player target) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // Builds a fresh one-item stack from the config. addItem may merge it into similar stacks
        // the target already holds.
        setupItem();
        target.getInventory().addItem(itemStack);
        target.updateInventory();
        if (player != null)
            player.sendMessage(ChatColor.GREEN + "Successfully gave the item to " + target.getDisplayName());
    }

    public void giveItem(CommandSender player, Player target, int amount) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        setupItem();
        // The sender message goes out before the loop runs.
        if (player != null)
            player.sendMessage(ChatColor.GREEN + "Successfully gave " + amount + "x of the item to " + target.getDisplayName());


        // Adds one stack per iteration, so amount 0 or less gives nothing.
        while (amount > 0) {
            amount--;
            target.getInventory().addItem(itemStack);
            target.updateInventory();
        }
    }

    public void giveItemAtInt(Player target, int slot){
        // The slot is overwritten with a freshly built stack, whatever it held before.
        setupItem();
        target.getInventory().setItem(slot, itemStack);
        target.updateInventory();
    }

    public void setItemAtInt(Inventory inventory, int slot, ItemStack itemStack){
        // The passed stack itself is rebuilt in place before being put into the slot.
        setupFromExistingItem(itemStack);
        inventory.setItem(slot, itemStack);
    }

    public void saveConfig() {
        try {
            // An IOException is only printed. Callers carry on, and the change stays in memory
            // even if saving failed.
            itemConfigManager.saveItemsConfig();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts a string to a colour coded string
     *
     * @param message String argument
     * @return Coloured string
     */
    private String colorize(String message) {
        // translateAlternateColorCodes turns & followed by a code character into the section-sign
        // form, so "&aHi" becomes green "Hi". The replacements after it target the bold,
        // underline, strikethrough, italic and magic codes.
        return ChatColor.translateAlternateColorCodes('&', message).replaceAll("&l", "" + ChatColor.BOLD).replaceAll("&n", "" + ChatColor.UNDERLINE).replaceAll("&m", "" + ChatColor.STRIKETHROUGH).replaceAll("&o", "" + ChatColor.ITALIC).replaceAll("&k", "" + ChatColor.MAGIC);
    }


    public ItemStack getItemStack() {
        // Null until a setup method has run for an existing item.
        return itemStack;
    }

    /**
     * Updates every slot of the player's inventory that holds this item
     *
     * @param player Player to update item to
     */
    public void updateItemForPlayer(Player player) {
        // For each slot holding a MoreItems item with this identifier, a separate manager rebuilds
        // the slot's stack in place from the config. If this manager already holds a built stack,
        // that stack is given the slot's amount and put into the slot instead.
        for (int i = 0; i < player.getInventory().getContents().length; i++) {
            if (player.getInventory().getItem(i) != null){
                MoreItemsItem moreItemsItem = MoreItemsItem.castToMoreItem(player.getInventory().getItem(i));
                if (moreItemsItem != null) {
                    if (moreItemsItem.getItemStack() != null) {
                        ItemManager itemManager = new ItemManager(moreItemsItem);
                        String itemIdentifierAtSlot = MoreItemsItem.getIdentifierFromItem(player.getInventory().getItem(i));
                        if (itemIdentifierAtSlot.equals(itemName)) {
                            itemManager.setupFromExistingItem(player.getInventory().getItem(i));
                            if (itemStack != null) {
                                itemStack.setAmount(player.getInventory().getItem(i).getAmount());
                                player.getInventory().setItem(i, itemStack);
                            }
                            player.updateInventory();
                        }
                    }
                }
            }
        }
        player.updateInventory();
    }

    public static void updateItemsForPlayer(Player player) {

        // Refreshes every MoreItems item the player holds, whatever its identifier. Each such
        // stack triggers another scan of the whole inventory, so the work grows with the square of
        // the inventory size.
        for (ItemStack itemStack : player.getInventory().getContents()) {
            if (itemStack != null) {
                MoreItemsItem moreItemsItem = MoreItemsItem.castToMoreItem(itemStack);
                if (moreItemsItem != null) {
                    if (moreItemsItem.getItemStack() != null) {
                        ItemManager itemManager = new ItemManager(moreItemsItem);
                        for (int i = 0; i < player.getInventory().getContents().length; i++) {
                            if (player.getInventory().getItem(i) != null) {
                                // isSimilar ignores stack size, so every slot holding the same
                                // stack is rebuilt in place, keeping its amount and durability.
                                if (player.getInventory().getItem(i).isSimilar(itemStack)) {
                                    itemManager.setupFromExistingItem(player.getInventory().getItem(i));
                                }
                            }
                        }
                        player.updateInventory();
                    }
                }
            }
        }
    }


    /**
     * Updates the MoreItems items of the player while keeping their durability
     *
     * @param player   Player to update item to
     */
    public static void updateItemForPlayerWithDurability(Player player) {
        // For each MoreItems stack in the contents array, that stack is rebuilt by
        // setupFromExistingItem, which keeps its durability line. It is then given each similar
        // slot's amount and placed into that slot.
        for (ItemStack itemStack : player.getInventory().getContents()) {
            if (itemStack != null) {
                MoreItemsItem moreItemsItem = MoreItemsItem.castToMoreItem(itemStack);
                if (moreItemsItem != null) {
                    ItemManager itemManager = new ItemManager(moreItemsItem);
                    for (int i = 0; i < player.getInventory().getContents().length; i++) {
                        if (player.getInventory().getItem(i) != null) {
                            if (player.getInventory().getItem(i).isSimilar(itemStack)) {
                                itemManager.setupFromExistingItem(itemStack);
                                itemStack.setAmount(player.getInventory().getItem(i).getAmount());
                                player.getInventory().setItem(i, itemStack);
                                player.updateInventory();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Replaces the first space after every 30 characters with a line break
     *
     * @param string The string to convert
     * @return String with line breaks
     */
    public String converToMultipleLines(String string) {
        StringBuilder sb = new StringBuilder(string);
        int i = 0;
        // Each search starts 30 characters past the previous break, and the first at index 30
        // because i begins at 0. With spaces at 28, 33, 61 and 66, breaks go in at 33 and then 66.
        while ((i = sb.indexOf(" ", i + 30)) != -1) {
            sb.replace(i, i + 1, "\n");

        }
        return sb.toString();
    }

    public void updateItemForPlayers() {
        // Refreshes only this item's stacks in each player's inventory. The setters above call it
        // after saving so held copies match the new config.
        for (Player player : MoreItems.getOnlinePlayers()) {
            updateItemForPlayer(player);
        }
    }

    public static void updateItemsForPlayers() {

        // Refreshes all MoreItems items for each player, using the identifier of each held stack
        // rather than this manager's.
        for (Player player : MoreItems.getOnlinePlayers()) {
            updateItemsForPlayer(player);
        }


    }

    public static void updateItemForPlayersWithDurability() {
        // Applies updateItemForPlayerWithDurability to each player, so every held MoreItems item
        // is rebuilt with its durability line kept.
        for (Player player : MoreItems.getOnlinePlayers()) {
            updateItemForPlayerWithDurability(player);
        }
    }

}
