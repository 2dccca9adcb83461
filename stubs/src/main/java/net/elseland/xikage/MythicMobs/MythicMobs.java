// Stand-in for the MythicMobs plugin (net.elseland.xikage.MythicMobs.MythicMobs): named mobs read from the top-level
// keys of the .yml files in its data folder's Mobs folder; when a living entity whose custom name is such a mob dies,
// it fires MythicMobDeathEvent.
package net.elseland.xikage.MythicMobs;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import net.elseland.xikage.MythicMobs.API.Bukkit.Events.MythicMobDeathEvent;
import net.elseland.xikage.MythicMobs.Mobs.MythicMob;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MythicMobs extends JavaPlugin implements Listener {
	private final Map<String, MythicMob> mobs = new LinkedHashMap<String, MythicMob>();
	private final API api = new API();

	@Override
	public void onEnable() {
		File[] files = new File(getDataFolder(), "Mobs").listFiles();
		if (files != null) {
			for (File file : files) {
				if (!file.getName().endsWith(".yml")) continue;
				for (String name : YamlConfiguration.loadConfiguration(file).getKeys(false)) mobs.put(name, new MythicMob(name));
			}
		}
		getLogger().info("Loaded " + mobs.size() + " mobs.");
		getServer().getPluginManager().registerEvents(this, this);
	}

	public API getAPI() {
		return api;
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onDeath(EntityDeathEvent event) {
		MythicMob mob = event.getEntity().getCustomName() == null ? null : mobs.get(event.getEntity().getCustomName());
		if (mob != null) getServer().getPluginManager().callEvent(new MythicMobDeathEvent(mob, event.getEntity()));
	}

	/** The plugin's API. */
	public class API {
		private final MobAPI mobAPI = new MobAPI();

		public MobAPI getMobAPI() {
			return mobAPI;
		}
	}

	/** Mob lookups. */
	public class MobAPI {
		/** The mob of that internal name, or null. */
		public MythicMob getMythicMob(String name) {
			return mobs.get(name);
		}
	}
}
