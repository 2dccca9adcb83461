package me.cyvirel.moreitems.Managers.ItemManage;

import static me.cyvirel.moreitems.MoreItems.plugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.cyvirel.moreitems.Crafting.CraftingMaterial;
import me.cyvirel.moreitems.Crafting.CraftingRecipe;
import me.cyvirel.moreitems.Crafting.RecipeList;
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
 * The class for core Item functionality.
 */
public class ItemManager {
    /**
     * All getters read the items config on every call. Only the last built stack and meta are held
     * in fields.
     */
    ItemConfigManager itemConfigManager = new ItemConfigManager();
    private String itemName;
    private ItemStack itemStack;
    private ItemMeta itemMeta;
    private String itemPath;

    /**
     * The item manager. Class for core Item functionality.
     *
     * @param moreItemsItem The MoreItems Item
     */
    public ItemManager(MoreItemsItem moreItemsItem) {
        this.itemName = moreItemsItem.getIdentifier();
        // itemPath ends with a dot so that key names can be appended directly. For example,
        // identifier "sword" gives "MoreItems.sword." and then "MoreItems.sword.Lore".
        itemPath = "MoreItems." + itemName + ".";
    }

    /**
     * The item manager. Class for core Item functionality.
     *
     * @param identifier The string identifier of the item.
     */
    public ItemManager(String identifier) {
        this.itemName = identifier;
        itemPath = "MoreItems." + itemName + ".";
    }

    /**
     * Builds a new stack of amount 1 from the config and replaces itemStack and itemMeta. When the
     * identifier has no config entry it returns at once and both fields keep their previous
     * values. The resulting lore layout is generated lines, configured lore, miscellaneous lines,
     * the durability line if any, and finally the hidden identifier.
     */
    public void setupItem() {
        if (!itemExists(itemName)) {
            return;
        }
        MoreItemsMaterial moreItemsMaterial = getMoreItemsMaterial();
        this.itemStack = new ItemStack(moreItemsMaterial.getMaterial(), 1, (short) moreItemsMaterial.getData());
        this.itemMeta = itemStack.getItemMeta();
        if (itemConfigManager.getItemsConfig().getBoolean(itemPath + "Unbreakable")) {
            try {
                // The spigot() accessor does not exist on a plain CraftBukkit server and throws
                // NoSuchMethodError there. The item is then built without the unbreakable flag and
                // only a warning is logged.
                itemMeta.spigot().setUnbreakable(true);
            } catch (NoSuchMethodError exception) {
                plugin.getLogger().warning("Item can only be unbreakable if running Spigot!");
            }
        }
        this.itemMeta.setDisplayName(getDisplayName());
        List<String> lore = itemConfigManager.getItemsConfig().getStringList(itemPath + "Lore");
        // Every add(0, ...) pushes earlier lines down. The finished lore therefore reads from the
        // top: Armor, Damage, power descriptions (last power first), Level, and then the
        // configured Lore lines.
        if (requiresLevel()) {
            lore.add(0, plugin.getLanguageConfigManager().getMessage(Messages.LEVEL).replaceAll("%level%", getLevel() + ""));
        }
        if (plugin.getConfig().getBoolean("displayPowersInDescription")) {
            for (String power : getPowers()) {
                // Power entries have the form Name-event-args. The first segment picks the power
                // and the second names the EventType, so each entry needs at least two segments.
                // The whole split array is passed to description.
                String[] array = power.split("-");
                Power configPower = plugin.getPowerManager().getPower(array[0]);
                for (Power pwr : plugin.getPowerManager().powers) {
                    // A line is produced only when the looked-up power is the same object as an
                    // entry of the registry list. A name getPower does not resolve adds nothing,
                    // and neither does an event getEventType does not know.
                    if (configPower == pwr && getEventType(array[1]) != null) {
                        // A power with an empty description adds no lore line. In other
                        // descriptions %event% is replaced with the event's display name.
                        if (!pwr.description(getEventType(array[1]), array).isEmpty()) {
                            lore.add(0,
                                    ChatColor.GREEN + colorize(pwr.description(getEventType(array[1]), array).replaceAll("%event%", getEventType(array[1]).getName())));
                        }
                    }
                }
            }
        }
        // Damage is shown as a single number when min equals max, for example "Damage: 7".
        // Otherwise it is shown as a range, for example "Damage: 5-9".
        if (getDamage("min") != -1 && getDamage("max") != -1) {
            if (getDamage("min") == getDamage("max")) {
                lore.add(0, ChatColor.DARK_GRAY + "Damage: " + ChatColor.RED + getDamage("min"));
            } else if (getDamage("min") != getDamage("max")) {
                lore.add(0, ChatColor.DARK_GRAY + "Damage: " +
                        ChatColor.RED + getDamage("min") +
                        ChatColor.DARK_GRAY + "-" +
                        ChatColor.RED + getDamage("max"));
            }
        }
        // An armor value of 0, whether set or missing, adds no lore line.
        if (getArmor() != 0) {
            lore.add(0, ChatColor.DARK_GRAY + "Armor: " +
                    ChatColor.RED + getArmor());
        }
        // Miscellaneous lines are appended, so they sit below the configured lore, headed by the
        // title line.
        if (plugin.getConfig().getBoolean("displayMiscellaneousInDescription") && !getMiscellaneousList().isEmpty()) {
            lore.add(plugin.getLanguageConfigManager().getMessage(Messages.MISCELLANEOUSTITLE));
            for (String misc : getMiscellaneousList()) {
                String[] array = misc.split("-");
                Miscellaneous configMiscellaneous = MiscellaneousManager.getMiscellaneous(array[0]);
                for (Miscellaneous misce : MiscellaneousManager.miscellaneouses) {
                    if (configMiscellaneous == misce) {
                        lore.add(colorize(plugin.getLanguageConfigManager().getMessage(Messages.MISCELLANEOUSPREFIX) + misce.description(array)));
                    }
                }
            }
        }
        // Only the lines gathered so far pass through & translation. The durability and identifier
        // lines added afterwards are built from ChatColor values and are not translated.
        for (int i = 0; i < lore.size(); i++) {
            lore.set(i, ChatColor.translateAlternateColorCodes('&', lore.get(i)));
        }
        // A configured durability of 0 means no durability line and no change to the stack's
        // damage.
        if (getDurability() == 0) {

        } else {
            lore.add(ChatColor.DARK_GRAY + "Durability: " + ChatColor.RED + getDurability() +
                    ChatColor.DARK_GRAY + "/" + ChatColor.RED + getDurability());
            if (getDurability() < this.itemStack.getType().getMaxDurability()) {
                // Bukkit durability counts damage taken. Setting it to the material maximum minus
                // the custom value makes the vanilla bar show the custom amount as remaining. For
                // example, a material with a maximum of 250 and a custom durability of 100 gets
                // damage 150. A custom value at or above the material maximum leaves the stack
                // undamaged.
                this.itemStack.setDurability((short) (this.itemStack.getType().getMaxDurability() - getDurability()));
            }
        }
        // The identifier is the last lore line, directly after the durability line.
        // setupFromExistingItem depends on that order to find the durability at size() - 2.
        lore.add(convertToInvisibleString(this.itemName));
        this.itemMeta.setLore(lore);
        if (itemConfigManager.getItemsConfig().contains(itemPath + ItemVariables.ENCHANTS.getName())) {
            for (String string : itemConfigManager.getItemsConfig().getStringList(itemPath + ItemVariables.ENCHANTS.getName())) {
                String[] array = string.split("-");
                String enchantName = array[0];
                // Enchant entries have the form NAME-level, for example DAMAGE_ALL-3. An entry
                // whose level is not a number is skipped without a message. The third argument of
                // addEnchant lets the level exceed the enchantment's usual maximum.
                try {
                    int level = Integer.parseInt(array[1]);
                    this.itemMeta.addEnchant(Enchantment.getByName(enchantName), level, true);
                } catch (NumberFormatException ignored) {

                }
            }
        }
        // Flags are not applied at all when isVersion17() is true. Each entry must be an exact
        // ItemFlag constant name, because valueOf throws IllegalArgumentException for anything
        // else.
        if (!plugin.isVersion17() && itemConfigManager.getItemsConfig().contains(itemPath + ItemVariables.ITEM_FLAGS.getName())) {
            for (String string : itemConfigManager.getItemsConfig().getStringList(itemPath + ItemVariables.ITEM_FLAGS.getName())) {
                this.itemMeta.addItemFlags(ItemFlag.valueOf(string));
            }
        }
        // The cast happens only after the stack's type is confirmed as one of the four leather
        // pieces, whose meta is LeatherArmorMeta.
        if (isLeatherArmor(this.itemStack)) {
            LeatherArmorMeta leatherArmorMeta = (LeatherArmorMeta) itemMeta;
            leatherArmorMeta.setColor(getColor());
        }
        this.itemStack.setItemMeta(itemMeta);
    }

