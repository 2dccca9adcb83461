// Stand-in for the WorldGuard plugin (com.sk89q.worldguard.bukkit.WorldGuardPlugin): one region manager per world.
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldguard.protection.managers.RegionManager;

public class WorldGuardPlugin extends JavaPlugin {
	private final Map<World, RegionManager> managers = new HashMap<World, RegionManager>();

	public RegionManager getRegionManager(World world) {
		RegionManager manager = managers.get(world);
		// Each world starts with no regions here, whereas WorldGuard loads saved ones.
		if (manager == null) {
			manager = new RegionManager();
			managers.put(world, manager);
		}
		return manager;
	}
}
