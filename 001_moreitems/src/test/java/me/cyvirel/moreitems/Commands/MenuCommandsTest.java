package me.cyvirel.moreitems.Commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.junit.jupiter.api.Test;

/** The subcommands that open a menu from a player (and take arguments instead), driven by open/click/put/close. */
class MenuCommandsTest extends CommandFixture {

	@Test
	void enchant() throws Exception {
		String reply = steve("/mi create sword", "/mi give sword", "/mi enchant sword sharpness 3", "/mi enchant sword foo 1");
		says(reply, "Successfully added the enchantment to the item!", "Such an enchantment does not exist!");
		assertEquals(3, slot(0).getItemMeta().getEnchantLevel(Enchantment.DAMAGE_ALL));
		run("/mi enchant sword");
		assertEquals("Add an Enchantment", player().getOpenInventory().getTitle());
		reply = run("click 1", "click 12", "click 12", "click 9", "close");
		says(reply, "PROTECTION_FIRE has been activated!", "KNOCKBACK has been deactivated!", "DAMAGE_ALL has been deactivated!",
				"Successfully added the enchantment to the item!");
		assertEquals(Arrays.asList("DAMAGE_ALL-3", "PROTECTION_FIRE-1"), items().getStringList("MoreItems.sword.Enchants"));
		assertEquals(1, slot(0).getItemMeta().getEnchantLevel(Enchantment.PROTECTION_FIRE));
		assertFalse(slot(0).getItemMeta().hasEnchant(Enchantment.KNOCKBACK));
	}

	@Test
	void additemflag() throws Exception {
		String reply = steve("/mi create sword", "/mi give sword", "/mi additemflag sword hide_enchants", "/mi additemflag sword FOO");
		says(reply, "Successfully added the ItemFlag to the item!", "Such an ItemFlag does not exist!");
		run("/mi additemflag sword");
		assertEquals("Add an ItemFlag", player().getOpenInventory().getTitle());
		says(run("click 1", "close"), "HIDE_ATTRIBUTES has been activated!");
		assertEquals(Arrays.asList("HIDE_ENCHANTS", "HIDE_ATTRIBUTES"), items().getStringList("MoreItems.sword.ItemFlags"));
		assertTrue(slot(0).getItemMeta().hasItemFlag(ItemFlag.HIDE_ATTRIBUTES));
	}

	@Test
	void menusKeepEveryPickOnAnItemWithoutAny() throws Exception {
		steve("/mi create axe", "/mi enchant axe", "click 0", "click 1", "close", "/mi additemflag axe", "click 0", "click 1", "close");
		assertEquals(Arrays.asList("PROTECTION_ENVIRONMENTAL-1", "PROTECTION_FIRE-1"), items().getStringList("MoreItems.axe.Enchants"));
		assertEquals(Arrays.asList("HIDE_ENCHANTS", "HIDE_ATTRIBUTES"), items().getStringList("MoreItems.axe.ItemFlags"));
	}

	@Test
	void removeitemflag() throws Exception {
		String reply = steve("/mi create sword", "/mi additemflag sword hide_enchants", "/mi give sword", "/mi removeitemflag sword hide_enchants",
				"/mi removeitemflag sword hide_enchants", "/mi removeitemflag sword FOO");
		says(reply, "ItemFlag was removed!", "That item does not contain that ItemFlag!", "Such an ItemFlag does not exist!");
		assertEquals(Arrays.asList(), items().getStringList("MoreItems.sword.ItemFlags"));
		assertTrue(slot(0).getItemMeta().getItemFlags().isEmpty());
	}

	@Test
	void manage() throws Exception {
		steve("/mi create sword", "/mi addmisc sword dodge 20", "/mi enchant sword sharpness 3", "/mi additemflag sword hide_enchants",
				"/mi adddrops sword zombie 50", "/mi give sword", "/mi manage sword");
		assertEquals("GUI Manager", player().getOpenInventory().getTitle());
		assertEquals("Dodge", player().getOpenInventory().getTopInventory().getItem(0).getItemMeta().getDisplayName());
		String reply = run("click 0", "click 2", "click 3", "close");
		says(reply, "Dodge has been deactivated!", "HIDE_ENCHANTS has been deactivated!", "Successfully removed: Dodge, 20",
				"Successfully removed: HIDE_ENCHANTS");
		assertEquals(Arrays.asList(), items().getStringList("MoreItems.sword.Miscellaneous"));
		assertEquals(Arrays.asList(), items().getStringList("MoreItems.sword.ItemFlags"));
		assertEquals(Arrays.asList("ZOMBIE-50"), items().getStringList("MoreItems.sword.Drops"));
		assertEquals(Arrays.asList(), lore(0));
		assertTrue(slot(0).getItemMeta().getItemFlags().isEmpty());
		assertFalse(slot(0).getItemMeta().hasEnchant(Enchantment.DAMAGE_ALL));
	}