    /**
     * Set up an existing item using a {@link org.bukkit.inventory.ItemStack ItemStack} with a {@link org.bukkit.inventory.meta.ItemMeta ItemMeta.}
     *
     * @param existingItem The {@link org.bukkit.inventory.ItemStack ItemStack} which is already in the player's inventory.
     */
    public void setupFromExistingItem(ItemStack existingItem) {
        if (existingItem == null || !existingItem.hasItemMeta()) {
            return;
        }
        if (!itemExists(itemName)) {
            return;
        }
        // From here on the manager works on the caller's stack object itself. Every change below
        // lands on existingItem, not on a copy.
        this.itemStack = existingItem;
        this.itemMeta = itemStack.getItemMeta();
        this.itemMeta.setDisplayName(getDisplayName());
        if (itemConfigManager.getItemsConfig().getBoolean(itemPath + "Unbreakable")) {
            try {
                itemMeta.spigot().setUnbreakable(true);
            } catch (NoSuchMethodError exception) {
                plugin.getLogger().warning("Item can only be unbreakable if running Spigot!");
            }
        }
        MoreItemsMaterial moreItemsMaterial = getMoreItemsMaterial();
        // getData().getData() is the legacy data byte. When the type differs from the configured
        // material, or the data byte does on a material without durability, both are reset. On a
        // tool or armour piece the byte is its wear, which is kept, unless the item has the
        // Unbreakable miscellaneous effect, whose refresh is what repairs it.
        if (moreItemsMaterial.getMaterial() != this.itemStack.getType() || (moreItemsMaterial.getData() != this.itemStack.getData().getData()
                && (this.itemStack.getType().getMaxDurability() == 0 || hasMiscellaneous(MiscellaneousManager.getMiscellaneous("Unbreakable"))))) {
            this.itemStack.setType(moreItemsMaterial.getMaterial());
            this.itemStack.setDurability((short) moreItemsMaterial.getData());
        }
        // The lore already on the stack is read only for its durability line. The rest of the lore
        // is rebuilt from config below.
        List<String> lore = this.itemMeta.getLore();
        List<String> itemConfigLore = itemConfigManager.getItemsConfig().getStringList(itemPath + "Lore");
        boolean resetDurability = false;
        int durability = -1;
        String resetDurabilityString = null;
        String durabilityString = null;
        // The durability line is looked for second from last because setupItem always appends it
        // directly before the identifier line. With one lore line or none there is nothing to
        // read, so a full durability line is built when one is configured.
        if (lore.size() > 1) {
            durabilityString = lore.get(lore.size() - 2);
            try {
                // Reads back the wear left on the item from the line setupItem wrote. With a
                // configured durability of 100, the line is "§8Durability: §c37§8/§c100".
                // Stripping the prefix leaves "37§8/§c100", and stripping "§8/§c100" then leaves
                // "37". If the configured durability has changed since the line was written, the
                // suffix no longer matches and parsing fails. The line is then rebuilt at full
                // value in the catch block.
                durability = Integer.parseInt(durabilityString.replace(ChatColor.DARK_GRAY + "Durability: " + ChatColor.RED, "").replace(ChatColor.DARK_GRAY + "/" + (ChatColor.RED + "" + getDurability()), ""));
            } catch (NumberFormatException numberFormatException) {
                // A configured durability of 0 means no durability line and no wear adjustment.
                if (getDurability() == 0) {
                } else {
                    resetDurabilityString = ChatColor.DARK_GRAY + "Durability: " + ChatColor.RED + getDurability() +
                            ChatColor.DARK_GRAY + "/" + ChatColor.RED + getDurability();
                    resetDurability = true;
                    if (getDurability() < this.itemStack.getType().getMaxDurability()) {
                        this.itemStack.setDurability((short) (this.itemStack.getType().getMaxDurability() - getDurability()));
                    }
                }

            }
        } else if (getDurability() == 0) {

        } else {
            resetDurabilityString = ChatColor.DARK_GRAY + "Durability: " + ChatColor.RED + getDurability() +
                    ChatColor.DARK_GRAY + "/" + ChatColor.RED + getDurability();
            resetDurability = true;
            if (getDurability() < this.itemStack.getType().getMaxDurability()) {
                this.itemStack.setDurability((short) (this.itemStack.getType().getMaxDurability() - getDurability()));
            }
        }
        if (requiresLevel()) {
            itemConfigLore.add(0, plugin.getLanguageConfigManager().getMessage(Messages.LEVEL).replaceAll("%level%", getLevel() + ""));
        }
        if (plugin.getConfig().getBoolean("displayPowersInDescription")) {
            for (String power : getPowers()) {
                String[] array = power.split("-");
                Power configPower = plugin.getPowerManager().getPower(array[0]);
                for (Power pwr : plugin.getPowerManager().powers) {
                    if (configPower == pwr && getEventType(array[1]) != null) {
                        if (!pwr.description(getEventType(array[1]), array).isEmpty()) {
                            itemConfigLore.add(0, ChatColor.GREEN + colorize(pwr.description(getEventType(array[1]), array).replaceAll("%event%", getEventType(array[1]).getName())));
                        }
                    }
                }
            }
        }
        if (getDamage("min") != -1 && getDamage("max") != -1) {
            if (getDamage("min") == getDamage("max")) {
                itemConfigLore.add(0, ChatColor.DARK_GRAY + "Damage: " + ChatColor.RED + getDamage("min"));
            } else if (getDamage("min") != getDamage("max")) {
                itemConfigLore.add(0, ChatColor.DARK_GRAY + "Damage: " +
                        ChatColor.RED + getDamage("min") +
                        ChatColor.DARK_GRAY + "-" +
                        ChatColor.RED + getDamage("max"));
            }
        }
        if (getArmor() != 0) {
            itemConfigLore.add(0, ChatColor.DARK_GRAY + "Armor: " +
                    ChatColor.RED + getArmor());
        }
        if (plugin.getConfig().getBoolean("displayMiscellaneousInDescription") && !getMiscellaneousList().isEmpty()) {
            itemConfigLore.add(plugin.getLanguageConfigManager().getMessage(Messages.MISCELLANEOUSTITLE));
            for (String misc : getMiscellaneousList()) {
                String[] array = misc.split("-");
                Miscellaneous configMiscellaneous = MiscellaneousManager.getMiscellaneous(array[0]);
                for (Miscellaneous misce : MiscellaneousManager.miscellaneouses) {
                    if (configMiscellaneous == misce) {
                        itemConfigLore.add(colorize(plugin.getLanguageConfigManager().getMessage(Messages.MISCELLANEOUSPREFIX) + misce.description(array)));
                    }
                }
            }
        }
        for (int i = 0; i < itemConfigLore.size(); i++) {
            itemConfigLore.set(i, ChatColor.translateAlternateColorCodes('&', itemConfigLore.get(i)));
        }
        // A value other than -1 means the old durability line parsed. It is carried over unchanged
        // so the wear shown survives the rebuild.
        if (durability != -1) {
            itemConfigLore.add(durabilityString);
        }
        if (resetDurability) {
            itemConfigLore.add(resetDurabilityString);
        }
        itemConfigLore.add(convertToInvisibleString(this.itemName));
        this.itemMeta.setLore(itemConfigLore);
        if (itemConfigManager.getItemsConfig().contains(itemPath + ItemVariables.ENCHANTS.getName())) {
            for (Enchantment enchantment : this.itemMeta.getEnchants().keySet()) {
                this.itemMeta.removeEnchant(enchantment);
            }
            for (String string : itemConfigManager.getItemsConfig().getStringList(itemPath + ItemVariables.ENCHANTS.getName())) {
                String[] array = string.split("-");
                String enchantName = array[0];
                try {
                    int level = Integer.parseInt(array[1]);
                    this.itemMeta.addEnchant(Enchantment.getByName(enchantName), level, true);
                } catch (NumberFormatException ignored) {

                }
            }
        }
        if (!plugin.isVersion17() && itemConfigManager.getItemsConfig().contains(itemPath + ItemVariables.ITEM_FLAGS.getName())) {
            this.itemMeta.removeItemFlags(ItemFlag.values());
            for (String string : itemConfigManager.getItemsConfig().getStringList(itemPath + ItemVariables.ITEM_FLAGS.getName())) {
                this.itemMeta.addItemFlags(ItemFlag.valueOf(string));
            }
        }
        if (isLeatherArmor(itemStack)) {
            LeatherArmorMeta leatherArmorMeta = (LeatherArmorMeta) itemMeta;
            leatherArmorMeta.setColor(getColor());
        }
        itemStack.setAmount(existingItem.getAmount());
        this.itemStack.setItemMeta(itemMeta);
    }

    /**
     * Creates a non-existing item and adds the items name to the config under the "MoreItems" ConfigurationSection.
     *
     * @param player The command sender.
     */
    public void createNonExistingItem(CommandSender player) {
        if (itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item already exists!");
            return;
        }
        // New items start as a wooden sword named "Wooden Sword". Writing the Material key creates
        // the MoreItems section for the identifier, which itemExists checks.
        this.itemStack = new ItemStack(Material.WOOD_SWORD);
        this.itemMeta = itemStack.getItemMeta();
        itemConfigManager.getItemsConfig().set(itemPath + ItemVariables.MATERIAL.getName(), "WOOD_SWORD");
        itemConfigManager.getItemsConfig().set(itemPath + ItemVariables.NAME.getName(), "Wooden Sword");
        saveConfig();
        player.sendMessage(ChatColor.GREEN + "Successfully created the item!");
        player.sendMessage(ChatColor.BLUE + "Now use some of the other commands like /mi name <Identifier> <Display Name> or /mi lore <identifier> <line> <text>");
    }

    /**
     * Checks whether this MoreItems Item exists in the config.
     *
     * @return Returns true if the item exists and false if it does not.
     */
    public boolean exists() {
        return itemExists(itemName);
    }

    /**
     * Adds a set effect to the item.
     *
     * @param setName The name of the Set Effect.
     * @param items   A list of items within the set effect.
     */
    public void addSetEffect(String setName, List<String> items) {
        itemConfigManager.getItemsConfig().set(itemPath + "SetEffects." + setName + ".Items", items);
        saveConfig();
    }

