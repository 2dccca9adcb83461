// Stand-in for the Bukkit server API (org.bukkit.configuration.file.FileConfigurationOptions): whether defaults are
// written out with the values.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	private boolean copyDefaults;

	public boolean copyDefaults() {
		return copyDefaults;
	}

	public FileConfigurationOptions copyDefaults(boolean value) {
		this.copyDefaults = value;
		return this;
	}
}
