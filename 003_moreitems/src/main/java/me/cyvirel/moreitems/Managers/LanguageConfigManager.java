/*
 * Manages language.yml in the plugin's data folder, which holds the text templates shown for item
 * events and powers. The fields load the file once, when the manager is built. makeLanguageFile
 * creates the folder and file if they are absent, then setDefaults registers the built-in
 * templates, marks them for copying and saves. Keys missing from the file are written with their
 * defaults, and existing values stay.
 */
package me.cyvirel.moreitems.Managers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import me.cyvirel.moreitems.Main;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageConfigManager {
	File languageFile = new File(Main.plugin.getDataFolder() + File.separator + "language.yml");
	/**
	 * When the file doesn't exist yet, this starts as an empty config that setDefaults then fills.
	 */
	FileConfiguration languageConfig = YamlConfiguration.loadConfiguration(languageFile);

	/**
	 * Parent folders are made before the file so that createNewFile and the later save have a path
	 * to write into.
	 */
	public void makeLanguageFile() throws IOException {
		if (!languageFile.getParentFile().exists()) {
			languageFile.getParentFile().mkdirs();
		}
		if (!languageFile.exists()) {
			languageFile.createNewFile();
		}
		setDefaults();
	}

	public void setDefaults() {
		languageConfig.addDefault("right", "right-clicking");
		languageConfig.addDefault("left", "left-clicking");
		languageConfig.addDefault("hold", "holding/equipped");
		languageConfig.addDefault("damage", "dealing damage");
		languageConfig.addDefault("damaged", "being damaged");
		languageConfig.addDefault("sneak", "toggling sneak");
		languageConfig.addDefault("killed", "killed");
		languageConfig.addDefault("blockBreak", "a block is broken");
        languageConfig.addDefault("cooldown","&9You must wait %cooldown% seconds before you can use that %power% again!");
        languageConfig.addDefault("level", "&9Requires Level: %level%");
        languageConfig.addDefault("arrow", "Fires an arrow when %event%");
        languageConfig.addDefault("command","Uses /%command% when %event%");
        languageConfig.addDefault("consume","Consumes %amount% %material% when %event%");
        languageConfig.addDefault("fire","Sets the target on fire for %duration% when %event%");
        languageConfig.addDefault("fireball", "Fires a %type% fireball when %event%");
        languageConfig.addDefault("knockback", "Knocks back target when %event%");
        languageConfig.addDefault("lightning", "Strikes lightning at the target when %event%");
        languageConfig.addDefault("potioneffect", "Gives %type% %amplifier% for %duration% ticks when %event%");
        languageConfig.addDefault("teleport", "Teleports %distance% blocks when %event%");
        languageConfig.addDefault("throw", "Throws when %event%");
        languageConfig.addDefault("tnt", "Throws tnt when %event%");
        languageConfig.addDefault("backstab", "This item can backstab");
        languageConfig.addDefault("attackRange", "Attack Range: &c%range%");
        languageConfig.addDefault("attackSpeed", "Attack Speed: &c%speed%");
        languageConfig.addDefault("soulbound", "Soulbound to %player%");
        languageConfig.addDefault("dodge", "Dodge Chance: &c%chance%");
        languageConfig.addDefault("unbreakable", "Unbreakable");


        // With copyDefaults on, save writes each default into the file for keys it lacks and
        // leaves keys already set untouched.
        languageConfig.options().copyDefaults(true);
		saveLanguagesConfig();
	}

	/**
	 * Colour codes use '&', e.g. "&9Requires Level: %level%" gets the blue code; placeholders are
	 * left for the caller. A null description throws inside the translation and is caught.
	 * Defaults are then re-applied and saved, the bundled defaults are reloaded, and "NOT FOUND!"
	 * is returned, while the enum constant keeps its null value.
	 */
	public String getMessage(Messages message) {
		try {
			return ChatColor.translateAlternateColorCodes('&', message.getDescription());
		} catch (NullPointerException e) {
			setDefaults();
			reload();
			return "NOT FOUND!";
		}
	}

	public void reload() {
		if (languageFile == null) {
			return;
		}
		// The language.yml bundled in the plugin jar becomes the in-memory defaults, filling
		// lookups for keys absent from the file without writing them. If the jar has no such
		// resource, nothing changes.
		InputStream defConfigStream = Main.plugin.getResource("language.yml");
		if (defConfigStream != null) {
		    @SuppressWarnings("deprecation")
		    YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
		    languageConfig.setDefaults(defConfig);
		}
	}

	public FileConfiguration getLanguageConfig() {
		return languageConfig;
	}

	public void saveLanguagesConfig() {
		try {
			languageConfig.save(languageFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
