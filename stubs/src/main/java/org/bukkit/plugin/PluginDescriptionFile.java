// Stand-in for the Bukkit server API (org.bukkit.plugin.PluginDescriptionFile): what a plugin's plugin.yml declares.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final String name;
	private final String version;
	private final String main;
	private final Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<String, Map<String, Object>> permissions = new LinkedHashMap<String, Map<String, Object>>();

	public PluginDescriptionFile(String name, String version, String main) {
		this.name = name;
		this.version = version;
		this.main = main;
	}

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		Map<String, Object> yml = (Map<String, Object>) new Yaml().load(stream);
		// A missing key gives the text "null" here, while Bukkit throws
		// InvalidDescriptionException when name, version or main is absent.
		this.name = String.valueOf(yml.get("name"));
		this.version = String.valueOf(yml.get("version"));
		this.main = String.valueOf(yml.get("main"));
		if (yml.get("commands") instanceof Map) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) yml.get("commands")).entrySet()) {
				commands.put(e.getKey(), e.getValue() instanceof Map ? (Map<String, Object>) e.getValue() : new LinkedHashMap<String, Object>());
			}
		}
		if (yml.get("permissions") instanceof Map) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) yml.get("permissions")).entrySet()) {
				permissions.put(e.getKey(), e.getValue() instanceof Map ? (Map<String, Object>) e.getValue() : new LinkedHashMap<String, Object>());
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public String getFullName() {
		return name + " v" + version;
	}

	public Map<String, Map<String, Object>> getCommands() {
		return Collections.unmodifiableMap(commands);
	}

	public Map<String, Map<String, Object>> getPermissions() {
		return Collections.unmodifiableMap(permissions);
	}
}
