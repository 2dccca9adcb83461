// Stand-in for the Bukkit server API (org.bukkit.Bukkit): static access to the one running server.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	/** Set by the host when the server starts. */
	public static void setServer(Server server) {
		// Replaces any server set before; Bukkit throws when one is already set.
		Bukkit.server = server;
	}

	public static String getVersion() {
		return server.getVersion();
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static List<World> getWorlds() {
		return server.getWorlds();
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static Player getPlayerExact(String name) {
		return server.getPlayerExact(name);
	}

	public static boolean addRecipe(Recipe recipe) {
		return server.addRecipe(recipe);
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return server.createInventory(owner, size, title);
	}

	public static Inventory createInventory(InventoryHolder owner, InventoryType type) {
		return server.createInventory(owner, type);
	}
}
