/*
 * Checks what the plugin does on enable and what survives a restart: hooks to optional plugins,
 * the default data files, the timer that applies HOLD powers when equip events are off, the update
 * check against a local server, and reloading items with their recipes. Tests that reach the
 * update server first take a free port and put its URL into config before starting.
 */
package me.cyvirel.moreitems;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Recipe;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class StartTest extends HostFixture {

	@Test
	void enableHooksWritesFilesAndBindsTheCommand() throws Exception {
		start();
		String log = printed();
		// Each optional plugin that is absent is logged and skipped.
		assertTrue(log.contains("RPGInventory is not present! Ignoring."), log);
		assertTrue(log.contains("MythicMobs is not present! Ignoring."), log);
		assertTrue(log.contains("WorldGuard is not present! Ignoring."), log);
		assertTrue(log.contains("Loaded 0 Items"), log);
		File data = new File(dir, "plugins/MoreItems");
		assertTrue(new File(data, "items.yml").isFile());
		YamlConfiguration language = YamlConfiguration.loadConfiguration(new File(data, "language.yml"));
		assertEquals("left-clicking", language.getString("left"));
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(data, "config.yml"));
		// These defaults come from the config written on the first start.
		assertEquals(5, config.getInt("critChance"));
		assertTrue(config.getBoolean("useItemEquipForHoldEvent"));
	}

	@Test
	void standInPluginsAreHooked() throws Exception {
		// Starting with these plugin names present makes each hook succeed.
		start("WorldGuard", "MythicMobs", "RPGInventory");
		String log = printed();
		assertTrue(log.contains("RPGInventory hooked"), log);
		assertTrue(log.contains("MythicMobs hooked"), log);
		assertTrue(log.contains("WorldGuard hooked"), log);
	}

	@Test
	void holdTimerAppliesEachPlayersHeldItemPowersAndStripsThemWhenHisItemChanges() throws Exception {
		// With equip events off, HOLD powers come only from the timer.
		config("useItemEquipForHoldEvent: false");
		start();
		run("join Steve", "/mi create sword", "/mi addpower sword HOLD PotionEffectSelf speed 40 1", "/mi create axe",
				"/mi addpower axe HOLD PotionEffectSelf jump 40 1", "/mi give sword", "join Bob", "/mi give axe", "tick 2", "join Steve");
		assertTrue(player().hasPotionEffect(PotionEffectType.SPEED));
		// A click in an open chest empties the hand and fires no held-slot event.
		run("open chest", "click 54", "tick 1");
		// The next tick sees the emptied hand and strips SPEED.
		assertFalse(player().hasPotionEffect(PotionEffectType.SPEED), run("status"));
		run("join Bob");
		// The timer handles each player on his own: the second player's held axe still gives JUMP.
		assertTrue(player().hasPotionEffect(PotionEffectType.JUMP));
		run("open chest", "click 54", "tick 1");
		assertFalse(player().hasPotionEffect(PotionEffectType.JUMP), run("status"));
	}

	@Test
	void updaterOnlyReportsANewerVersionWithoutAutomaticUpdating() throws Exception {
		int port = freePort();
		config("automaticUpdating: false\nupdateServer: http://localhost:" + port);
		// The host serves version 9.9 on that port; with updating off, only a message is printed
		// and no update folder appears.
		start("9.9", port);
		assertTrue(printed().contains("MoreItems v9.9 is available"), printed());
		assertFalse(new File(dir, "plugins/update").exists());
	}

	@Test
	void updaterDownloadsANewerVersionWithAutomaticUpdating() throws Exception {
		int port = freePort();
		config("updateServer: http://localhost:" + port);
		start("9.9", port);
		// With updating on, exactly one file lands in plugins/update, holding the served bytes.
		File[] downloaded = new File(dir, "plugins/update").listFiles();
		assertEquals(1, downloaded.length, printed());
		assertArrayEquals("jar of MoreItems v9.9".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(downloaded[0].toPath()));
	}

	@Test
	void itemsAndTheirRecipesSurviveAStopAndAStart() throws Exception {
		start();
		run("join Steve", "/mi create sword", "/mi name sword Blade");
		// Items are saved on stop; recipes are then written into items.yml while the host is down.
		host.stop();
		YamlConfiguration items = items();
		for (int i = 0; i < 9; i++) {
			// Fills the nine crafting slots with a stick at index 4 and air in the rest.
			items.set("MoreItems.sword.Crafting." + i, i == 4 ? "STICK:0" : "AIR:0");
		}
		items.set("MoreItems.sword.Furnace.0", "COAL:0");
		items.save(new File(dir, "plugins/MoreItems/items.yml"));
		start();
		assertTrue(printed().contains("Loaded 1 Items"), printed());
		String list = run("join Steve", "/mi list");
		assertTrue(list.contains("sword || Blade"), list);
		// The crafting entry and the furnace entry give two recipes, each with the renamed item as
		// result.
		assertEquals(2, host.getServer().getRecipes().size());
		for (Recipe recipe : host.getServer().getRecipes()) {
			assertEquals("Blade", ChatColor.stripColor(recipe.getResult().getItemMeta().getDisplayName()));
		}
	}

	/**
	 * Binding port 0 lets the system pick a free port; the socket is closed so the update server
	 * can bind that port.
	 */
	private static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}
}
