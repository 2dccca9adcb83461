package me.cyvirel.moreitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends HostFixture {

	@Test
	void enableHooksWritesFilesAndBindsTheCommand() throws Exception {
		start();
		String log = printed();
		assertTrue(log.contains("RPGInventory is not present! Ignoring."), log);
		assertTrue(log.contains("MythicMobs is not present! Ignoring."), log);
		assertTrue(log.contains("WorldGuard is not present! Ignoring."), log);
		assertTrue(log.contains("Loaded 0 Items"), log);
		File data = new File(dir, "plugins/MoreItems");
		assertTrue(new File(data, "items.yml").isFile());
		YamlConfiguration language = YamlConfiguration.loadConfiguration(new File(data, "language.yml"));
		assertEquals("left-clicking", language.getString("left"));
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(data, "config.yml"));
		assertEquals(5, config.getInt("critChance"));
		assertTrue(config.getBoolean("useItemEquipForHoldEvent"));
		String reply = run("join Steve", "/mi create sword", "/mi list");
		assertTrue(reply.contains("Successfully created the item!"), reply);
		assertTrue(reply.contains("sword || Wooden Sword"), reply);
	}

	@Test
	void standInPluginsAreHooked() throws Exception {
		start("WorldGuard", "MythicMobs", "RPGInventory");
		String log = printed();
		assertTrue(log.contains("RPGInventory hooked"), log);
		assertTrue(log.contains("MythicMobs hooked"), log);
		assertTrue(log.contains("WorldGuard hooked"), log);
	}
}