    /**
     * Returns a set effect if the item has the specified string.
     *
     * @param setName The name of the set effect to be retrieved.
     * @return Returns a string list of the set effect with the specified name.
     * Returns null if the set effect does not exist.
     */
    public List<String> getSetEffect(String setName) {
        if (itemConfigManager.getItemsConfig().contains(itemPath + "SetEffects." + setName)) {
            return itemConfigManager.getItemsConfig().getStringList(itemPath + "SetEffects." + setName);
        }
        return null;
    }

    /**
     * Returns a list of items that is within a set effect.
     *
     * @param setName The name of the set effect to be retrieved.
     * @return Returns a list of items that is within a set effect. Returns null if the set effect does not exist.
     */
    public List<String> getSetEffectItems(String setName) {
        if (itemConfigManager.getItemsConfig().contains(itemPath + "SetEffects." + setName + ".Items")) {
            return itemConfigManager.getItemsConfig().getStringList(itemPath + "SetEffects." + setName + ".Items");
        }
        return null;
    }

    /**
     * Return a list of powers within a set effect.
     *
     * @param setName The name of the set effect to be retrieved.
     * @return Returns a list of powers that is within a set effect. Returns an empty list if the set effect has no powers.
     */
    public List<String> getSetEffectPowers(String setName) {
        if (itemConfigManager.getItemsConfig().contains(itemPath + "SetEffects." + setName + ".Powers")) {
            return itemConfigManager.getItemsConfig().getStringList(itemPath + "SetEffects." + setName + ".Powers");
        }
        return new ArrayList<>();
    }

    /**
     * Returns the Display Name of the item.
     *
     * @return String A string of the Display Name.
     */
    public String getDisplayName() {
        if (itemConfigManager.getItemsConfig().getString(itemPath + ItemVariables.NAME.getName()) != null) {
            return colorize(itemConfigManager.getItemsConfig().getString(itemPath + ItemVariables.NAME.getName()));
        } else {
            return "ITEM NAME NOT FOUND";
        }
    }

    /**
     * Returns the {@link MoreItemsMaterial MoreItemsMaterial} of the MoreItems Item.
     *
     * @return The {@link MoreItemsMaterial MoreItemsMaterial} of the MoreItems Item.
     */
    public MoreItemsMaterial getMoreItemsMaterial() {
        if (itemConfigManager.getItemsConfig().getString(itemPath + ItemVariables.MATERIAL.getName()) != null) {
            return MoreItemsMaterial.toMoreItemsMaterial(itemConfigManager.getItemsConfig().getString(itemPath + ItemVariables.MATERIAL.getName()));
        } else {
            return new MoreItemsMaterial(Material.WOOD_SWORD);
        }
    }

    /**
     * Returns the color of the item.
     *
     * @return Color The color of the item.
     */
    public Color getColor() {
        // The stored value is a packed 0xRRGGBB integer. For example, 16711680 (0xFF0000) gives
        // pure red. An item with no Color key reads 0 and is coloured black. Color.fromRGB rejects
        // values above 0xFFFFFF with an IllegalArgumentException.
        return Color.fromRGB(itemConfigManager.getItemsConfig().getInt(itemPath + ItemVariables.COLOR.getName()));
    }

