/*
 * Reads and writes item definitions stored under "MoreItems.<identifier>." in the items config
 * from ItemConfigManager, and builds Bukkit ItemStacks from them. setupItem assembles a stack from
 * the config: material, damage value, unbreakable flag, coloured name, and a lore list built from
 * the configured lines. It puts generated level, power, damage and armor lines above those lines,
 * and miscellaneous lines and the identifier in hidden form below them. Most setters check
 * itemExists, write one key, call saveConfig and then updateItemForPlayers, which rebuilds
 * matching stacks in every online player's inventory through giveItemAtInt. The itemStack and
 * itemMeta fields are only filled by setupItem or createNonExistingItem, so getItemStack and
 * getLore depend on one of those running first.
 */
package me.cyvirel.moreitems.Managers.ItemManage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.cyvirel.moreitems.Commands.EventType;
import me.cyvirel.moreitems.Crafting.CraftingManager;
import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.Miscellaneous.Miscellaneous;
import me.cyvirel.moreitems.Miscellaneous.MiscellaneousManager;
import me.cyvirel.moreitems.Powers.Power;
import me.cyvirel.moreitems.Powers.PowerManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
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
import org.bukkit.potion.PotionEffectType;

public class ItemManager {

    /**
     * Each ItemManager constructs its own ItemConfigManager, and every read and write in this
     * class goes through its getItemsConfig().
     */
    ItemConfigManager itemConfigManager = new ItemConfigManager();

    /**
     * The identifier used as the path segment after "MoreItems.", fixed at construction; itemStack
     * and itemMeta below hold the result of the last setupItem call on this instance.
     */
    private String    itemName;
    private ItemStack itemStack;
    private ItemMeta  itemMeta;
    private boolean useMySQL;
    private static final String start = ChatColor.RESET + "" + ChatColor.UNDERLINE + ChatColor.RESET + "";
    private static final String end = ChatColor.RESET + "" + ChatColor.ITALIC + ChatColor.RESET + "";

    /**
     * Only the identifier is kept; nothing is read from the config until a method runs.
     */
    public ItemManager(MoreItemsItem moreItemsItem) {
        itemName = moreItemsItem.getIdentifier();
    }

    public ItemManager(String identifier) {
        itemName = identifier;
    }

