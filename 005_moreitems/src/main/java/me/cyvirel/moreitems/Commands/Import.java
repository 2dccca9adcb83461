/*
 * Imports item definitions from another plugin's YAML files into this plugin's item store through
 * ItemManager. onCommand maps the first argument to a plugin name and looks the plugin up in the
 * plugin manager. It then opens that plugin's item file from its data folder and hands the loaded
 * configuration to one of two importers. Each importer walks the top-level keys and creates any
 * item not yet known. It then writes the material, name, lore and other fields with setManually,
 * so items already present have these fields replaced.
 */
package me.cyvirel.moreitems.Commands;

import java.io.File;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Import extends MoreItemsCommand{

    public Import(){
        super("Import (an) item(s) from a different plugin!", "<MythicMobs/RPGItems/ItemLoreStats>", "import");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args){
        if(args.length == 0){
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi import <MythicMobs/RPGItems/ItemLoreStats>");
            return;
        }

        String pluginString = args[0];
        // "mythicmobs" in any case, or anything starting with lowercase "mythic", becomes
        // "MythicMobs", and "rpg..." likewise becomes "RPG_Items"; any other argument, including
        // "ItemLoreStats", reaches the plugin lookup as typed.
        if(pluginString.equalsIgnoreCase("mythicmobs") || pluginString.startsWith("mythic")){
            pluginString = "MythicMobs";
        }else if(pluginString.equalsIgnoreCase("rpgitems") || pluginString.startsWith("rpg")){
            pluginString = "RPG_Items";
        }

        Plugin plugin = Bukkit.getPluginManager().getPlugin(pluginString);

        if(plugin == null){
            sender.sendMessage(ChatColor.RED + "You do not have such a plugin installed!");
            return;
        }

        // The plugin's registered name picks the branch, so a case difference in the typed
        // argument makes no difference here.
        if(plugin.getName().equalsIgnoreCase("MythicMobs")){
            // MythicMobs items are read only from Items/ExampleItems.yml inside that plugin's data
            // folder.
            File file = new File(plugin.getDataFolder() + File.separator + "Items" + File.separator + "ExampleItems.yml");

            if(!file.exists()){
                sender.sendMessage(ChatColor.RED + "The file ExampleItems.yml in the folder Items does not exist under MythicMobs! Could not import");
                return;
            }

            FileConfiguration config = YamlConfiguration.loadConfiguration(file);

            importMythicMobs(sender, config);
        }else if(plugin.getName().equalsIgnoreCase("RPG_Items")){
            File file = new File(plugin.getDataFolder() + File.separator + "items.yml");
            if(!file.exists()){
                sender.sendMessage(ChatColor.RED + "The file items.yml does not exist under RPGItems! Could not import");
                return;
            }

            FileConfiguration config = YamlConfiguration.loadConfiguration(file);

            // RPG Items keeps each item under the "items" section, so only that subsection is
            // passed on.
            ConfigurationSection configurationSection = config.getConfigurationSection("items");

            importFromRPGItems(sender, configurationSection);
        }else{
            sender.sendMessage(ChatColor.DARK_RED + "Failed to import! Can only import from MythicMobs and RPG_Items!");
        }

    }

    /**
     * Each key under the section is one item, and the key is used unchanged as the identifier.
     */
    public void importFromRPGItems(CommandSender sender, ConfigurationSection config){

        for(String itemName : config.getKeys(false)){
            ItemManager itemManager = new ItemManager(itemName);

            if(!itemManager.exists()){
                itemManager.createNonExistingItem(sender);
            }
            // Material is stored as "type:data", e.g. item DIAMOND_SWORD with item_data 0 gives
            // "DIAMOND_SWORD:0".
            itemManager.setManually("Material", config.get(itemName + ".item") + ":" + config.get(itemName + ".item_data"));
            itemManager.setManually("Name", config.get(itemName + ".display"));
            itemManager.setManually("Lore", config.getStringList(itemName + ".description"));



            // A maxDurability of -1 leaves the durability unset; getInt returns 0 for a missing
            // key, so an absent value is stored as 0.
            if(!(config.getInt(itemName + ".maxDurability") == -1)){
                itemManager.setManually("Durability",config.getInt(itemName + ".maxDurability"));
            }


            itemManager.setManually("minDamage", config.getInt(itemName + ".damageMin"));
            itemManager.setManually("maxDamage", config.getInt(itemName + ".damageMax"));

            // An armour of 0, which getInt also returns when the key is absent, is not written.
            if(!(config.getInt(itemName + ".armour") == 0)){
                itemManager.setManually("Armor", config.getInt(itemName + ".armour"));
            }


        }

        sender.sendMessage(ChatColor.GREEN + "Successfully imported all items!");

    }

    /**
     * Reads every top-level key of ExampleItems.yml as one item, with the numeric Id and Data
     * forming the material.
     */
    public void importMythicMobs(CommandSender sender, FileConfiguration config){

        for(String itemName : config.getKeys(false)){
            ItemManager itemManager = new ItemManager(itemName);

            if(!itemManager.exists()){
                itemManager.createNonExistingItem(sender);
            }

            // Both parts come from getInt, so e.g. Id 276 and Data 0 give "276:0", and a missing
            // Data key becomes 0.
            itemManager.setManually("Material", config.getInt(itemName + ".Id") + ":" + config.getInt(itemName + ".Data"));
            itemManager.setManually("Name", config.get(itemName + ".Display"));
            itemManager.setManually("Lore", config.getStringList(itemName + ".Lore"));

            // Entries are rewritten in place, with the colon separator changed to a dash, e.g.
            // "DAMAGE_ALL:5" becomes "DAMAGE_ALL-5", before the whole list is stored as Enchants.
            java.util.List<String> enchants = config.getStringList(itemName + ".Enchantments");
            for(int i = 0; i < config.getStringList(itemName + ".Enchantments").size(); i++){
                String replaceLetters = config.getStringList(itemName + ".Enchantments").get(i);
                replaceLetters = replaceLetters.replaceAll(":","-");
                enchants.set(i, replaceLetters);
            }
            itemManager.setManually("Enchants", enchants);
        }

        // Sent once after the loop, whatever the individual setManually calls did.
        sender.sendMessage(ChatColor.GREEN + "Successfully imported all items!");

    }
}