    /**
     * Sets the color of a leather armored MoreItems item.
     *
     * @param sender The command sender.
     * @param col    The color number to set the RBG color to.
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
        itemConfigManager.getItemsConfig().set(itemPath + ItemVariables.COLOR.getName(), col);
        saveConfig();
        updateItemForPlayers();
        sender.sendMessage(ChatColor.GREEN + "Successfully set color for item " + itemName);
    }

    /**
     * Checks whether an item is leather armor.
     *
     * @return Returns true if the item is leather armor and returns false if the item is not leather armor.
     */
    public boolean isLeatherArmor() {
        Material[] leather = new Material[]{
                Material.LEATHER_CHESTPLATE,
                Material.LEATHER_HELMET,
                Material.LEATHER_LEGGINGS,
                Material.LEATHER_BOOTS
        };
        for (Material leatherArmor : leather) {
            if (getMoreItemsMaterial().getMaterial() == leatherArmor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether an {@link org.bukkit.inventory.ItemStack ItemStack} is leather armor.
     *
     * @param itemStack The {@link org.bukkit.inventory.ItemStack ItemStack} to be checked for leather armor.
     * @return Returns true if the item is leather armor and returns false if the item is not leather armor.
     */
    public boolean isLeatherArmor(ItemStack itemStack) {
        Material[] leather = new Material[]{
                Material.LEATHER_CHESTPLATE,
                Material.LEATHER_HELMET,
                Material.LEATHER_LEGGINGS,
                Material.LEATHER_BOOTS
        };
        for (Material leatherArmor : leather) {
            if (itemStack.getType() == leatherArmor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the durability of a Custom MoreItems item.
     *
     * @param sender     The command sender.
     * @param durability The number to set the durability of the item to.
     */
    public void setDurability(CommandSender sender, int durability) {
        if (!itemExists(itemName)) {
            sender.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        itemConfigManager.getItemsConfig().set(itemPath + "Durability", durability);
        saveConfig();
        updateItemForPlayers();
        sender.sendMessage(ChatColor.GREEN + "Successfully set the durability to " + durability + " for item " + itemName);
    }

    /**
     * Returns the durability of a Custom MoreItems item.
     *
     * @return Returns the durability of the item.
     */
    public int getDurability() {
        if (itemConfigManager.getItemsConfig().contains(itemPath + ItemVariables.DURABILITY.getName())) {
            return itemConfigManager.getItemsConfig().getInt(itemPath + ItemVariables.DURABILITY.getName());
        }
        return 0;
    }

    /**
     * Sets an item to be unbreakable.
     *
     * @param unbreakable (Boolean) Set to true to set the item unbreakable, or false to not.
     */
    public void setUnbreakable(boolean unbreakable) {
        if (!itemExists(itemName)) {
            return;
        }
        itemConfigManager.getItemsConfig().set(itemPath + "Unbreakable", unbreakable);
        saveConfig();
        updateItemForPlayers();
    }

    /**
     * Checks whether an item has a {@link me.cyvirel.moreitems.Miscellaneous.Miscellaneous Miscellaneous.}
     *
     * @param miscellaneous The {@link me.cyvirel.moreitems.Miscellaneous.Miscellaneous Miscellaneous.} one wishes to see if an item has.
     * @return Returns true if the item has the miscellaneous and false if it does not.
     */
    public boolean hasMiscellaneous(Miscellaneous miscellaneous) {
        for (String string : getMiscellaneousList()) {
            // A case-sensitive prefix match on the class simple name. getMiscellaneousArgs
            // compares the first segment ignoring case instead.
            if (string.startsWith(miscellaneous.getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the recipe from the server when called.
     */
    public void removeRecipe() {
        setupItem();
        Iterator<Recipe> it = Bukkit.getServer().recipeIterator();
        while (it.hasNext()) {
            Recipe recipe = it.next();
            if (recipe != null) {
                // setupItem has just run, so results are compared with a stack built from the
                // current config. A server recipe whose result differs in meta or amount stays
                // registered.
                if (recipe.getResult().equals(itemStack)) {
                    it.remove();
                }
            }
        }
        // The plugin's own shaped recipe list is pruned with the same equality rule.
        Iterator<CraftingRecipe> iterator = RecipeList.getShapedRecipes().iterator();
        while (iterator.hasNext()) {
            CraftingRecipe shapedRecipe = iterator.next();
            if (shapedRecipe != null) {
                if (shapedRecipe.getOutput().equals(itemStack)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns a {@link me.cyvirel.moreitems.Crafting.CraftingMaterial CraftingMaterial} of one of the slots within a MoreItems Item Crafting Recipe.
     *
     * @param slot The slot of the recipe you want to get. (Max is 8)
     * @return returns a {@link me.cyvirel.moreitems.Crafting.CraftingMaterial CraftingMaterial}
     */
    public CraftingMaterial getRecipe(int slot) {
        return CraftingMaterial.fromString(itemConfigManager.getItemsConfig().getString(itemPath + "Crafting." + slot));
    }

    /**
     * Deletes the MoreItems Item crafting recipe from the config but does not remove the recipe from the server.
     */
    public void deleteCraftingRecipe() {
        if (!itemConfigManager.getItemsConfig().contains(itemPath + ItemVariables.CRAFTING.getName())) {
            return;
        }
        // Slots 0 to 8 are the nine cells of a 3x3 crafting grid.
        for (int i = 0; i < 9; i++) {
            itemConfigManager.getItemsConfig().set(itemPath + ItemVariables.CRAFTING.getName() + "." + i, null);
        }
        saveConfig();
    }

    /**
     * Set's one of the slots of a MoreItems Item Crafting Recipe. (does not override the recipe on the server.)
     *
     * @param player             The command sender.
     * @param itemSlot           The slot in the recipe to be changed.
     * @param craftingMaterial The {@link me.cyvirel.moreitems.Crafting.CraftingMaterial CraftingMaterial} to be set to the recipe.
     */
    public void setItemRecipe(CommandSender player, int itemSlot, CraftingMaterial craftingMaterial) {
        if (craftingMaterial.getItemIdentifier() == null) {
            // A plain material is stored by type name only, so its data value and amount are not
            // kept. A reference to another MoreItems item is stored through
            // CraftingMaterial.toString().
            itemConfigManager.getItemsConfig().set(itemPath + ItemVariables.CRAFTING.getName() + "." + itemSlot,
                    craftingMaterial.getItemStack().getType().toString());
            player.sendMessage(ChatColor.GREEN + "Successfully set slot " + itemSlot + " to " + craftingMaterial.getItemStack().getType().toString());
            saveConfig();
            return;
        }
        itemConfigManager.getItemsConfig().set(itemPath + ItemVariables.CRAFTING.getName() + "." + itemSlot, craftingMaterial.toString());
        saveConfig();
        player.sendMessage(ChatColor.GREEN + "Successfully set slot " + itemSlot + " to item " + craftingMaterial.toString());
    }

    /**
     * Returns the material of one of the slots within a MoreItems Item Furnace recipe.
     *
     * @param slot The slot of the recipe you want to get.
     * @return Returns the {@link MoreItemsMaterial MoreItemsMaterial} at the slot.
     */
    public MoreItemsMaterial getFurnaceRecipe(int slot) {
        return MoreItemsMaterial.toMoreItemsMaterial(itemConfigManager.getItemsConfig().getString(itemPath + ItemVariables.FURNACE.getName() + "." + slot));
    }

    /**
     * Deletes the MoreItems Item Furnace recipe from the config but does not remove the recipe from the server.
     */
    public void deleteFurnaceRecipe() {
        if (!itemConfigManager.getItemsConfig().contains(itemPath + "Furnace")) {
            return;
        }
        itemConfigManager.getItemsConfig().set(itemPath + "Furnace", null);
        saveConfig();
    }

    /**
     * Set's one of the slots of a MoreItems Item Furnace Recipe and sets up the furnace recipe.
     *
     * @param player       The command sender.
     * @param itemSlot     The slot in the recipe to be changed.
     * @param moreItemsMaterial The {@link MoreItemsMaterial MoreItemsMaterial} to be set to the recipe.
     */
    public void setFurnaceRecipe(CommandSender player, int itemSlot, MoreItemsMaterial moreItemsMaterial) {
        // A material that does not resolve to a Bukkit material is ignored without a message.
        if (moreItemsMaterial.getMaterial() == null) {
            return;
        }
        itemConfigManager.getItemsConfig().set(itemPath + "Furnace." + itemSlot, moreItemsMaterial.toString());
        saveConfig();
        player.sendMessage(ChatColor.GREEN + "Successfully set slot " + itemSlot + " to item " + moreItemsMaterial.toString());
        // Unlike crafting slots, the furnace recipe is registered with the server right after
        // saving, in place of the old one; the shaped recipe removed with it is registered again.
        removeRecipe();
        plugin.setupCraftingRecipe(itemName);
        plugin.setupFurnaceRecipe(itemName);
    }

    /**
     * Returns the required level of a MoreItems Item.
     *
     * @return Returns the required level of a MoreItems Item, or 0 if none is set.
     */
    public int getLevel() {
        return itemConfigManager.getItemsConfig().getInt(itemPath + "requiredLevel");
    }

    /**
     * Checks whether the player has the required level if the item requires a level.
     * If the item does not require a level, the result is true.
     *
     * @param player The player to be checked for the required level.
     * @return Returns true if the player has the required level and false if they don't.
     */
    public boolean hasLevel(Player player) {
        if (requiresLevel()) {
            // Compares the player's experience level with requiredLevel inclusively. For example,
            // level 10 meets a requirement of 10.
            return player.getLevel() >= itemConfigManager.getItemsConfig().getInt(itemPath + "requiredLevel");
        }
        return true;
    }

    /**
     * Checks whether a certain MoreItems item requires a level.
     *
     * @return Returns true if the item requires a level and false if the item does not.
     */
    public boolean requiresLevel() {
        return itemConfigManager.getItemsConfig().contains(itemPath + "requiredLevel");
    }

    /**
     * Sets a required level for a MoreItems Item.
     *
     * @param player The command sender.
     * @param level  The level to be set.
     */
    public void setLevel(CommandSender player, int level) {
        if (!exists()) {
            return;
        }
        itemConfigManager.getItemsConfig().set(itemPath + "requiredLevel", level);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully set the required level to " + level);
    }

    /**
     * Checks whether a player has permission for a MoreItems Item if the item requires permission.
     * If the item does not require permission, the result is true.
     *
     * @param player The player to be checked for permission.
     * @return Returns true if the player has permission for the item and false if the player does not.
     */
    public boolean hasPermission(Player player) {
        if (requiresPermission()) {
            // The permission node is MoreItems.use followed by the identifier, for example
            // MoreItems.use.sword.
            return player.hasPermission("MoreItems.use." + this.itemName);
        }
        return true;
    }

    /**
     * Returns whether the MoreItems Item requires permission. If "itemsRequirePermission" is set to true in the config,
     * it returns true, otherwise it uses the item's "requirePermission" value. By default, this value is false.
     *
     * @return Returns true if the MoreItems Item requires permission, or false if it doesn't.
     */
    public boolean requiresPermission() {
        // The global "itemsRequirePermission" setting overrides a per-item value of false.
        if (plugin.getConfig().getBoolean("itemsRequirePermission")) {
            return true;
        }
        if (!itemConfigManager.getItemsConfig().contains(itemPath + "requirePermission")) {
            return false;
        }
        return itemConfigManager.getItemsConfig().getBoolean(itemPath + "requirePermission");
    }

    /**
     * Sets whether a MoreItems Item requires permission or not to use. The value will be in place of
     * Config.getBoolean(itemPath + "requirePermission");
     *
     * @param player  The command sender.
     * @param require A boolean value of whether or not the item should require permission to use.
     */
    public void setRequirePermissions(CommandSender player, boolean require) {
        if (!exists()) {
            return;
        }
        itemConfigManager.getItemsConfig().set(itemPath + "requirePermission", require);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully set requirePermission to " + require);
    }

    /**
     * Allows a way to allow the MoreItems Item to be soul bound or not. Uses the boolean value soulbound.
     *
     * @param player    The command sender.
     * @param soulbound A boolean value which determines whether the MoreItems Item should be soul-bound or not.
     */
    public void setSoulbound(Player player, boolean soulbound) {
        itemConfigManager.getItemsConfig().set(itemPath + "Soulbound", soulbound);
        saveConfig();
        player.sendMessage(ChatColor.GREEN + "Successfully set soulbound to " + soulbound);
    }

    /**
     * Gets an {@link me.cyvirel.moreitems.Managers.EventType EventType} from the incoming string name.
     *
     * @param name The string name of the {@link me.cyvirel.moreitems.Managers.EventType EventType}.
     * @return Returns an {@link me.cyvirel.moreitems.Managers.EventType EventType} enum if the string is valid.
     * Otherwise, it returns null and sends a message to the console.
     */
    public EventType getEventType(String name) {
        try {
            // The name is upper-cased first, so lower-case config entries still match. For an
            // unknown name, null is returned and the stack trace goes to standard output rather
            // than the plugin logger.
            return EventType.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException ex) {
            System.out.println("Flaw in converting String to EventType! ");
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Checks whether a certain MoreItems item is armor.
     *
     * @return Returns true if the item is armor and returns false if the item is not armor.
     */
    public boolean isArmor() {
        Material[] armors = new Material[]{
                Material.LEATHER_BOOTS, Material.LEATHER_LEGGINGS,
                Material.LEATHER_CHESTPLATE, Material.LEATHER_HELMET,

                Material.IRON_BOOTS, Material.IRON_LEGGINGS,
                Material.IRON_CHESTPLATE, Material.IRON_HELMET,

                Material.GOLD_BOOTS, Material.GOLD_LEGGINGS,
                Material.GOLD_CHESTPLATE, Material.GOLD_HELMET,

                Material.DIAMOND_BOOTS, Material.DIAMOND_LEGGINGS,
                Material.DIAMOND_CHESTPLATE, Material.DIAMOND_HELMET
        };
        for (Material armor : armors) {
            if (getMoreItemsMaterial().getMaterial() == armor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a list of powers of a MoreItems Item.
     *
     * @return Returns a list of powers of a MoreItems Item.
     */
    public List<String> getPowers() {
        return itemConfigManager.getItemsConfig().getStringList(itemPath + "Powers");
    }

    /**
     * Returns a list of potion effect types that the MoreItems Item has.
     *
     * @return Returns a list of potion effect types that the MoreItems Item has.
     */
    public List<PotionEffectType> getPotionEffectPowers() {
        List<String> powers = getPowers();
        List<PotionEffectType> potionEffectTypes = new ArrayList<>();
        if (!potionEffectTypes.isEmpty()) {
            potionEffectTypes.clear();
        }
        for (int i = 0; i < powers.size(); i++) {
            if (powers.get(i).startsWith("PotionEffect")) {
                String[] array = powers.get(i).split("-");
                // Potion power entries have the form PotionEffect-event-TYPE, with the potion type
                // as the third segment. getByName returns null for an unknown name, and that null
                // is added to the list as it is.
                PotionEffectType potionEffectType = PotionEffectType.getByName(array[2]);
                potionEffectTypes.add(potionEffectType);
            }
        }
        return potionEffectTypes;
    }

    /**
     * Removes a power from a MoreItems Item.
     *
     * @param sender      The command sender.
     * @param exactPower The power to be removed from the MoreItems Item.
     */
    public void removePower(CommandSender sender, String exactPower) {
        if (!itemExists(itemName)) {
            sender.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains(itemPath + "Powers")) {
            sender.sendMessage(ChatColor.RED + "That item has no Powers!");
            return;
        }
        List<String> powers = itemConfigManager.getItemsConfig().getStringList(itemPath + "Powers");
        // List.remove drops only the first exact match. Any duplicate entries with the same text
        // remain.
        powers.remove(exactPower);
        itemConfigManager.getItemsConfig().set(itemPath + "Powers", powers);
        saveConfig();
        updateItemForPlayers();
    }

    /**
     * Removes one occurrence of exactString from the first list that contains it. The lists are
     * checked in the order Powers, Miscellaneous, BlockDrops, Drops, Enchants, ItemFlags. The
     * config is saved and players updated even when nothing matched.
     */
    public void removeFromList(CommandSender sender, String exactString) {
        if (!itemExists(itemName)) {
            sender.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        List<String> powers = itemConfigManager.getItemsConfig().getStringList(itemPath + "Powers");
        List<String> miscellaneous = itemConfigManager.getItemsConfig().getStringList(itemPath + "Miscellaneous");
        List<String> blockDropList = itemConfigManager.getItemsConfig().getStringList(itemPath + "BlockDrops");
        List<String> dropList = itemConfigManager.getItemsConfig().getStringList(itemPath + "Drops");
        List<String> enchants = itemConfigManager.getItemsConfig().getStringList(itemPath + "Enchants");
        List<String> itemFlags = itemConfigManager.getItemsConfig().getStringList(itemPath + "ItemFlags");
        if (powers.contains(exactString)) {
            powers.remove(exactString);
            itemConfigManager.getItemsConfig().set(itemPath + "Powers", powers);
        } else if (miscellaneous.contains(exactString)) {
            miscellaneous.remove(exactString);
            itemConfigManager.getItemsConfig().set(itemPath + "Miscellaneous", miscellaneous);
        } else if (blockDropList.contains(exactString)) {
            blockDropList.remove(exactString);
            itemConfigManager.getItemsConfig().set(itemPath + "BlockDrops", blockDropList);
        } else if (dropList.contains(exactString)) {
            dropList.remove(exactString);
            itemConfigManager.getItemsConfig().set(itemPath + "Drops", dropList);
        } else if (enchants.contains(exactString)) {
            enchants.remove(exactString);
            itemConfigManager.getItemsConfig().set(itemPath + "Enchants", enchants);
        } else if (itemFlags.contains(exactString)) {
            itemFlags.remove(exactString);
            itemConfigManager.getItemsConfig().set(itemPath + "ItemFlags", itemFlags);
        }
        saveConfig();
        updateItemForPlayers();
    }

    /**
     * Removes a power from a MoreItems Item.
     *
     * @param player The command sender.
     * @param power  The power to be removed from the MoreItems Item.
     */
    public void removePower(CommandSender player, Power power) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains(itemPath + "Powers")) {
            player.sendMessage(ChatColor.RED + "That item has no Powers!");
            return;
        }
        int removed = 0;
        List<String> powers = itemConfigManager.getItemsConfig().getStringList(itemPath + "Powers");
        for (Iterator<String> iterator = powers.iterator(); iterator.hasNext(); ) {
            // Entries are matched by prefix on the power's class simple name. Every entry starting
            // with that name is removed, whatever its arguments.
            if (iterator.next().startsWith(power.getClass().getSimpleName())) {
                iterator.remove();
                removed++;
            }
        }
        itemConfigManager.getItemsConfig().set(itemPath + "Powers", powers);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Removed the power " + removed + " times");
    }

    /**
     * Removes a {@link me.cyvirel.moreitems.Miscellaneous.Miscellaneous Miscellaneous.}
     * from a MoreItems item.
     *
     * @param player        The player to inform which miscellaneous was removed.
     * @param miscellaneous The miscellaneous to be removed.
     */
    public void removeMiscellaneous(CommandSender player, Miscellaneous miscellaneous) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains(itemPath + "Miscellaneous")) {
            player.sendMessage(ChatColor.RED + "That item has no Miscellaneouses!");
            return;
        }
        int removed = 0;
        List<String> miscellaneouses = itemConfigManager.getItemsConfig().getStringList(itemPath + "Miscellaneous");
        for (Iterator<String> iterator = miscellaneouses.iterator(); iterator.hasNext(); ) {
            // Entries are matched by prefix on the class simple name, the same rule removePower
            // uses.
            if (iterator.next().startsWith(miscellaneous.getClass().getSimpleName())) {
                iterator.remove();
                removed++;
            }
        }
        itemConfigManager.getItemsConfig().set(itemPath + "Miscellaneous", miscellaneouses);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Removed the miscellaneous " + removed + " times");
    }

    /**
     * Returns the items configuration.
     *
     * @return Returns the items config.
     */
    public FileConfiguration getConfig() {
        return itemConfigManager.getItemsConfig();
    }

    /**
     * Checks whether a MoreItems Item exists in the config.
     *
     * @param itemName The identifier of the MoreItems Item.
     * @return Returns true if the item exists and false if it does not.
     */
    public boolean itemExists(String itemName) {
        // The identifier is used as a config path segment, so an identifier containing '.' would
        // be read as nested sections.
        return itemConfigManager.getItemsConfig().contains("MoreItems." + itemName);
    }

    /**
     * Converts a string to invisible text. Used to store identifier's on the item's.
     * meta itemstack.
     *
     * @param s The string to be converted.
     * @return Returns an invisible string to be converted.
     */
    public String convertToInvisibleString(String s) {
        // Each character is prefixed with the colour-code marker, so the client reads the pairs as
        // formatting codes and draws nothing. For example, "sword" becomes "§s§w§o§r§d", which is
        // ten characters long.
        String hidden = "";
        for (char c : s.toCharArray()) {
            hidden += ChatColor.COLOR_CHAR + "" + c;
        }
        return hidden;
    }

    /**
     * Returns a string array of the drops for the MoreItems Item.
     *
     * @return Returns the split parts of the last drop entry, or null if the item has no drops.
     */
    public String[] getDrops() {
        String[] array = new String[0];
        if (itemConfigManager.getItemsConfig().contains(itemPath + "Drops")) {
            for (String string : itemConfigManager.getItemsConfig().getStringList(itemPath + "Drops")) {
                array = string.split("-");
            }
            return array;
        }
        return null;
    }

    /**
     * Returns a list of strings for a MoreItems Item which is
     * used to be converted into a string array.
     *
     * @return Returns a list of strings for a MoreItems Item
     * which is used to be converted into a string array.
     */
    public List<String> getDropList() {
        if (itemConfigManager.getItemsConfig().contains(itemPath + "Drops")) {
            return itemConfigManager.getItemsConfig().getStringList(itemPath + "Drops");
        }
        return null;
    }

    /**
     * Returns a list of strings for a MoreItems Item's Block Drops which is
     * used to be converted into a string array.
     *
     * @return Returns a list of strings for a MoreItems Item's Block Drops
     * which is used to be converted into a string array.
     */
    public List<String> getBlockDropList() {
        if (itemConfigManager.getItemsConfig().contains(itemPath + "BlockDrops")) {
            return itemConfigManager.getItemsConfig().getStringList(itemPath + "BlockDrops");
        }
        return null;
    }

    /**
     * Returns a list of Powers associated with a MoreItems Item.
     * Used for when someone wants to get a list of all Powers
     * instead of removing a single power.
     *
     * @return Returns a list of Powers associated with a MoreItems Item.
     */
    public List<String> getPowersList() {
        return itemConfigManager.getItemsConfig().getStringList(itemPath + "Powers");
    }

    /**
     * Returns a list of {@link me.cyvirel.moreitems.Miscellaneous.Miscellaneous Miscellaneous.}
     * associated with a MoreItems Item. Used for when someone wants to get a
     * list of all Miscellaneous instead of removing a single Miscellaneous.
     *
     * @return Returns a list of Miscellaneous associated with a MoreItems Item.
     */
    public List<String> getMiscellaneousList() {
        return itemConfigManager.getItemsConfig().getStringList(itemPath + "Miscellaneous");
    }

    public String[] getMiscellaneousArgs(Miscellaneous miscellaneous) {
        for (String string : getMiscellaneousList()) {
            String[] array = string.split("-");
            // Returns the first entry whose first segment equals the class simple name, ignoring
            // case. The returned array keeps that name at index 0, so arguments start at index 1.
            if (miscellaneous.getClass().getSimpleName().equalsIgnoreCase(array[0])) {
                return array;
            }
        }
        return null;
    }

    /**
     * Returns a list of enchants associated with a MoreItems Item.
     * Used for when someone wants to get a list of all enchants
     * instead of removing a single enchant.
     *
     * @return Returns a list of enchants associated with a MoreItems Item.
     */
    public List<String> getEnchantsList() {
        return itemConfigManager.getItemsConfig().getStringList(itemPath + "Enchants");
    }

    /**
     * Returns a list of item flags associated with a MoreItems Item.
     * Used for when someone wants to get a list of all item flags
     * instead of removing a single item flag.
     *
     * @return Returns a list of item flags associated with a MoreItems Item.
     */
    public List<String> getItemFlagsList() {
        return itemConfigManager.getItemsConfig().getStringList(itemPath + "ItemFlags");
    }

    /**
     * Returns only the configured Lore lines, without the generated level, power, damage, armor,
     * durability or identifier lines.
     */
    public List<String> getLoreList() {
        return itemConfigManager.getItemsConfig().getStringList(itemPath + "Lore");
    }

    /**
     * Removes the drops of a MoreItems Item.
     *
     * @param player     The command sender.
     * @param entityType The entity type to be removed as a drop for the MoreItems Item.
     */
    public void removeDrops(CommandSender player, EntityType entityType) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains(itemPath + "Drops")) {
            player.sendMessage(ChatColor.RED + "That item has no Drops!");
            return;
        }
        int removed = 0;
        List<String> drops = itemConfigManager.getItemsConfig().getStringList(itemPath + "Drops");
        for (Iterator<String> iterator = drops.iterator(); iterator.hasNext(); ) {
            // Drops are matched by prefix on the entity type name, so every chance recorded for
            // that entity is removed.
            if (iterator.next().startsWith(entityType.name())) {
                iterator.remove();
                removed++;
            }
        }
        itemConfigManager.getItemsConfig().set(itemPath + "Drops", drops);
        saveConfig();
        updateItemForPlayers();
        if (drops.isEmpty()) {
            plugin.removeItemFromDropList(itemName);
        }
        player.sendMessage(ChatColor.GREEN + "Removed the drop " + removed + " times");
    }

    /**
     * Add specified amount of specified drops for a MoreItems Item.
     *
     * @param player     The player to inform when drops are added.
     * @param entityType The entity type to be added as a drop.
     * @param chance     The chance to drop
     */
    public void addDrops(CommandSender player, EntityType entityType, int chance) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains(itemPath + "Drops")) {
            List<String> drops = new ArrayList<>();
            if (!(entityType == null)) {
                // Drop entries have the form NAME-chance, for example ZOMBIE-25 for a 25% chance.
                drops.add(entityType.toString() + "-" + chance);
                itemConfigManager.getItemsConfig().set(itemPath + "Drops", drops);
                saveConfig();
                drops.clear();
            } else {
                player.sendMessage(ChatColor.RED + "Such an Entity does not exist!");
                return;
            }
        } else {
            List<String> drops = itemConfigManager.getItemsConfig().getStringList(itemPath + "Drops");
            if (!(entityType == null)) {
                drops.add(entityType.toString() + "-" + chance);
                itemConfigManager.getItemsConfig().set(itemPath + "Drops", drops);
                saveConfig();
            } else {
                player.sendMessage(ChatColor.RED + "Such an Entity does not exist!");
                return;
            }
        }
        updateItemForPlayers();
        plugin.addItemToDropList(itemName);
        player.sendMessage(itemName + ChatColor.GREEN + " will now have a " + chance + "% chance to drop from " + entityType.name());
    }

    /**
     * Add specified amount of specified {@link MoreItemsMaterial MoreItemsMaterial} drops for a MoreItems Item.
     *
     * @param player       The player to inform when drops are added.
     * @param moreItemsMaterial The {@link MoreItemsMaterial MoreItemsMaterial} to be added as a drop.
     * @param chance       The chance to drop
     */
    public void addBlockDrops(CommandSender player, MoreItemsMaterial moreItemsMaterial, int chance) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains(itemPath + "BlockDrops")) {
            List<String> drops = new ArrayList<>();
            drops.add(moreItemsMaterial.toString() + "-" + chance);
            itemConfigManager.getItemsConfig().set(itemPath + "BlockDrops", drops);
            saveConfig();
            drops.clear();
        } else {
            List<String> drops = itemConfigManager.getItemsConfig().getStringList(itemPath + "BlockDrops");
            drops.add(moreItemsMaterial.toString() + "-" + chance);
            itemConfigManager.getItemsConfig().set(itemPath + "BlockDrops", drops);
            saveConfig();
        }
        updateItemForPlayers();
        plugin.addItemToBlockDropList(itemName);
        // The chance is a percentage, so a value of 25 is announced as a 25% chance.
        player.sendMessage(itemName + ChatColor.GREEN + " will now have a " + chance + "% chance to drop from " + moreItemsMaterial.getMaterial().toString().toLowerCase());
    }

    /**
     * Removes the block drops of a MoreItems Item.
     *
     * @param player       The command sender.
     * @param moreItemsMaterial The Block Drop to be removed as a drop for the MoreItems Item.
     */
    public void removeBlockDrops(CommandSender player, MoreItemsMaterial moreItemsMaterial) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains(itemPath + "BlockDrops")) {
            player.sendMessage(ChatColor.RED + "That item has no Drops!");
            return;
        }
        int removed = 0;
        List<String> drops = itemConfigManager.getItemsConfig().getStringList(itemPath + "BlockDrops");
        for (Iterator<String> iterator = drops.iterator(); iterator.hasNext(); ) {
            // Block drops are matched by prefix on MoreItemsMaterial.toString(), so every chance
            // recorded for that material is removed.
            if (iterator.next().startsWith(moreItemsMaterial.toString())) {
                iterator.remove();
                removed++;
            }
        }
        itemConfigManager.getItemsConfig().set(itemPath + "BlockDrops", drops);
        saveConfig();
        updateItemForPlayers();
        if (drops.isEmpty()) {
            plugin.removeItemFromBlockDropList(itemName);
        }
        player.sendMessage(ChatColor.GREEN + "Removed the drop " + removed + " times");
    }

    /**
     * Add specified amount of specified MythicMob drops for a MoreItems Item.
     *
     * @param player     The player to inform when drops are added.
     * @param mythicMob  The MythicMob to be added as a drop.
     * @param chance     The chance to drop
     */
    public void addMythicDrps(CommandSender player, MythicMob mythicMob, int chance) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains(itemPath + "Drops")) {
            List<String> drops = new ArrayList<>();
            if (!(mythicMob == null)) {
                // MythicMob drops share the Drops list with entity drops and are told apart only
                // by the name before the '-'.
                drops.add(mythicMob.MobName + "-" + chance);
                itemConfigManager.getItemsConfig().set(itemPath + "Drops", drops);
                saveConfig();
                drops.clear();
            } else {
                player.sendMessage(ChatColor.RED + "Such a MythicMob does not exist!");
                return;
            }
        } else {
            List<String> drops = itemConfigManager.getItemsConfig().getStringList(itemPath + "Drops");
            if (!(mythicMob == null)) {
                drops.add(mythicMob.MobName + "-" + chance);
                itemConfigManager.getItemsConfig().set(itemPath + "Drops", drops);
                saveConfig();
            } else {
                player.sendMessage(ChatColor.RED + "Such a MythicMob does not exist!");
                return;
            }
        }
        updateItemForPlayers();
        plugin.addItemToDropList(itemName);
        player.sendMessage(itemName + ChatColor.GREEN + " will now have a " + chance + "% chance to drop from " + mythicMob.MobName);
    }

    /**
     * Removes the MythicMob drops of a MoreItems Item.
     *
     * @param player    The command sender.
     * @param mythicMob The MythicMob to be removed as a drop for the MoreItems Item.
     */
    public void removeMythicDrops(CommandSender player, MythicMob mythicMob) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains(itemPath + "Drops")) {
            player.sendMessage(ChatColor.RED + "That item has no Drops!");
            return;
        }
        int removed = 0;
        List<String> drops = itemConfigManager.getItemsConfig().getStringList(itemPath + "Drops");
        // The null check runs before any change, so an unknown mob leaves the config untouched.
        if (mythicMob == null) {
            player.sendMessage(ChatColor.RED + "Such a mythic mob does not exist!");
            return;
        }
        for (Iterator<String> iterator = drops.iterator(); iterator.hasNext(); ) {
            if (iterator.next().startsWith(mythicMob.MobName)) {
                iterator.remove();
                removed++;
            }
        }
        itemConfigManager.getItemsConfig().set(itemPath + "Drops", drops);
        saveConfig();
        updateItemForPlayers();
        if (drops.isEmpty()) {
            plugin.removeItemFromDropList(itemName);
        }
        player.sendMessage(ChatColor.GREEN + "Removed the drop " + removed + " times");
    }

    /**
     * Add an item flag to a MoreItems Item.
     *
     * @param player   The player to inform if the flag was added.
     * @param itemFlag The ItemFlag to add to a MoreItems Item.
     */
    public void addItemFlag(CommandSender player, ItemFlag itemFlag) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains(itemPath + "ItemFlags")) {
            List<String> itemFlags = new ArrayList<>();
            if (!(itemFlag == null)) {
                itemFlags.add(itemFlag.toString());
                itemConfigManager.getItemsConfig().set(itemPath + "ItemFlags", itemFlags);
                saveConfig();
            } else {
                player.sendMessage(ChatColor.RED + "Such an ItemFlag does not exist!");
                return;
            }
        } else {
            List<String> itemFlags = itemConfigManager.getItemsConfig().getStringList(itemPath + "ItemFlags");
            if (!(itemFlag == null)) {
                itemFlags.add(itemFlag.toString());
                itemConfigManager.getItemsConfig().set(itemPath + "ItemFlags", itemFlags);
                saveConfig();
            } else {
                player.sendMessage(ChatColor.RED + "Such an ItemFlag does not exist!");
                return;
            }
        }
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully added the ItemFlag to the item!");
    }

    /**
     * Removes an item flag from a MoreItems Item if it contains the item flag.
     *
     * @param player   The player to inform if the item flag was not removed.
     * @param itemFlag The item flag to be removed.
     */
    public void removeItemFlag(CommandSender player, ItemFlag itemFlag) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains(itemPath + "ItemFlags")) {
            player.sendMessage(ChatColor.RED + "That item has no ItemFlags!");
            return;
        }
        List<String> itemFlags = itemConfigManager.getItemsConfig().getStringList(itemPath + "ItemFlags");
        if (!itemFlags.contains(itemFlag.toString())) {
            player.sendMessage(ChatColor.RED + "That item does not contain that ItemFlag!");
            return;
        }
        itemFlags.remove(itemFlag.toString());
        getConfig().set(itemPath + "ItemFlags", itemFlags);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "ItemFlag was removed!");
    }

