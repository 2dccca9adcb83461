/*
 * Checks recipes built in the in-game editors. The shaped editor's chest slots map onto a 3x3 grid
 * saved under Crafting.<cell>, the furnace editor saves its input under Furnace.0, and both are
 * registered so crafting and smelting hand out the item. A custom ingredient is saved with its
 * item id and matches only that item. Resaving replaces the earlier recipe of the same kind but
 * keeps the other kind, and removerecipe drops both. The anvil test checks that repair keeps the
 * Durability lore line on plugin items and leaves other results alone.
 */
package me.cyvirel.moreitems.Crafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import me.cyvirel.moreitems.HostFixture;

/** Shaped and furnace recipes from the editors, and the anvil (JOBS.md R). */
class CraftingTest extends HostFixture {
	/**
	 * Nine cells read row by row, with - for empty: diamond in cells 1 and 4, stick in cell 7, all
	 * in the middle column.
	 */
	private static final String SHAPED = "- DIAMOND - - DIAMOND - - STICK -";

	private void shapedSword() throws Exception {
		start();
		// With slot = row*9 + col and cell = row*3 + col, editor slots 1, 10 and 19 become grid
		// cells 1, 4 and 7; closing the editor saves.
		run("join Steve", "/mi create sword", "/mi recipe sword shaped", "put 1 DIAMOND", "put 10 DIAMOND", "put 19 STICK", "close");
	}

	@Test
	void shapedEditorSavesTheGridAndCraftingGivesTheItem() throws Exception {
		shapedSword();
		assertEquals("DIAMOND", items().getString("MoreItems.sword.Crafting.4"));
		assertEquals("STICK", items().getString("MoreItems.sword.Crafting.7"));
		// The crafted result is a WOOD_SWORD whose last lore line carries the sword id, which id()
		// reads.
		assertTrue(run("craft " + SHAPED).contains("Steve crafted ItemStack{WOOD_SWORD"));
		assertEquals("sword", id(player().getInventory().getItem(0)));
		// After restart the recipe has to come from items.yml, since it is registered again when
		// the plugin enables.
		restart();
		assertTrue(run("join Steve", "craft " + SHAPED).contains("Steve crafted"), "registered again on enable");
	}

	@Test
	void customIngredientsMustBeThatItem() throws Exception {
		start();
		// gem and ruby are both diamonds, held in slots 0 and 1, which #0 and #1 place. The gem
		// put at slot 10 saves as DIAMOND:0:gem.
		run("join Steve", "/mi create gem", "/mi material gem DIAMOND", "/mi create ruby", "/mi material ruby DIAMOND",
				"/mi create blade", "/mi give gem", "/mi give ruby", "/mi recipe blade shaped", "put 10 #0", "put 19 STICK", "close");
		assertEquals("DIAMOND:0:gem", items().getString("MoreItems.blade.Crafting.4"));
		// A plain diamond and the ruby in the same cell both fail; only the gem crafts blade,
		// which lands in slot 2 after the gem and ruby.
		assertTrue(run("craft - - - - DIAMOND - - STICK -").contains("Nothing was crafted"));
		assertTrue(run("craft - - - - #1 - - STICK -").contains("Nothing was crafted"));
		assertTrue(run("craft - - - - #0 - - STICK -").contains("Steve crafted"));
		assertEquals("blade", id(player().getInventory().getItem(2)));
		// A plain recipe is not made with a custom item of the same material.
		run("/mi create pick", "/mi recipe pick shaped", "put 10 DIAMOND", "put 19 STICK", "put 20 STICK", "close");
		// The pick's grid also uses cell 8, so the bottom row holds two sticks.
		assertTrue(run("craft - - - - #0 - - STICK STICK").contains("Nothing was crafted"));
		assertTrue(run("craft - - - - DIAMOND - - STICK STICK").contains("Steve crafted"));
	}

	@Test
	void furnaceEditorSavesTheInputAndSmeltingGivesTheItem() throws Exception {
		start();
		// While open, the editor shows the result in slot 2; the input is saved as IRON_ORE:0 only
		// on close.
		run("join Steve", "/mi create sword", "/mi recipe sword furnace", "put 0 IRON_ORE");
		assertEquals("sword", id(player().getOpenInventory().getTopInventory().getItem(2)));
		run("close");
		assertEquals("IRON_ORE:0", items().getString("MoreItems.sword.Furnace.0"));
		assertTrue(run("smelt IRON_ORE").contains("Steve smelted IRON_ORE into ItemStack{WOOD_SWORD"));
		assertEquals("sword", id(player().getInventory().getItem(0)));
	}

