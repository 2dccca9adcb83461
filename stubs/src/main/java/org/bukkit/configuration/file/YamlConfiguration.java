// Stand-in for the Bukkit server API (org.bukkit.configuration.file.YamlConfiguration): a configuration kept in
// YAML, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	private static Yaml yaml() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setIndent(2);
		return new Yaml(options);
	}

	@Override
	public String saveToString() {
		Map<String, Object> values = toPlainMap();
		return values.isEmpty() ? "" : yaml().dump(values);
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object data;
		try {
			// Leading comment lines are dropped here, whereas Bukkit keeps them as the header and
			// writes them back on save.
			data = yaml().load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException("Invalid YAML", e);
		}
		map.clear();
		if (data == null) return;
		if (!(data instanceof Map)) throw new InvalidConfigurationException("Top level is not a map", null);
		for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) set(String.valueOf(e.getKey()), e.getValue());
	}

	/** A missing or broken file gives an empty configuration; a broken one is logged. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (!file.exists()) return config;
		try {
			config.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(InputStream stream) {
		return loadConfiguration(new InputStreamReader(stream, StandardCharsets.UTF_8));
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(reader);
		} catch (IOException | InvalidConfigurationException e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load configuration from stream", e);
		}
		return config;
	}
}