    /**
     * Returns an integer of the min or max damage of a Custom MoreItems Item.
     *
     * @param args "min" to get the minimum damage or "max" to get the maximum damage of the
     *             Custom MoreItems Item.
     * @return Returns the requested damage, or -1 if no damage is set or args is neither.
     */
    public int getDamage(String args) {
        // Both minDamage and maxDamage must exist. With only one of them set, the item counts as
        // having no damage and -1 is returned for either argument.
        if (itemConfigManager.getItemsConfig().contains(itemPath + "minDamage") && itemConfigManager.getItemsConfig().contains(itemPath + "maxDamage")) {
            if (args.equalsIgnoreCase("min")) {
                return itemConfigManager.getItemsConfig().getInt(itemPath + "minDamage");
            }
            if (args.equalsIgnoreCase("max")) {
                return itemConfigManager.getItemsConfig().getInt(itemPath + "maxDamage");
            }
            return -1;
        } else return -1;
    }

    /**
     * Sets the damage of a Custom MoreItems Item.
     *
     * @param player The command sender.
     * @param min    The min damage of the Custom MoreItems Item.
     * @param max    The max damage of the Custom MoreItems Item.
     */
    public void setDamage(CommandSender player, int min, int max) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        itemConfigManager.getItemsConfig().set(itemPath + "minDamage", min);
        itemConfigManager.getItemsConfig().set(itemPath + "maxDamage", max);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully set the damage to " + min + "-" + max);
    }

    /**
     * Sets the armor of a Custom MoreItems Item.
     *
     * @param player The command sender.
     * @param armor  The number to set the armor points to.
     */
    public void setArmor(CommandSender player, int armor) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        itemConfigManager.getItemsConfig().set(itemPath + "Armor", armor);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Set the item's armor to: " + armor);
    }

    /**
     * Returns the set armor points for a Custom MoreItems Item.
     *
     * @return Returns the set armor points for a Custom MoreItems Item.
     */
    public int getArmor() {
        if (itemConfigManager.getItemsConfig().contains(itemPath + "Armor")) {
            return itemConfigManager.getItemsConfig().getInt(itemPath + "Armor");
        }
        return 0;
    }

    /**
     * Gets all Custom MoreItems Items.
     *
     * @return Returns the identifiers of all Custom MoreItems Items, or null if there are none.
     */
    public static Set<String> getAllItems() {
        // A static method has no instance field, so it reads the config through its own
        // ItemConfigManager.
        ItemConfigManager itemConfigManager = new ItemConfigManager();
        // Returns null, not an empty set, when the MoreItems section is missing, so callers must
        // check for it.
        if (itemConfigManager.getItemsConfig().getConfigurationSection("MoreItems") != null) {
            return itemConfigManager.getItemsConfig().getConfigurationSection("MoreItems").getKeys(false);
        }
        return null;
    }

    /**
     * Gets the "Unbreakable" value of the Custom MoreItems Item as an integer.
     *
     * @return Returns the value read as an integer, or 0 if it is not set.
     */
    public int getUnbreakable() {
        if (itemConfigManager.getItemsConfig().contains(itemPath + "Unbreakable")) {
            return itemConfigManager.getItemsConfig().getInt(itemPath + "Unbreakable");
        }
        return 0;
    }

    /**
     * Add an enchantment to a Custom MoreItems Item.
     *
     * @param player      The command sender.
     * @param enchantment The enchantment to be added to the Custom MoreItems Item.
     * @param level       The level of the enchantment to be added to the Custom MoreItems Item.
     */
    public void addEnchantment(CommandSender player, Enchantment enchantment, int level) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains(itemPath + "Enchants")) {
            List<String> enchants = new ArrayList<>();
            if (!(enchantment == null)) {
                enchants.add(enchantment.getName() + "-" + level);
                itemConfigManager.getItemsConfig().set(itemPath + "Enchants", enchants);
                saveConfig();
            } else {
                player.sendMessage(ChatColor.RED + "Such an enchantment does not exist!");
                return;
            }
        } else {
            List<String> enchants = itemConfigManager.getItemsConfig().getStringList(itemPath + "Enchants");
            if (!(enchantment == null)) {
                enchants.add(enchantment.getName() + "-" + level);
                itemConfigManager.getItemsConfig().set(itemPath + "Enchants", enchants);
                saveConfig();
            } else {
                player.sendMessage(ChatColor.RED + "Such an enchantment does not exist!");
                return;
            }
        }
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully added the enchantment to the item!");
    }

    /**
     * Removes the Custom MoreItems Item from the server.
     *
     * @param sender The command sender.
     */
    public void removeItem(CommandSender sender) {
        if (!itemExists(itemName)) {
            sender.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Every stack that carries this item's identifier goes, whatever its amount or wear.
            for (int i = 0; i < player.getInventory().getContents().length; i++) {
                if (MoreItemsItem.getIdentifierFromItem(player.getInventory().getItem(i)).equals(itemName)) {
                    player.getInventory().setItem(i, null);
                }
            }
        }
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName, null);
        saveConfig();
        sender.sendMessage(ChatColor.RED + "Deleted the item " + itemName);
    }

    /**
     * Method for adding values to item that are not directly in any sub-commands with the command sender.
     *
     * @param player  The command sender.
     * @param path    The path to save to config.
     * @param updated The updated value to be saved to the config.
     */
    public void setManually(CommandSender player, String path, Object updated) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // The path is relative to the item. For example, "Soulbound" writes
        // MoreItems.<identifier>.Soulbound.
        itemConfigManager.getItemsConfig().set(itemPath + path, updated);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.RED + "Successfully reset the value");
    }

    /**
     * Method for adding values to item that are not directly in any sub-commands.
     *
     * @param path    The path to save to config.
     * @param updated The updated value to be saved to the config.
     */
    public void setManually(String path, Object updated) {
        if (!itemExists(itemName)) {
            return;
        }
        itemConfigManager.getItemsConfig().set(itemPath + path, updated);
        saveConfig();
    }

    /**
     * Returns the lore of a Custom MoreItems Item.
     *
     * @return Returns the lore of a Custom MoreItems Item.
     */
    public List<String> getLore() {
        // setupItem or setupFromExistingItem must run first, because until then itemMeta is null.
        return itemMeta.getLore();
    }

    /**
     * Determines whether the Item Config contains a certain string.
     *
     * @param args The string to determine.
     * @return Returns whether the ConfigurationSection contains the specified string.
     */
    public boolean configContains(String args) {
        return itemConfigManager.getItemsConfig().contains(args);
    }

    /**
     * Deletes a line from the Custom MoreItems Item if it exists.
     *
     * @param player The command sender.
     * @param line   The line to be removed.
     */
    public void delLineLore(CommandSender player, int line) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // Lore lines are numbered from 1. Line 0 or below returns without any message.
        if (line <= 0) {
            return;
        }
        List<String> lore = itemConfigManager.getItemsConfig().getStringList(itemPath + "Lore");
        // The check accepts lines 1 to size(). The entry is set to null rather than removed, so
        // the list keeps its length and later lines keep their numbers. A line already set to null
        // reports that it does not exist.
        if (lore.size() + 1 > line && lore.get(line - 1) != null) {
            lore.set(line - 1, null);
            itemConfigManager.getItemsConfig().set(itemPath + "Lore", lore);
            saveConfig();
            updateItemForPlayers();
            player.sendMessage(ChatColor.GREEN + "Successfully deleted line " + line);
            return;
        }
        player.sendMessage(ChatColor.RED + "Such a line does not exist!");
    }

    /**
     * Sets a line in MoreItems Item.
     *
     * @param player The command sender.
     * @param line   The line to be set.
     * @param text   The text to set the line to.
     */
    public void setLore(CommandSender player, int line, String text) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (line <= 0) {
            return;
        }
        // When no Lore key exists, the text always lands on line 1, whatever line was asked for,
        // and is stored without colorize.
        if (!itemConfigManager.getItemsConfig().contains(itemPath + "Lore")) {
            List<String> lore = new ArrayList<>();
            lore.add(text);
            itemConfigManager.getItemsConfig().set(itemPath + "Lore", lore);
            saveConfig();
            player.sendMessage(ChatColor.BLUE
                    + "Lore did not exist, an the lore was thus added to line 1.");
            lore.clear();
        } else {
            List<String> lore = itemConfigManager.getItemsConfig().getStringList(itemPath + "Lore");
            // A line past the end, or one set to null by delLineLore, is appended as a new last
            // line rather than placed at the requested number. For example, asking for line 7 on a
            // three-line lore writes line 4.
            if (lore.size() + 1 > line && lore.get(line - 1) != null) {
                lore.set(line - 1, colorize(text));
            } else {
                lore.add(colorize(text));
            }
            itemConfigManager.getItemsConfig().set(itemPath + "Lore", lore);
            saveConfig();
        }
        updateItemForPlayers();
        if (text.isEmpty()) {
            player.sendMessage(ChatColor.GREEN + "Set an empty space in the lore!");
        } else {
            player.sendMessage(ChatColor.GREEN + "Successfully set the line " + line + " to "
                    + colorize(text));
        }
    }

    /**
     * Sets the name of a Custom MoreItems Item.
     *
     * @param player The command sender.
     * @param name   The name to be set.
     */
    public void setName(CommandSender player, String name) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        itemConfigManager.getItemsConfig().set(itemPath + "Name", name);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully set the item's name to "
                + colorize(name));
    }

    /**
     * Sets the MoreItemsMaterial for the MoreItems Item.
     *
     * @param player       The command sender.
     * @param moreItemsMaterial The {@link MoreItemsMaterial MoreItemsMaterial} to be set.
     */
    public void setMaterial(CommandSender player, MoreItemsMaterial moreItemsMaterial) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // Both a null material and one with no Bukkit material are rejected before anything is
        // written.
        if ((moreItemsMaterial == null || moreItemsMaterial.getMaterial() == null)) {
            player.sendMessage(ChatColor.RED + "Such a material does not exist!");
            return;
        }
        itemConfigManager.getItemsConfig().set(itemPath + "Material", moreItemsMaterial.toString());
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN
                + "Successfully set the item's material to "
                + moreItemsMaterial.getMaterial().toString());
    }

    /**
     * Gives an item as an {@link org.bukkit.inventory.ItemStack ItemStack}
     * to the target's {@link org.bukkit.inventory.Inventory Inventory}.
     *
     * @param player The command sender.
     * @param target The person to give the item to's inventory.
     */
    public void giveItem(CommandSender player, Player target) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        setupItem();
        target.getInventory().addItem(itemStack);
        target.updateInventory();
        if (player != null) {
            player.sendMessage(ChatColor.GREEN + "Successfully gave the item to " + target.getDisplayName());
        }
    }

    /**
     * Gives an item as an {@link org.bukkit.inventory.ItemStack ItemStack}
     * to the target's {@link org.bukkit.inventory.Inventory Inventory} with
     * a specified amount for give commands.
     *
     * @param player The command sender.
     * @param target The person to give the item to's inventory.
     * @param amount The amount of items to give.
     */
    public void giveItem(CommandSender player, Player target, int amount) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        setupItem();
        if (player != null) {
            player.sendMessage(ChatColor.GREEN + "Successfully gave " + amount + "x of the item to " + target.getDisplayName());
        }
        // The same stack is added once per pass, one at a time. An amount of 0 or less gives
        // nothing, although the success message has already been sent.
        while (amount > 0) {
            amount--;
            target.getInventory().addItem(itemStack);
            target.updateInventory();
        }
    }

    /**
     * Gives an item as an {@link org.bukkit.inventory.ItemStack ItemStack}
     * to the target's {@link org.bukkit.inventory.Inventory Inventory} at
     * a specified integer slot.
     *
     * @param target The person to give the item to's inventory.
     * @param slot   The slot to put the item in.
     */
    public void giveItemAtInt(Player target, int slot) {
        setupItem();
        // Replaces whatever is in the slot with a fresh build of amount 1, so any wear recorded in
        // the lore is reset to full.
        target.getInventory().setItem(slot, this.itemStack);
        target.updateInventory();
    }

    public void setItemAtInt(Inventory inventory, int slot, ItemStack itemStack) {
        // The caller's stack is rebuilt in place before it is put into the slot.
        setupFromExistingItem(itemStack);
        inventory.setItem(slot, itemStack);
    }

    /**
     * Saves the items configuration.
     */
    public void saveConfig() {
        try {
            // An IOException is only printed. Callers carry on and report success, and the change
            // is still held in the in-memory config.
            itemConfigManager.saveItemsConfig();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Colorizes a string based on color codes.
     *
     * @param message The message to colorize.
     * @return Returns a colorized string from a message.
     */
    private String colorize(String message) {
        // & codes become § codes. An & followed by l, n, m, o or k gives bold, underline,
        // strikethrough, italic or magic.
        return ChatColor.translateAlternateColorCodes('&', message)
                .replaceAll("&l", "" + ChatColor.BOLD)
                .replaceAll("&n", "" + ChatColor.UNDERLINE)
                .replaceAll("&m", "" + ChatColor.STRIKETHROUGH)
                .replaceAll("&o", "" + ChatColor.ITALIC)
                .replaceAll("&k", "" + ChatColor.MAGIC);
    }

    /**
     * The {@link org.bukkit.inventory.ItemStack ItemStack} of the MoreItems item.
     * Use the {@link #setupItem()} method to initialize this itemStack.
     *
     * @return Returns the {@link org.bukkit.inventory.ItemStack ItemStack} of the item manager.
     */
    public ItemStack getItemStack() {
        return this.itemStack;
    }

    /**
     * Only updates the MoreItems Items in the player's inventory whose identifier matches this item.
     *
     * @param player The player to have the item updated.
     */
    public void updateItemForPlayer(Player player) {
        // Each occupied slot is resolved to an identifier. Only slots whose identifier has config
        // and equals this item's identifier are changed.
        for (int i = 0; i < player.getInventory().getContents().length; i++) {
            if (player.getInventory().getItem(i) != null) {
                ItemManager itemManager = new ItemManager(MoreItemsItem.getIdentifierFromItem(player.getInventory().getItem(i)));
                if (itemManager.exists()) {
                    String itemIdentifierAtSlot = MoreItemsItem.getIdentifierFromItem(player.getInventory().getItem(i));
                    if (itemIdentifierAtSlot.equals(itemName)) {
                        // setupFromExistingItem rewrites the slot's own stack and keeps its
                        // durability line. Afterwards the slot is overwritten with this manager's
                        // stack, using the slot's amount, but only if that stack was built
                        // earlier.
                        itemManager.setupFromExistingItem(player.getInventory().getItem(i));
                        if (this.itemStack != null) {
                            this.itemStack.setAmount(player.getInventory().getItem(i).getAmount());
                            player.getInventory().setItem(i, this.itemStack);
                        }
                    }
                    player.updateInventory();
                }
            }
        }
    }

    /**
     * Only updates the MoreItems Items in the player's inventory whose identifier matches this item.
     *
     * @param player          The player to have the item updated.
     * @param updateDurability Whether the durability should be updated too.
     */
    public void updateItemForPlayer(Player player, boolean updateDurability) {
        for (int i = 0; i < player.getInventory().getContents().length; i++) {
            if (player.getInventory().getItem(i) != null) {
                ItemManager itemManager = new ItemManager(MoreItemsItem.getIdentifierFromItem(player.getInventory().getItem(i)));
                if (itemManager.exists()) {
                    String itemIdentifierAtSlot = MoreItemsItem.getIdentifierFromItem(player.getInventory().getItem(i));
                    if (itemIdentifierAtSlot.equals(itemName)) {
                        // When true, the slot is rebuilt from config through giveItemAtInt, which
                        // resets the durability line to full and the amount to 1. When false, this
                        // manager's stack, if one was built, goes into the slot with the slot's
                        // amount.
                        if (updateDurability) {
                            giveItemAtInt(player, i);
                        } else {
                            if (this.itemStack != null) {
                                this.itemStack.setAmount(player.getInventory().getItem(i).getAmount());
                                player.getInventory().setItem(i, this.itemStack);
                            }
                        }
                    }
                    player.updateInventory();
                }
            }
        }
    }

    /**
     * Updates the MoreItems Items for the player if he has a MoreItems Item.
     *
     * @param player The player to have the item updated.
     */
    public static void updateItemsForPlayer(Player player) {
        // Iterates a snapshot of the contents. Each MoreItems stack found triggers a full pass
        // that rebuilds every similar slot in place, keeping its amount and durability line.
        for (ItemStack itemStack : player.getInventory().getContents()) {
            if (itemStack != null) {
                MoreItemsItem moreItemsItem = MoreItemsItem.castToMoreItem(itemStack);
                if (moreItemsItem != null) {
                    if (moreItemsItem.getItemStack() != null) {
                        ItemManager itemManager = new ItemManager(moreItemsItem);
                        for (int i = 0; i < player.getInventory().getContents().length; i++) {
                            if (player.getInventory().getItem(i) != null) {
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
     * Updates the MoreItems Items for the player while taking the item's durability into account.
     *
     * @param player The player to update the item for.
     */
    public static void updateItemForPlayerWithDurability(Player player) {
        for (ItemStack itemStack : player.getInventory().getContents()) {
            if (itemStack != null) {
                MoreItemsItem moreItemsItem = MoreItemsItem.castToMoreItem(itemStack);
                if (moreItemsItem != null) {
                    ItemManager itemManager = new ItemManager(moreItemsItem);
                    for (int i = 0; i < player.getInventory().getContents().length; i++) {
                        if (player.getInventory().getItem(i) != null) {
                            if (player.getInventory().getItem(i).isSimilar(itemStack)) {
                                // The stack from the snapshot is rebuilt in place by
                                // setupFromExistingItem, which keeps its durability line. It is
                                // then written to each similar slot with that slot's amount.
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
     * Each break replaces the first space found at least 30 positions after the previous break, or
     * after the start of the string. For twenty 4-letter words separated by single spaces, the
     * spaces sit at 4, 9, 14 and so on. The first search from 30 finds 34, the next from 64 finds
     * 64, and the next from 94 finds 94.
     */
    public String converToMultipleLines(String string) {
        StringBuilder sb = new StringBuilder(string);
        int i = 0;
        while ((i = sb.indexOf(" ", i + 30)) != -1) {
            sb.replace(i, i + 1, "\n");
        }
        return sb.toString();
    }

    /**
     * Updates MoreItems items for online players.
     */
    public void updateItemForPlayers() {
        // Called after each config change so that stacks players already hold pick up the new
        // values.
        for (Player player : MoreItems.getOnlinePlayers()) {
            updateItemForPlayer(player);
        }
    }

    /**
     * Updates MoreItems items for online players with durability.
     */
    public void updateItemForPlayers(boolean resetDurability) {
        for (Player player : MoreItems.getOnlinePlayers()) {
            updateItemForPlayer(player, resetDurability);
        }
    }

    /**
     * Updates all MoreItems items for online players.
     */
    public static void updateItemsForPlayers() {
        for (Player player : MoreItems.getOnlinePlayers()) {
            updateItemsForPlayer(player);
        }
    }

    /**
     * Updates all MoreItems items for online players while prioritizing the items durability.
     */
    public static void updateItemForPlayersWithDurability() {
        for (Player player : MoreItems.getOnlinePlayers()) {
            updateItemForPlayerWithDurability(player);
        }
    }

}