	@Test
	void resavingReplacesTheOldRecipeAndRemoverecipeRemovesBoth() throws Exception {
		shapedSword();
		run("/mi recipe sword furnace", "put 0 IRON_ORE", "close");
		// A new shaped grid replaces the diamond one, while the furnace recipe of the same item
		// stays registered.
		run("/mi recipe sword shaped", "put 0 IRON_INGOT", "put 9 IRON_INGOT", "put 18 STICK", "close");
		assertTrue(run("craft " + SHAPED).contains("Nothing was crafted"));
		assertTrue(run("craft IRON_INGOT - - IRON_INGOT - - STICK - -").contains("Steve crafted"));
		assertTrue(run("smelt IRON_ORE").contains("Steve smelted"), "the furnace recipe stays");
		// Likewise a new furnace input replaces iron ore and leaves the shaped recipe alone.
		run("/mi recipe sword furnace", "put 0 GOLD_ORE", "close");
		assertTrue(run("smelt IRON_ORE").contains("does not smelt"));
		assertTrue(run("smelt GOLD_ORE").contains("Steve smelted"));
		assertTrue(run("craft IRON_INGOT - - IRON_INGOT - - STICK - -").contains("Steve crafted"), "the shaped recipe stays");
		// removerecipe unregisters both recipes and deletes both sections from items.yml.
		run("/mi removerecipe sword");
		assertTrue(run("craft IRON_INGOT - - IRON_INGOT - - STICK - -").contains("Nothing was crafted"));
		assertTrue(run("smelt GOLD_ORE").contains("does not smelt"));
		assertFalse(items().contains("MoreItems.sword.Crafting") || items().contains("MoreItems.sword.Furnace"));
	}

	@Test
	void editorsClosedEmptyLeaveNoRecipe() throws Exception {
		shapedSword();
		// Reopening the furnace editor and closing it empty removes the iron-ore recipe; an empty
		// shaped editor does the same for the grid.
		run("/mi recipe sword furnace", "put 0 IRON_ORE", "close", "/mi recipe sword furnace", "close");
		assertTrue(run("smelt IRON_ORE").contains("does not smelt"));
		assertTrue(run("/mi recipe sword shaped", "close", "craft - - - - - - - - -").contains("Nothing was crafted"));
		assertFalse(items().contains("MoreItems.sword.Furnace"));
		// The sword still loads after restart, so emptied recipe sections do not stop the item
		// from loading.
		restart();
		assertTrue(printed().contains("Loaded 1 Items"), printed());
	}

	@Test
	void anvilKeepsTheDurabilityLineAndLeavesOtherResultsAlone() throws Exception {
		start();
		// The sword has durability 40. Two hits on the zombie wear the held copy, and both copies
		// then go into the anvil's input slots.
		run("join Steve", "level 5", "/mi create sword", "/mi durability sword 40", "/mi give sword", "/mi give sword",
				"spawn ZOMBIE", "hit ZOMBIE", "hit ZOMBIE", "open anvil", "put 0 #0", "put 1 #1");
		// Taking the result from slot 2 must show the full 40/40 line and keep the sword id as the
		// last lore line.
		String repaired = run("click 2");
		assertTrue(repaired.contains("Durability: 40/40"), repaired);
		assertEquals("sword", id(player().getItemOnCursor()));
		// Two plain iron swords carry no plugin lore; their repair must print no exception and
		// come out with durability 0.
		String vanilla = run("close", "open anvil", "put 0 IRON_SWORD:100", "put 1 IRON_SWORD:10", "click 2");
		assertFalse(vanilla.contains("Exception"), vanilla);
		assertEquals(0, player().getItemOnCursor().getDurability());
		// An item with no durability set keeps its lore.
		String plain = run("close", "/mi create plain", "/mi lore plain 1 hello", "/mi give plain", "/mi give plain",
				"open anvil", "put 0 #2", "put 1 #3", "click 2");
		// The plain item's lore stays as set, with no Durability line added.
		assertFalse(plain.contains("Durability"), plain);
		assertEquals("hello", ChatColor.stripColor(player().getItemOnCursor().getItemMeta().getLore().get(0)));
	}

	/**
	 * Takes the item id from the last lore line with every § removed; it expects the stack to have
	 * lore.
	 */
	private static String id(ItemStack item) {
		java.util.List<String> lore = item.getItemMeta().getLore();
		return lore.get(lore.size() - 1).replace("§", "");
	}
}
