// Stand-in for the Bukkit server API (org.bukkit.configuration.ConfigurationSection): a tree of values addressed
// by dotted paths, with a defaults tree that getters fall back to.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
	private final ConfigurationSection root;
	private final String path;
	/** Only the root holds defaults. */
	protected ConfigurationSection defaults;

	protected ConfigurationSection() {
		this.root = this;
		this.path = "";
	}

	private ConfigurationSection(ConfigurationSection root, String path) {
		this.root = root;
		this.path = path;
	}

	private ConfigurationSection defaultSection() {
		ConfigurationSection defs = root.defaults;
		if (defs == null) return null;
		return path.isEmpty() ? defs : defs.getConfigurationSection(path);
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		ConfigurationSection defs = defaultSection();
		if (defs != null && root.copyDefaultsFlag()) keys.addAll(defs.getKeys(deep));
		collectKeys(keys, "", deep);
		return keys;
	}

	private void collectKeys(Set<String> keys, String prefix, boolean deep) {
		for (Map.Entry<String, Object> e : map.entrySet()) {
			keys.add(prefix + e.getKey());
			if (deep && e.getValue() instanceof ConfigurationSection) {
				((ConfigurationSection) e.getValue()).collectKeys(keys, prefix + e.getKey() + ".", true);
			}
		}
	}

	protected boolean copyDefaultsFlag() {
		return false;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public boolean isSet(String path) {
		// Only values stored here count, even with copyDefaults on, whereas Bukkit's isSet also
		// counts defaults in that case.
		return getOwn(path) != null;
	}

	private Object getOwn(String path) {
		int dot = path.indexOf('.');
		if (dot < 0) return map.get(path);
		Object child = map.get(path.substring(0, dot));
		return child instanceof ConfigurationSection ? ((ConfigurationSection) child).getOwn(path.substring(dot + 1)) : null;
	}

	public Object get(String path) {
		return get(path, null);
	}

	/** The value here, else the default, else def. */
	public Object get(String path, Object def) {
		// Unlike Bukkit, where get(path, def) skips the defaults tree and gives def, a default
		// added by addDefault wins over def here, and the typed getters such as getString(path,
		// def) do the same.
		if (path.isEmpty()) return this;
		Object own = getOwn(path);
		if (own != null) return own;
		ConfigurationSection defs = defaultSection();
		if (defs != null) {
			Object value = defs.get(path);
			if (value != null) return value;
		}
		return def;
	}

	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null) map.remove(path);
			else if (value instanceof Map) createSection(path, (Map<?, ?>) value);
			else map.put(path, value);
			return;
		}
		String key = path.substring(0, dot);
		Object child = map.get(key);
		if (!(child instanceof ConfigurationSection)) {
			if (value == null) return;
			child = createSection(key);
		}
		((ConfigurationSection) child).set(path.substring(dot + 1), value);
	}

	public ConfigurationSection createSection(String path) {
		int dot = path.lastIndexOf('.');
		if (dot >= 0) {
			Object parent = getOwn(path.substring(0, dot));
			ConfigurationSection section = parent instanceof ConfigurationSection ? (ConfigurationSection) parent : createSection(path.substring(0, dot));
			return section.createSection(path.substring(dot + 1));
		}
		ConfigurationSection section = new ConfigurationSection(root, this.path.isEmpty() ? path : this.path + "." + path);
		map.put(path, section);
		return section;
	}

	public ConfigurationSection createSection(String path, Map<?, ?> values) {
		ConfigurationSection section = createSection(path);
		for (Map.Entry<?, ?> e : values.entrySet()) section.set(String.valueOf(e.getKey()), e.getValue());
		return section;
	}

	public void addDefault(String path, Object value) {
		if (root.defaults == null) root.defaults = new ConfigurationSection();
		root.defaults.set(this.path.isEmpty() ? path : this.path + "." + path, value);
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null || value instanceof ConfigurationSection ? def : value.toString();
	}

	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int def) {
		Object value = get(path);
		if (value instanceof Number) return ((Number) value).intValue();
		try {
			// A numeric string parses to an int here, while Bukkit's getInt gives def for any
			// value that is not a Number.
			return value == null ? def : Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	/** A fresh list of the entries as strings; empty when the path holds no list. */
	public List<String> getStringList(String path) {
		List<String> result = new ArrayList<String>();
		List<?> list = getList(path);
		if (list == null) return result;
		for (Object o : list) {
			if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) result.add(String.valueOf(o));
		}
		return result;
	}

	/** Plain maps and lists for the YAML writer. */
	protected Map<String, Object> toPlainMap() {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			Object value = e.getValue();
			out.put(e.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).toPlainMap() : value);
		}
		return out;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[path='" + path + "']";
	}
}
