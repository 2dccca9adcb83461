/*
 * Manages language.yml in the plugin data folder. Both fields are set at construction from
 * MoreItems.plugin's data folder, so the plugin instance must exist first. makeLanguageFile
 * creates the folder and file if missing, then applies the built-in defaults and saves. getMessage
 * turns & colour codes into chat colours and, on a NullPointerException, reapplies defaults and
 * returns "NOT FOUND". reload attaches the language.yml bundled in the plugin as the default
 * source.
 */
package me.cyvirel.moreitems.Managers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageConfigManager {
	//Language file in the plugin folder
	File languageFile = new File(MoreItems.plugin.getDataFolder() + File.separator + "language.yml");
	/**
	 * Loaded once when the object is built, before makeLanguageFile may have created the file; a
	 * missing file gives an empty configuration.
	 */
	FileConfiguration languageConfig 
	= YamlConfiguration.loadConfiguration(languageFile);

	/**
	 * Throws IOException when the folder or file can't be created.
	 */
	public void makeLanguageFile() throws IOException {
		// If folder and file don't exist, create them and set defaults
		if (!languageFile.getParentFile().exists())
			languageFile.getParentFile().mkdirs();

		if (!languageFile.exists()) {
			languageFile.createNewFile();
		}
		// Runs even when the file already existed, so new keys get added to older language files.
		setDefaults();
	}

	public void setDefaults() {
		//Use addDefault to add properties to language file
		languageConfig.addDefault("right", "right-clicking");
		languageConfig.addDefault("left", "left-clicking");
		languageConfig.addDefault("hold", "holding/equipped");
		languageConfig.addDefault("damage", "dealing damage");
		languageConfig.addDefault("damaged", "being damaged");
		languageConfig.addDefault("sneak", "toggling sneak");
		languageConfig.addDefault("killed", "killed");
		languageConfig.addDefault("blockBreak", "a block is broken");
		languageConfig.addDefault("arrowland", "an arrow lands");
		languageConfig.addDefault("consume", "consumed");
		
		// Placeholders such as %cooldown% and & colour codes are stored raw; getMessage translates
		// only the & codes.
		languageConfig.addDefault("cooldown", "&9You must wait %cooldown% seconds before you can use that %power% again!");
		languageConfig.addDefault("level", "&9Requires Level: %level%");
		
		languageConfig.addDefault("arrow", "Fires an arrow when %event%");
		languageConfig.addDefault("command", "Uses /%command% when %event%");
		languageConfig.addDefault("consumepower", "Consumes %amount% %material% when %event%");
		languageConfig.addDefault("fire", "Sets the target on fire for %duration% ticks when %event%");
		languageConfig.addDefault("fireball", "Fires a %type% fireball when %event%");
		languageConfig.addDefault("knockback", "Knocks back target when %event%");
		languageConfig.addDefault("lightning", "Strikes lightning at the target when %event%");
		languageConfig.addDefault("teleport","Teleports %distance% blocks when %event%");
		languageConfig.addDefault("throw", "Throws when %event%");
		languageConfig.addDefault("tnt", "Throws tnt when %event%");
		languageConfig.addDefault("potioneffect", "Gives %type% %amplifier% for %duration%s when %event%");
		languageConfig.addDefault("potioneffectself", "Gives %type% %amplifier% for %duration%s when %event%");
		languageConfig.addDefault("potioneffecttarget", "Gives target %type% %amplifier% for %duration%s when %event% ");
		languageConfig.addDefault("heal", "Heal %amount% hearts when %event%");
		languageConfig.addDefault("backstab", "This item can backstab");
		languageConfig.addDefault("attackRange", "Attack Range: &c%range%");
		languageConfig.addDefault("attackSpeed", "Attack Speed: &c%speed%");
		languageConfig.addDefault("soulbound", "Soulbound to %player%");
		languageConfig.addDefault("dodge", "Dodge Chance: &c%chance%");
		languageConfig.addDefault("unbreakable", "Unbreakable");
		languageConfig.addDefault("immune", "Immune to %immune% damage");
		languageConfig.addDefault("durabilitycost", "Takes %amount% durability when %event%");
		languageConfig.addDefault("miscellaneousTitle", "&6Miscellaneous:");
		languageConfig.addDefault("miscellaneousPrefix", "&7- ");
		//Copy the defaults into the config and save it
		languageConfig.options().copyDefaults(true);
		// With copyDefaults set, only keys missing from the file are filled, so values a user
		// edited are kept when saving.
		saveLanguagesConfig();	
	}

	public String getMessage(Messages message) {
			try {
				// '&' followed by a colour code character becomes the chat colour form, e.g.
				// "&9Requires Level" starts in colour 9.
				return ChatColor.translateAlternateColorCodes('&', message.getDescription());
			}
			catch (NullPointerException e) {
				//If message can't be found, apply the defaults again, reload and return NOT FOUND
				this.setDefaults();
				// Even though defaults are now restored, this call still returns the literal "NOT
				// FOUND".
				this.reload();
				return "NOT FOUND";
			}
	}

	public void reload() {
		if (languageFile == null) {
			return;
		}
		// Reads language.yml packed inside the plugin jar, not the file in the data folder.
		InputStream defConfigStream = MoreItems.plugin.getResource("language.yml");
		//Only applies the bundled defaults if the resource file exists
		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			// Keys present in the data-folder file still take priority; these defaults answer only
			// for missing keys.
			languageConfig.setDefaults(defConfig);
		}
	}

	public FileConfiguration getLanguageConfig() {
		return languageConfig;
	}

	public void saveLanguagesConfig() {
		try {
			// A failed save is only printed, and callers carry on.
			languageConfig.save(languageFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
