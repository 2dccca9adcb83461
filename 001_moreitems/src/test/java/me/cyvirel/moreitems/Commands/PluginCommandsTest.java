/*
 * Drives the plugin's admin subcommands through the host and checks both the chat replies and the
 * files they leave on disk. reload re-reads config.yml, reloaditems rewrites held copies after
 * items.yml is edited by hand, import turns MythicMobs and RPG_Items item files into MoreItems
 * entries, and the mythic drop subcommands edit an item's Drops list. Tests prepare files with
 * write or replace, so the plugin reads them on the next command or restart. The mythic
 * subcommands exist only when MythicMobs is started alongside, and the last test checks their
 * absence.
 */
package me.cyvirel.moreitems.Commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.junit.jupiter.api.Test;

/** reload, reloaditems, import and the MythicMobs drop subcommands. */
class PluginCommandsTest extends CommandFixture {

	/**
	 * Edits a server file in place by plain text substitution, read and written as UTF-8; every
	 * occurrence of from is replaced, and the file is left unchanged if from is absent.
	 */
	private void replace(String path, String from, String to) throws Exception {
		File file = new File(dir, path);
		Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void reload() throws Exception {
		steve("/mi create sword", "/mi addmisc sword dodge 20", "/mi give sword");
		// Turns off miscellaneous lines in descriptions on disk. After reload, renaming the sword
		// rebuilds the held copy's lore, which must then be empty even though the sword carries a
		// dodge entry.
		replace("plugins/MoreItems/config.yml", "displayMiscellaneousInDescription: true", "displayMiscellaneousInDescription: false");
		says(run("/mi reload"), "Successfully reloaded all config files!");
		run("/mi name sword Blade");
		assertEquals(Arrays.asList(), lore(0));
	}

	@Test
	void reloaditems() throws Exception {
		// Steve ends with sword in slot 0, axe in slot 1 and five gems in slot 2, and Alex holds a
		// second sword. Sword and axe are both named Wooden Sword at first, so the one replace
		// below renames both in items.yml.
		steve("/mi create sword", "/mi create axe", "/mi give sword", "/mi give axe", "/mi create gem", "/mi material gem EMERALD",
				"/mi give gem Steve 5", "join Alex", "/mi give sword", "join Steve");
		replace("plugins/MoreItems/items.yml", "Name: Wooden Sword", "Name: Edited");
		// Naming the item and the player updates only Steve's sword, so the axe in slot 1 keeps
		// its old name until its own reload.
		says(run("/mi reloaditems sword Steve"), "Updated sword for Steve");
		assertEquals("Edited", slot(0).getItemMeta().getDisplayName());
		assertEquals("Wooden Sword", slot(1).getItemMeta().getDisplayName());
		says(run("/mi reloaditems axe"), "Updated axe for all players!");
		assertEquals("Edited", slot(1).getItemMeta().getDisplayName());
		// With no arguments every item is rewritten for every online player, Alex included, and
		// the gem stack in slot 2 must keep its amount of 5.
		says(run("/mi reloaditems"), "Updated all items for all players!");
		assertEquals("Edited", host.getServer().getPlayerExact("Alex").getInventory().getItem(0).getItemMeta().getDisplayName());
		assertEquals(5, slot(2).getAmount());
		// An offline target and an unknown item identifier each give their own error.
		says(run("/mi reloaditems sword Bob", "/mi reloaditems nope"), "Target is not online!", "Item does not exist!");
	}

	@Test
	void importMythicMobsAndRpgItems() throws Exception {
		// The test expects Id 314 with Data 0 to be saved as the Material string 314:0 and given
		// as a GOLD_HELMET. The doubled quote is an escaped apostrophe in YAML, &6 becomes a §
		// colour code, and PROTECTION_ENVIRONMENTAL:5 is saved as PROTECTION_ENVIRONMENTAL-5.
		write("plugins/MythicMobs/Items/ExampleItems.yml", "KingsCrown:\n  Id: 314\n  Data: 0\n  Display: '&6King''s Crown'\n  Lore:\n  - '&7Worn by kings'\n  Enchantments:\n  - PROTECTION_ENVIRONMENTAL:5\n");
		// damageMin 4 and damageMax 9 become the first lore line Damage: 4-9, the description
		// follows, and maxDurability 200 becomes Durability: 200/200.
		write("plugins/RPG_Items/items.yml", "items:\n  flame:\n    item: 276\n    item_data: 0\n    display: '&cFlame'\n    description:\n    - Burns\n    maxDurability: 200\n    damageMin: 4\n    damageMax: 9\n    armour: 0\n");
		// MythicMobs and RPG_Items are started with the server so both imports find their plugin;
		// Foo is not installed and gets the error.
		String reply = steve(new String[] {"MythicMobs", "RPG_Items"}, "/mi import MythicMobs", "/mi import RPGItems", "/mi import Foo",
				"/mi give KingsCrown", "/mi give flame");
		says(reply, "Successfully imported all items!", "You do not have such a plugin installed!");
		assertEquals("314:0", key("KingsCrown", "Material"));
		assertEquals(Arrays.asList("PROTECTION_ENVIRONMENTAL-5"), items().getStringList("MoreItems.KingsCrown.Enchants"));
		assertEquals(Material.GOLD_HELMET, slot(0).getType());
		assertEquals("§6King's Crown", slot(0).getItemMeta().getDisplayName());
		assertEquals(5, slot(0).getItemMeta().getEnchantLevel(Enchantment.PROTECTION_ENVIRONMENTAL));
		assertEquals(Material.DIAMOND_SWORD, slot(1).getType());
		assertEquals(Arrays.asList("Damage: 4-9", "Burns", "Durability: 200/200"), lore(1));
		// With the example file deleted, the import names the missing file; the lowercase word
		// mythic is accepted for the same source.
		new File(dir, "plugins/MythicMobs/Items/ExampleItems.yml").delete();
		says(run("/mi import mythic"), "The file ExampleItems.yml in the folder Items does not exist under MythicMobs! Could not import");
	}

	@Test
	void addmythicdrops() throws Exception {
		write("plugins/MythicMobs/Mobs/mobs.yml", "SkeletalKnight:\n  Type: SKELETON\n");
		// Mythic drops are stored in Drops as Name-Chance, as entity drops are; Ghost is absent
		// from mobs.yml and is refused.
		String reply = steve(new String[] {"MythicMobs"}, "/mi create sword", "/mi addmythicdrops sword SkeletalKnight 100",
				"/mi addmythicdrops sword Ghost 5");
		says(reply, "sword will now have a 100% chance to drop from SkeletalKnight", "Such a MythicMob does not exist!");
		assertEquals(Arrays.asList("SkeletalKnight-100"), items().getStringList("MoreItems.sword.Drops"));
	}

	@Test
	void removemythicdrops() throws Exception {
		write("plugins/MythicMobs/Mobs/mobs.yml", "SkeletalKnight:\n  Type: SKELETON\n");
		steve(new String[] {"MythicMobs"}, "/mi create sword", "/mi addmythicdrops sword SkeletalKnight 100", "/mi adddrops sword zombie 100");
		// The restart keeps MythicMobs present, and the player must join again afterwards.
		restart("MythicMobs");
		// Only the SkeletalKnight entry goes. The ZOMBIE-100 entry added with adddrops shares the
		// Drops list and must survive, which the zombie kill confirms by dropping exactly one
		// stack.
		String reply = run("join Steve", "/mi removemythicdrops sword SkeletalKnight", "/mi removemythicdrops sword Nobody", "spawn ZOMBIE",
				"kill ZOMBIE");
		says(reply, "Removed the drop 1 times", "Such a mythic mob does not exist!");
		assertEquals(Arrays.asList("ZOMBIE-100"), items().getStringList("MoreItems.sword.Drops"));
		assertEquals(1, dropped().size(), "the entity drop still falls");
	}

	@Test
	void mythicDropCommandsExistOnlyWithMythicMobs() throws Exception {
		// Without MythicMobs both mythic subcommands are unknown, and the /mi help listing must
		// not mention them. Splitting with limit -1 keeps trailing empty parts, so length minus
		// one counts every occurrence, even one at the very end.
		String reply = steve("/mi addmythicdrops sword SkeletalKnight 5", "/mi removemythicdrops sword SkeletalKnight", "/mi");
		assertEquals(2, reply.split("That command doesn't exist!", -1).length - 1, reply);
		assertEquals(false, reply.contains("mythicdrops"), reply);
	}
}