    /**
     * Does nothing when the identifier has no config section, so itemStack keeps its previous
     * value, which is null on a fresh instance. Every successful call creates a new stack, so
     * changes made to the config since the last call are picked up.
     */
    public void setupItem() {
        if (itemExists(itemName)) {
            // Builds the base item from the configured material and durability
            String itemPath = "MoreItems." + itemName + ".";
            // itemPath ends with a dot so keys can be appended directly, e.g.
            // "MoreItems.sword.Material".
            itemStack = new ItemStack(Material.getMaterial(itemConfigManager.getItemsConfig().getString(itemPath + "Material")));
            // The stored Durability is the damage value written by setDurability, and it is 0 when
            // the key is missing. For example, a material with max durability 60 set to 10 stores
            // 50, and 50 is applied here.
            itemStack.setDurability((short) getDurability());
            itemMeta = itemStack.getItemMeta();


            // spigot() only exists on Spigot builds. On plain Bukkit the NoSuchMethodError is
            // caught, a warning is logged and the item is built without the flag.
            if (itemConfigManager.getItemsConfig().getBoolean(itemPath + "Unbreakable")) {
                try {
                    itemMeta.spigot().setUnbreakable(true);
                }
                catch (NoSuchMethodError exception) {
                    Main.plugin.getLogger().warning("Item can only be unbreakable if running Spigot!");
                }
            }

            // Now update the displayName and lore using the item's config
            itemMeta.setDisplayName(colorize(itemConfigManager.getItemsConfig().getString(itemPath + "Name")));

            // Make a variable for simpler & faster editing
            List<String> lore = itemConfigManager.getItemsConfig().getStringList(itemPath + "Lore");

            // Every generated line is inserted at index 0, so later inserts push earlier ones
            // down. The final order is armor, damage, powers (in reverse config order), level, the
            // configured lore, the miscellaneous header and lines, and then the hidden identifier.
            if (requiresLevel())
                lore.add(0, Main.getLanguageConfigManager().getMessage(Messages.LEVEL).replaceAll("%level%", "" + getLevel()));


            // Adds the powers to the description of the item if wished.
            if (Main.plugin.getConfig().getBoolean("displayPowersInDescription"))
                for (String power : getPowers()) {
                    // A power entry is "Name-event-…": array[0] is resolved by
                    // PowerManager.getPower, array[1] is parsed by getEventType, and the whole
                    // array is handed to description.
                    String[] array = power.split("-");
                    Power configPower = PowerManager.getPower(array[0]);
                    // Compares by reference, so one line is added for each element of
                    // PowerManager.powers that is the very object getPower returned.
                    for (Power pwr : PowerManager.powers) {
                        if (configPower == pwr)
                            lore.add(0, ChatColor.GREEN + pwr.description(getEventType(array[1]), array).replaceAll("%event%", getEventType(array[1]).getName()));
                    }
                }

            // Add the lore about the min/max damage
            if (!(getDamage("min") == -1 || getDamage("max") == -1)) {
                // getDamage returns -1 when either key is missing, so the damage line needs both
                // keys. For example, min 4 and max 4 gives "Damage: 4", while min 3 and max 7
                // gives "Damage: 3-7".
                if (getDamage("min") == getDamage("max"))
                    lore.add(0, ChatColor.DARK_GRAY + "Damage: " + ChatColor.RED + getDamage("min"));
                else if (!(getDamage("min") == getDamage("max")))
                    lore.add(0, ChatColor.DARK_GRAY + "Damage: " + ChatColor.RED + getDamage("min") + ChatColor.DARK_GRAY + "-" + ChatColor.RED + getDamage("max"));
            }

            // Add the lore about the armour
            if (!(getArmor() == 0)) {
                // getArmor returns 0 for a missing key, so a missing key and an explicit 0 both
                // leave out the armor line.
                lore.add(0, ChatColor.DARK_GRAY + "Armor: " + ChatColor.RED + getArmor());
            }

            // Adds the miscellaneouses to the description of the item if wished.
            if (Main.plugin.getConfig().getBoolean("displayMiscellaneousInDescription"))
                if (!getMiscellaneousList().isEmpty()) {
                    // Miscellaneous lines use add without an index, so they go after the
                    // configured lore and not on top of it.
                    lore.add(ChatColor.BLUE + "Miscellaneous: ");
                    for (String misc : getMiscellaneousList()) {
                        // A miscellaneous entry is "Name-args…"; the name is resolved through
                        // MiscellaneousManager and the full split array is passed to description.
                        String[] array = misc.split("-");
                        Miscellaneous configMiscellaneous = MiscellaneousManager.getMiscellaneous(array[0]);
                        for (Miscellaneous misce : MiscellaneousManager.miscellaneouses) {
                            if (configMiscellaneous == misce)
                                lore.add(ChatColor.BLUE + "- " + misce.description(array));
                        }
                    }
                }

            // Adds the identifier to the item's lore.
            lore.add(convertToInvisibleString(itemName));
            // The hidden identifier is appended after all the index-0 inserts, so it is always the
            // last lore line of a stack built here.
            itemMeta.setLore(lore);
            // Loops through all enchants and adds them


            if (itemConfigManager.getItemsConfig().contains(itemPath + "Enchants")) {
                // Entries have the form "ENCHANTNAME-level". The true argument to addEnchant lifts
                // the vanilla level cap, so "DAMAGE_ALL-10" gives level 10.
                for (String string : itemConfigManager.getItemsConfig().getStringList(itemPath + "Enchants")) {

                    String[] array = string.split("-");
                    String enchantName = array[0];
                    try {
                        // A non-numeric level is caught below and only that enchant is skipped;
                        // the rest of the list is still applied.
                        int level = Integer.parseInt(array[1]);
                        itemMeta.addEnchant(Enchantment.getByName(enchantName), level, true);
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Loops through all itemFlags and adds them.
            if (itemConfigManager.getItemsConfig().contains(itemPath + "ItemFlags")) {
                // ItemFlag.valueOf throws IllegalArgumentException for an unknown name, and it is
                // not caught here, so setItemMeta below is then never reached.
                for (String string : itemConfigManager.getItemsConfig().getStringList(itemPath + "ItemFlags"))
                    itemMeta.addItemFlags(ItemFlag.valueOf(string));
            }

            // Sets the item's new itemMeta
            itemStack.setItemMeta(itemMeta);
        }
    }


    /**
     * Writes only Material and Name, the two keys setupItem needs to rebuild the same wooden sword
     * later. If the identifier already exists, nothing is written and only the error message is
     * sent.
     */
    public void createNonExistingItem(CommandSender player) {
        if (itemExists(itemName))
            player.sendMessage(ChatColor.RED + "That item already exists!");
        else {

            String itemPath = "MoreItems." + itemName + ".";
            // Creates a standard item
            itemStack = new ItemStack(Material.WOOD_SWORD);
            itemMeta = itemStack.getItemMeta();

            itemConfigManager.getItemsConfig().set(itemPath + "Material", "WOOD_SWORD");
            itemConfigManager.getItemsConfig().set(itemPath + "Name", "Wooden Sword");
            saveConfig();
            player.sendMessage(ChatColor.GREEN + "Successfully created the item!");
            player.sendMessage(ChatColor.BLUE + "Now use some of the other commands like /mi name <Identifier> <Display Name> or /mi lore <identifier> <line> <text>");
        }

    }

    public boolean exists() {
        return itemExists(itemName);
    }

    /**
     * Unlike the other setters, an unknown identifier returns silently without any message to a
     * sender.
     */
    public void setUnbreakable(boolean unbreakable) {
        if (!itemExists(itemName))
            return;

        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Unbreakable",unbreakable);
        saveConfig();
        updateItemForPlayers();
    }

    /**
     * Matching is a case-sensitive prefix test against the class's simple name, so a class "Foo"
     * also matches an entry starting "FooBar-". getMiscellaneousArgs instead compares the whole
     * first segment ignoring case.
     */
    public boolean hasMiscellaneous(Miscellaneous miscellaneous) {
        for (String string: getMiscellaneousList())
            if (string.startsWith(miscellaneous.getClass().getSimpleName())) return true;
        return false;
    }

    /**
     * setupItem runs first so the comparison below uses a stack built from the current config.
     * Because equals compares the full stack, a recipe whose result differs in amount or meta is
     * kept.
     */
    public void removeRecipe() {
        // Because the item's recipe needs to be removed without removing all recipes, it just iterates through all available recipes
        setupItem();
        Iterator<Recipe> it = Bukkit.getServer().recipeIterator();
        while(it.hasNext()){
            Recipe recipe = it.next();
            if(recipe != null && recipe.getResult().equals(itemStack)){
                // Removing through the server's recipe iterator drops only the matching recipes
                // and leaves all others registered.
                it.remove();
            }
        }
    }


    /**
     * The chest slot is mapped to a crafting-slot key through
     * CraftingManager.convertToCraftingSlot. Material.valueOf throws when the stored string is
     * missing or is not a Material name, so a value must be stored for that slot.
     */
    public Material getRecipe(int slot) {
        return Material.valueOf(itemConfigManager.getItemsConfig().getString("MoreItems." + itemName + ".Crafting." + CraftingManager.convertToCraftingSlot(slot)));
    }



    /**
     * Each crafting-slot key derived from the chest slots is set to null, which removes it from
     * the config.
     */
    public void deleteCraftingRecipe() {
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Crafting")) return;

        for (int i : CraftingManager.getChestSlots()) {
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Crafting." + CraftingManager.convertToCraftingSlot(i), null);
        }
        saveConfig();
    }


    /**
     * The key is itemSlot as given, with no convertToCraftingSlot mapping, unlike in getRecipe and
     * deleteCraftingRecipe. A null stack is recorded as AIR.
     */
    public void setItemRecipe(CommandSender player, int itemSlot, ItemStack itemStack) {

        if (itemStack == null) {
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Crafting." + itemSlot, Material.AIR.toString());
            player.sendMessage(ChatColor.GREEN + "Successfully set slot " + itemSlot + " to item " + Material.AIR.toString().toLowerCase());
            return;
        }
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Crafting." + itemSlot, itemStack.getType().toString());
        saveConfig();
        player.sendMessage(ChatColor.GREEN + "Successfully set slot " + itemSlot + " to item " + itemStack.getType().toString().toLowerCase());
    }

    /**
     * getBoolean gives false when the key is missing, so items are not soulbound by default.
     */
    public boolean isSoulbound() {
        return itemConfigManager.getItemsConfig().getBoolean("MoreItems." + itemName + ".Soulbound");
    }

    /**
     * Returns 0 when requiredLevel is missing; use requiresLevel to tell "no requirement" from an
     * explicit 0.
     */
    public  int getLevel () {
        return itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".requiredLevel");
    }

    /**
     * Compares the player's experience level; with requiredLevel 10, a level-9 player gets false
     * and a level-10 player gets true. An item without the key always gives true.
     */
    public boolean hasLevel(Player player) {
        if (requiresLevel()) {
            return player.getLevel() >= itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".requiredLevel");
        } else return true;
    }


    /**
     * Only the presence of the key counts, so an explicit requiredLevel of 0 still counts as
     * required and still adds a level line in setupItem.
     */
    public boolean requiresLevel(){
        return itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".requiredLevel");
    }

