// Stand-in for the Bukkit server API (org.bukkit.configuration.file.FileConfiguration): a configuration that is
// read from and written to text.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration extends ConfigurationSection {
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	@Override
	protected boolean copyDefaultsFlag() {
		return options.copyDefaults();
	}

	public void setDefaults(ConfigurationSection defaults) {
		this.defaults = defaults;
	}

	/** With copyDefaults on, the defaults not set here are written too. */
	public void save(File file) throws IOException {
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		// Unlike Bukkit, which writes the defaults without storing them, this copies each missing
		// default into the configuration itself, so it stays set after the save.
		if (options.copyDefaults() && defaults != null) {
			for (String key : defaults.getKeys(true)) {
				if (!(defaults.get(key) instanceof ConfigurationSection) && !isSet(key)) set(key, defaults.get(key));
			}
		}
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	public void load(File file) throws IOException, InvalidConfigurationException {
		InputStream in = new FileInputStream(file);
		try {
			load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
	}

	public void load(Reader reader) throws IOException, InvalidConfigurationException {
		StringBuilder text = new StringBuilder();
		char[] buf = new char[4096];
		for (int n; (n = reader.read(buf)) > 0;) text.append(buf, 0, n);
		loadFromString(text.toString());
	}

	public abstract String saveToString();

	public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}
