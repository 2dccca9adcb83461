// Stand-in for the Bukkit server API (org.bukkit.configuration.InvalidConfigurationException): text that is no valid configuration.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
