/*
 * Imports item definitions from the RPG_Items plugin's items.yml into this plugin. For each key
 * under the "items" section, it reuses the item with that identifier or creates and registers a
 * new one. It then copies material, display name, description lore, durability, damage range and
 * armour onto that item. Existing items are overwritten field by field rather than skipped, and
 * the command's arguments are not read at all.
 */
package me.cyvirel.moreitems.Commands;

import java.io.File;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Item.MoreItemsMaterial;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Import extends MoreItemsCommand {
    MoreItems moreItems;

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        importItems(sender);
    }

    public void importItems(CommandSender sender){
        // The plugin is looked up by this exact name, and nothing is read when it is not loaded.
        Plugin plugin = Bukkit.getPluginManager().getPlugin("RPG_Items");
        if (plugin == null){
            sender.sendMessage(ChatColor.RED + "RPGItems is not present!");
            return;
        }
        // Only the file's presence in that plugin's data folder is checked; the file is then
        // parsed as YAML directly.
        File file = new File(plugin.getDataFolder() + File.separator + "items.yml");
        if (!file.exists()){
            sender.sendMessage(ChatColor.RED + "The file items.yml does not exist under RPGItems! Could not import");
            return;
        }
        FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection config = fileConfiguration.getConfigurationSection("items");
        // getKeys(false) returns only direct children, so each key is one item identifier, and
        // paths such as item + ".display" are resolved relative to the items section.
        for (String item : config.getKeys(false)){
            sender.sendMessage(ChatColor.DARK_GRAY + "Importing " + item);
            MoreItemsItem moreItemsItem;
            if (!moreItems.getItemManager().itemExists(item)){
                moreItemsItem = new MoreItemsItem(item);
                moreItems.registerMoreItemsItem(moreItemsItem);
            }
            else{
                moreItemsItem = moreItems.getItemManager().getItem(item);
            }
            // The material is built from the numeric id and the data value, which is narrowed to a
            // byte.
            moreItemsItem.setMaterial(new MoreItemsMaterial(config.getInt(item + ".item"), (byte) config.getInt(item + ".item_data")));
            moreItemsItem.setDisplayName(config.getString(item + ".display"));
            moreItemsItem.setLore(config.getStringList(item + ".description"));
            // A maxDurability of -1 leaves the item's durability unchanged; since getInt returns 0
            // for a missing key, a missing value is passed on as 0.
            if (config.getInt(item + ".maxDurability") != -1)
                moreItemsItem.setMaxDurability(config.getInt(item + ".maxDurability"));
            moreItemsItem.setDamage(config.getInt(item + ".damageMin"), config.getInt(item + ".damageMax"));
            // An armour of 0, which includes a missing key, leaves the item's armor untouched, so
            // a re-import never resets armor to 0.
            if (config.getInt(item + ".armour") != 0)
                moreItemsItem.setArmor(config.getInt(item + ".armour"));
        }
        sender.sendMessage(ChatColor.GREEN + "Succesfully imported all items!");
    }

    public Import(MoreItems moreItems){
        super("Import items from RPGItems!", "[Item Identifier]", "import");
        this.moreItems = moreItems;
    }
}