	@Test
	void give() throws Exception {
		says(steve("/mi give"), "There are no items to show!");
		String reply = run("/mi create gem", "/mi material gem diamond", "/mi create sword", "/mi give gem", "/mi give gem 2", "/mi give gem Steve 3",
				"/mi give sword Bob", "/mi give sword Steve x", "/mi give sword");
		says(reply, "Successfully gave the item to Steve", "Successfully gave 2x of the item to Steve", "Successfully gave 3x of the item to Steve",
				"That player is not online!", "That is not a number!");
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			run("/mi give gem -1");
		});
		assertEquals(Material.DIAMOND, slot(0).getType());
		assertEquals(6, slot(0).getAmount());
		assertEquals(Material.WOOD_SWORD, slot(1).getType());
		run("/mi give");
		assertEquals("Choose an Item 1", player().getOpenInventory().getTitle());
		says(run("click 53"), "There are no more pages!");
		says(run("click 0", "tick 2"), "Successfully gave the item to Steve");
		assertEquals(7, slot(0).getAmount());
		assertFalse(player().hasOpenView());
	}

	@Test
	void giveMenuShowsTheItemUnderBack() throws Exception {
		start();
		run("join Steve");
		for (int i = 0; i < 46; i++) {
			run("/mi create item" + i);
		}
		says(run("/mi give", "click 46", "tick 2"), "Successfully gave the item to Steve");
	}

	@Test
	void giveMenuClosedUnusedLeavesTheNextMenuItsOwnClicks() throws Exception {
		start();
		run("join Steve");
		for (int i = 0; i < 53; i++) {
			run("/mi create item" + i);
		}
		run("/mi give", "close", "tick 2", "/mi give", "click 53", "tick 2");
		assertEquals("Choose an Item 2", player().getOpenInventory().getTitle());
		run("click 0", "tick 2");
		assertEquals(1, slot(0).getAmount());
		assertNull(slot(1));
	}

	@Test
	void giveMenusOpenAtOnceGiveOnlyToTheirOwnPlayer() throws Exception {
		steve("/mi create gem", "/mi give", "join Bob", "/mi give", "click 0", "tick 2", "join Steve");
		assertNull(slot(0));
	}

	@Test
	void recipeShapedAndFurnace() throws Exception {
		steve("/mi create sword", "/mi recipe sword shaped");
		assertEquals("sword", player().getOpenInventory().getTitle());
		String reply = run("put 1 DIAMOND", "put 10 DIAMOND", "put 19 STICK", "close");
		says(reply, "Successfully set slot 1 to DIAMOND", "Successfully set slot 4 to DIAMOND", "Successfully set slot 7 to STICK");
		assertEquals("STICK", items().getString("MoreItems.sword.Crafting.7"));
		assertEquals(3, items().getConfigurationSection("MoreItems.sword.Crafting").getKeys(false).size());
		run("/mi recipe sword furnace");
		assertEquals(Material.WOOD_SWORD, player().getOpenInventory().getTopInventory().getItem(2).getType());
		says(run("put 0 IRON_ORE", "close"), "Successfully set slot 0 to item IRON_ORE:0");
		assertEquals("IRON_ORE:0", items().getString("MoreItems.sword.Furnace.0"));
		says(run("/mi recipe sword oven", "/mi recipe nope shaped", "console mi recipe sword shaped"), "Please write either furnace or shaped!",
				"Item does not exist!", "Only players can use the crafting menu!");
	}

	@Test
	void removerecipe() throws Exception {
		steve("/mi create sword", "/mi recipe sword shaped", "put 0 DIAMOND", "close", "/mi recipe sword furnace", "put 0 IRON_ORE", "close");
		says(run("/mi removerecipe sword"), "Successfully reset the value");
		assertNull(key("sword", "Crafting"));
		assertNull(key("sword", "Furnace"));
		says(run("/mi removerecipe nope", "/mi removerecipe"), "That item does not exist!",
				"Wrong syntax. Correct syntax: /mi removerecipe <Name Identifier of Item>");
	}
}