    public void setLevel (CommandSender player, int level) {
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".requiredLevel", level);
        saveConfig();
        updateItemForPlayers();

        player.sendMessage(ChatColor.GREEN + "Successfully set the required level to " + level);
    }


    /**
     * The node checked is "MoreItems.use.<identifier>", so each item has its own permission.
     */
    public boolean hasPermission(Player player) {
        if (requiresPermission()) {
            return player.hasPermission("MoreItems.use." + itemName);
        } else return true;
    }

    /**
     * The global itemsRequirePermission setting is checked first and wins. With it true, a
     * per-item requirePermission of false still requires the node. With it false, the per-item key
     * decides, and a missing key means false.
     */
    public boolean requiresPermission() {
        if (Main.plugin.getConfig().getBoolean("itemsRequirePermission"))
            return true;
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".requirePermission"))
            return false;
        return itemConfigManager.getItemsConfig().getBoolean("MoreItems." + itemName + ".requirePermission");
    }

    public void setRequirePermissions (CommandSender player, boolean require) {
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".requirePermission", require);
        saveConfig();
        updateItemForPlayers();

        player.sendMessage(ChatColor.GREEN + "Successfully set requirePermission to " + require);
    }

    /**
     * Stacks players already hold are not rebuilt; setupItem does not read Soulbound, so their
     * appearance would not change anyway.
     */
    public void setSoulbound(Player player, boolean soulbound) {
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Soulbound", soulbound);
        saveConfig();

        player.sendMessage(ChatColor.GREEN + "Successfully set soulbound to " + soulbound);
    }

    /**
     * The name is upper-cased before valueOf, so config entries can use any case. An unknown name
     * prints a stack trace and returns null.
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
     * Only the 16 leather, iron, gold and diamond pieces count. Any other material, or a Material
     * name getMaterial does not resolve, returns false.
     */
    public boolean isArmor() {
        Material[] armors = {Material.LEATHER_BOOTS, Material.LEATHER_LEGGINGS, Material.LEATHER_CHESTPLATE, Material.LEATHER_HELMET, Material.IRON_BOOTS, Material.IRON_LEGGINGS, Material.IRON_CHESTPLATE, Material.IRON_HELMET, Material.GOLD_BOOTS, Material.GOLD_LEGGINGS, Material.GOLD_CHESTPLATE, Material.GOLD_HELMET, Material.DIAMOND_BOOTS, Material.DIAMOND_LEGGINGS, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_HELMET};
        for(Material armor : armors)
            if (getMaterial() == armor)
                return true;
        return false;
    }


    public List<String> getPowers() {
        return itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Powers");
    }

    /**
     * Only entries starting with "PotionEffect" count, and segment 2 is the effect name, so
     * "PotionEffect-X-SPEED" yields SPEED. PotionEffectType.getByName returns null for an unknown
     * name, and that null is added to the list as well.
     */
    public List<PotionEffectType> getPotionEffectPowers() {
        List<String> powers = getPowers();
        List<PotionEffectType> potionEffectTypes = new ArrayList<>();
        if (!potionEffectTypes.isEmpty())
            potionEffectTypes.clear();
        for (int i = 0; i < powers.size(); i++) {
            if (powers.get(i).startsWith("PotionEffect")) {
                String[] array = powers.get(i).split("-");

                PotionEffectType potionEffectType = PotionEffectType.getByName(array[2]);

                potionEffectTypes.add(potionEffectType);

            }
        }
        return potionEffectTypes;
    }

    /**
     * Every entry starting with the power's class simple name is removed. The list is saved and
     * players are updated even when nothing matched, and the count reports how many entries went
     * (possibly 0).
     */
    public void removePower(CommandSender player, Power power ) {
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
        while (iterator.hasNext()){
            if (iterator.next().startsWith(power.getClass().getSimpleName())){
                iterator.remove();
                removed++;
            }
        }
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Powers", powers);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN +"Removed the power " + removed + " times");

    }
    /**
     * Works like removePower on the Miscellaneous list, with the same prefix matching and the same
     * count reported to the sender.
     */
    public void removeMiscellaneous(CommandSender player, Miscellaneous miscellaneous ) {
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
        while (iterator.hasNext()){
            if (iterator.next().startsWith(miscellaneous.getClass().getSimpleName())){
                iterator.remove();
                removed++;
            }
        }
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Miscellaneous", miscellaneouses);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN +"Removed the miscellaneous " + removed + " times");
    }


    // This is just to get the plugin's items config and allow stuff doing with that.
    // There is also a method called saveConfig() in this class.
    public FileConfiguration getConfig() {
        return itemConfigManager.getItemsConfig();
    }

    // Check if the item exists.
    public boolean itemExists(String itemName) {
        // Takes the identifier as a parameter instead of reading the field, so any name can be
        // checked. It is true as soon as any value exists at "MoreItems.<name>".
        return itemConfigManager.getItemsConfig().contains("MoreItems." + itemName);
    }

    /*
     * Prefixes every character of the identifier with a color code character,
     * making it invisible in the lore. This is how item's will get identified.
     */
    public  String convertToInvisibleString(String s) {
        // Puts a section sign before each character, so "ab" becomes "§a§b"; an empty identifier
        // gives an empty string.
        String hidden = "";
        for (char c : s.toCharArray()) hidden += "\u00a7" + c;
        return hidden;
    }

    /**
     * Each loop pass overwrites the array, so only the last entry is returned split.
     * ["ZOMBIE-10","SKELETON-5"] gives {"SKELETON","5"}. An empty list gives a zero-length array,
     * and a missing key gives null.
     */
    public String[] getDrops() {
        String[] array = new String[0];
        if(itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Drops")) {
            for (String string : itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Drops")) {
                array = string.split("-");
            }
            return array;
        } else return null;
    }
    /**
     * These list getters return the raw "-"-separated config strings; getPowersList reads the same
     * key as getPowers.
     */
    public List<String> getDropList() {
        return itemConfigManager.getItemsConfig().getStringList("MoreItems."+ itemName + ".Drops");
    }
    public List<String> getPowersList() {
        return itemConfigManager.getItemsConfig().getStringList("MoreItems."+ itemName + ".Powers");
    }
    public List<String> getMiscellaneousList() {
        return itemConfigManager.getItemsConfig().getStringList("MoreItems."+ itemName + ".Miscellaneous");
    }
    /**
     * Returns the first entry whose first segment equals the class simple name ignoring case. The
     * returned array still has the name at index 0, followed by the arguments, and null is
     * returned when nothing matches.
     */
    public String[] getMiscellaneousArgs(Miscellaneous miscellaneous) {
        for (String string : getMiscellaneousList()) {
            String[] array = string.split("-");
            if ((miscellaneous.getClass().getSimpleName()).equalsIgnoreCase(array[0]))
                return array;

         }
        return null;
    }
    public List<String> getEnchantsList() {
        return itemConfigManager.getItemsConfig().getStringList("MoreItems."+ itemName + ".Enchants");
    }
    public List<String> getItemFlagsList() {
        return itemConfigManager.getItemsConfig().getStringList("MoreItems."+ itemName + ".ItemFlags");
    }
    public List<String> getLoreList() {
        return itemConfigManager.getItemsConfig().getStringList("MoreItems."+ itemName + ".Lore");
    }

    /**
     * Matching uses startsWith on the entity's enum name, so removing an entity whose name is a
     * prefix of another entity's name also removes that other entity's entries.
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
        while (iterator.hasNext()){
            if (iterator.next().startsWith(entityType.name())){
                iterator.remove();
                removed++;
            }
        }
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Drops", drops);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN +"Removed the drop " + removed + " times");
    }

    /**
     * Stores "ENTITY-chance", e.g. ZOMBIE with 25 becomes "ZOMBIE-25". Duplicates are appended,
     * the chance is not range-checked, and a null entity type is rejected before anything is
     * written.
     */
    public void addDrops(CommandSender player, EntityType entityType, int chance) {

        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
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
        player.sendMessage(itemName + ChatColor.GREEN + " will now have a " + chance + "% chance to drop from " + entityType.name());
    }


    /**
     * Stores the flag's enum name, which setupItem turns back into a flag with ItemFlag.valueOf.
     * An existing equal flag is not checked for, so duplicates can be appended.
     */
    public void addItemFlag(CommandSender player, ItemFlag itemFlag) {

        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".ItemFlags")) {
            List<String> itemFlags = new ArrayList<>();
            if (itemFlag == null) {
                player.sendMessage(ChatColor.RED + "Such an ItemFlag does not exist!");
                return;
            }
            itemFlags.add(itemFlag.toString());
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".ItemFlags", itemFlags);
            saveConfig();
            itemFlags.clear();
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

    /**
     * Remove the ItemFlag from the config.
     *
     * @param player    Player who used the command
     * @param itemFlag  ItemFlag that was attempted for removal.
     */
    public void removeItemFlag(CommandSender player, ItemFlag itemFlag) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".ItemFlags")) {
            player.sendMessage(ChatColor.RED + "That item has no ItemFlags!");
            return;
        }
        List<String> itemFlags = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".ItemFlags");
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
     * -1 means "not set". It is returned when either key is missing or when args is neither "min"
     * nor "max" (compared ignoring case), so a stored -1 cannot be told apart from an unset value.
     */
    public int getDamage(String args) {
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".minDamage") || !itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".maxDamage")) {
            return -1;
        }
        else if (args.equalsIgnoreCase("min"))
            return itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".minDamage");
        else if (args.equalsIgnoreCase("max"))
            return itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".maxDamage");
        else return -1;
    }
    /**
     * min and max are stored as given. When they are equal, setupItem shows a single number
     * instead of a range.
     */
    public void setDamage(CommandSender player, int min, int max) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".minDamage", min);
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".maxDamage", max);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully set the damage to " + min + "-" + max);
    }

    /**
     * The max-durability bound is only checked when this instance already has a built stack; on a
     * fresh instance itemStack is null and the check is skipped.
     */
    public void setDurability(CommandSender player, short durability) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (itemStack != null)
            if ( itemStack.getType().getMaxDurability() < durability) {
                player.sendMessage(ChatColor.RED + "Unbreakable is more than max durability!");
                return;
            }
        // setupItem is needed here so itemStack has the configured material, whose max durability
        // is used below.
        setupItem();
        // Stores the damage value instead of the remaining durability. With max 60 and a requested
        // 10, 50 is written and later applied by setupItem.
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Durability", itemStack.getType().getMaxDurability() - durability );
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Set durability on item to " + durability);

    }

    public void setArmor(CommandSender player, int armor) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Armor", armor );
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Set the item's armor to: " + armor);

    }

    public int getArmor() {
        if (itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Armor"))
            return itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".Armor");
        return 0;
    }

    /**
     * Builds its own ItemConfigManager because it is static. getKeys(false) returns only the
     * top-level identifiers, and the result is null when there is no MoreItems section.
     */
    public static Set<String> getAllItems() {
        ItemConfigManager itemConfigManager = new ItemConfigManager();
        if (itemConfigManager.getItemsConfig().getConfigurationSection("MoreItems") != null)
            return itemConfigManager.getItemsConfig().getConfigurationSection("MoreItems").getKeys(false);
        return null;
    }
    /**
     * Returns 0 for a missing key, which gives an undamaged stack in setupItem.
     */
    public int getDurability() {
        if (itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Durability"))
            return itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".Durability");
        return 0;
    }


    /**
     * Stores enchantment.getName() joined with the level, the same form that setupItem parses back
     * through Enchantment.getByName. Duplicates are appended.
     */
    public void addEnchantment(CommandSender player, Enchantment enchantment, int level) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Enchants")) {
            List<String> enchants = new ArrayList<>();
            if (enchantment == null) {
                player.sendMessage(ChatColor.RED + "Such an enchantment does not exist!");
                return;
            }
            enchants.add(enchantment.getName() +  "-" + level);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Enchants", enchants);
            saveConfig();
            enchants.clear();
        } else {
            List<String> enchants = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Enchants");
            if (enchantment == null) {
                player.sendMessage(ChatColor.RED + "Such an enchantment does not exist!");
                return;
            }
            enchants.add(enchantment.getName() +  "-" + level);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Enchants", enchants);
            saveConfig();

        }
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully added the enchantment to the item!");
    }
    public void removeItem( CommandSender player) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // Setting the item's section to null removes the whole definition, so itemExists is false
        // afterwards.
        itemConfigManager.getItemsConfig().set("MoreItems." +itemName, null);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.RED + "Deleted the item " + itemName);
    }
    public void setManually( CommandSender player, String path, Object updated) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // path is relative to the item's section, so "Name" writes "MoreItems.<identifier>.Name".
        // Any key and value can be written this way.
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + "." + path, updated );
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.RED + "Successfully reset the value");
    }

    public String getDisplayName () {
        // Only the colour codes &0–&9 and &a–&f become section codes, with group 2 as the code
        // character, so "&cSword" becomes "§cSword". Formatting codes such as &l are left as they
        // are, unlike in colorize.
        return itemConfigManager.getItemsConfig().getString("MoreItems." + itemName + ".Name").replaceAll("(&([a-f0-9]))", "\u00A7$2");
    }

    public List<String> getLore() {
        // itemMeta is only set by setupItem or createNonExistingItem. After setupItem this lore
        // includes the generated lines and the hidden identifier.
        return itemMeta.getLore();
    }

    public Material getMaterial() {
        // Material.getMaterial returns null for a name it does not know, and isArmor relies on
        // that to return false.
        return Material.getMaterial(itemConfigManager.getItemsConfig().getString("MoreItems." + itemName + "."+ "Material"));
    }

    public boolean configContains(String args) {
        return itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + "." + args);
    }

    /**
     * A null text changes nothing and sends no message. Existing stacks are not rebuilt here, so
     * they keep their old lore until another update runs.
     */
    public void addLore(CommandSender player, String text) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        List<String> lore = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Lore");

        if (text != null){
            lore.add(text.replaceAll("(&([a-f0-9]))", "\u00A7$2") );
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + "." + "Lore", lore);
            saveConfig();
        }

    }

    public void setLore( CommandSender player,int line, String text) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        
        if (line == 0) return;

        if (!itemConfigManager.getItemsConfig().contains("MoreItems." +itemName + ".Lore")) {
            List<String> lore = new ArrayList<>();
            // When no Lore key exists, the text is stored without the &-code conversion that the
            // other branch applies.
            lore.add(text);
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Lore", lore);
            saveConfig();
            player.sendMessage(ChatColor.BLUE + "Lore did not exist, an the lore was thus added to line 1.");
            lore.clear();
        } else {
            List<String> lore = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Lore");
            // (size + 1) > line is the same as line <= size, so a line past the end is appended
            // and not padded with blank lines.
            if ((lore.size() + 1) > line && lore.get(line - 1) != null) {
                lore.set(line - 1, text.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
            } else {
                lore.add(text.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
            }
            itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Lore", lore);
            saveConfig();
        }
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully set the line " + line + " to " + text.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
    }

    public void setName(CommandSender player, String name) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // The raw text with its &-codes is stored; colorize is only applied when setupItem builds
        // the stack and in the message sent back.
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Name", name);
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully set the item's name to " + colorize(name));
    }


    public void setMaterial (CommandSender player, Material material) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // The enum name is stored, which setupItem and getMaterial read back with
        // Material.getMaterial.
        itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Material", material.toString());
        saveConfig();
        updateItemForPlayers();
        player.sendMessage(ChatColor.GREEN + "Successfully set the item's material to " + material);
    }

    public void giveItem(CommandSender player, Player target) {
        if (!itemExists(itemName)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        // A fresh stack is built for each give, so the target always gets the current definition.
        setupItem();
        // addItem returns any leftovers in a map, which is ignored here, so nothing is given when
        // the inventory is full.
        target.getInventory().addItem(itemStack);
        target.updateInventory();
        // A null sender is allowed and gives the item without any confirmation message.
        if (player != null)
            player.sendMessage(ChatColor.GREEN + "Successfully gave the item to " + target.getDisplayName());


    }
    /**
     * Overwrites whatever is in the slot with a freshly built stack of the slot's amount.
     */
    public void giveItemAtInt(Player target, int slot) {
        setupItem();
        // Keeps the old stack size, so a slot holding 16 gets a rebuilt stack of 16. An empty slot
        // gets the amount of the new stack.
        if (target.getInventory().getItem(slot) != null)
            itemStack.setAmount(target.getInventory().getItem(slot).getAmount());
        target.getInventory().setItem(slot, itemStack);
        target.updateInventory();
    }

    /**
     * Unlike giveItemAtInt, this keeps no amount and sends no inventory update, so it suits any
     * Inventory, not only a player's.
     */
    public void setItemAtInt(Inventory inventory, int slot) {
        setupItem();
        inventory.setItem(slot, itemStack);
    }


    // Save method. Make the code cleaner.
    public void saveConfig() {
        try {
            itemConfigManager.saveItemsConfig();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns &-codes into section codes, so "&cRed &lBold" becomes red text followed by bold text.
     */
    private String colorize(String message) {
        return ChatColor.translateAlternateColorCodes('&', message).replaceAll("&l", "" + ChatColor.BOLD)
                .replaceAll("&n", "" + ChatColor.UNDERLINE).replaceAll("&m", "" + ChatColor.STRIKETHROUGH)
                .replaceAll("&o", "" + ChatColor.ITALIC).replaceAll("&k", "" + ChatColor.MAGIC);
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    /**
     * For each stack that castToMoreItem recognises, every slot is scanned for stacks similar to
     * it (isSimilar ignores amount), and each match is rebuilt in place through giveItemAtInt,
     * which keeps the amount.
     */
    public static void updateItemForPlayer(Player player) {
        for (ItemStack itemStack : player.getInventory().getContents()) {
            if (itemStack != null) {
                MoreItemsItem moreItemsItem = MoreItemsItem.castToMoreItem(itemStack);
                if (moreItemsItem != null) {

                    ItemManager itemManager = new ItemManager(moreItemsItem);
                    for (int i = 0; i < player.getInventory().getSize(); i++) {
                        if (player.getInventory().getItem(i) != null)
                            if (player.getInventory().getItem(i).isSimilar(itemStack))
                                itemManager.giveItemAtInt(player, i);
                    }


                    player.updateInventory();
                }
            }
        }
    }

    public String converToMultipleLines (String string) {
        StringBuilder sb = new StringBuilder(string);
        int i = 0;
        // Each search starts 30 characters past the previous break, and the first starts at index
        // 30. A space at 33 becomes a newline and the next search starts at 63, so each line is at
        // least 30 characters long before it breaks.
        while ((i = sb.indexOf(" ", i + 30)) != -1) {
            sb.replace(i, i + 1, "\n");
        }
        return sb.toString();
    }

    /**
     * Runs for every online player; the setters call it after saving, so held stacks match the new
     * config.
     */
    public static void updateItemForPlayers() {
        for (Player player: Bukkit.getOnlinePlayers())
            updateItemForPlayer(player);
    }

}
