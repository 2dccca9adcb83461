/*
 * Exercises the subcommands that attach powers, miscellaneous effects, entity and block drops and
 * set effects to an item. Each test checks the replies, the string lists saved under
 * MoreItems.<id> in items.yml, and the lore of the copy held in slot 0. Entries are stored as
 * dash-joined strings such as Fire-RIGHT-3-10, ZOMBIE-100 or STONE:0-100. Removal matches by name
 * and reports how many entries it dropped. Drop tests restart before removing, then kill mobs or
 * break blocks to check that only the remaining entries still fire.
 */
package me.cyvirel.moreitems.Commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The subcommands that add and remove powers, miscellaneous effects, drops and set effects. */
class PowerDropCommandsTest extends CommandFixture {

	@Test
	void addpower() throws Exception {
		// Fire for 3 ticks with cooldown 10 saves as Fire-RIGHT-3-10, while lightning with no
		// values keeps a trailing dash. An unknown event (jump), an unknown power (flight) or a
		// non-numeric value is refused and saves nothing.
		String reply = steve("/mi create sword", "/mi give sword", "/mi addpower sword right fire 3 10", "/mi addpower sword left lightning",
				"/mi addpower sword jump fire 3", "/mi addpower sword right flight 3", "/mi addpower sword right fire x");
		says(reply, "Added fire to sword for 3 ticks with a cooldown of 10", "Added lightning to sword", "Such an EventType does not exist!",
				"That power does not exist!", "That is not a number!");
		assertEquals(Arrays.asList("Fire-RIGHT-3-10", "Lightning-LEFT-"), items().getStringList("MoreItems.sword.Powers"));
		// The lore lists lightning before fire, so the description order is not the order of the
		// saved list.
		assertEquals(Arrays.asList("Strikes lightning at the target when left-clicking", "Sets the target on fire for 3 ticks when right-clicking"),
				lore(0));
	}

	@Test
	void aPowerEntryNamingAnUnknownEventIsLeftOutOfTheDescription() throws Exception {
		// A hand-written entry with an unknown event still lets the item load and be given; only
		// its description line is left out, while the valid lightning entry shows.
		write("plugins/MoreItems/items.yml", "MoreItems:\n  sword:\n    Material: WOOD_SWORD\n    Name: Sword\n    Powers:\n    - Fire-JUMP-3\n    - Lightning-LEFT-\n");
		says(steve("/mi give sword"), "Successfully gave the item to Steve");
		assertEquals(Arrays.asList("Strikes lightning at the target when left-clicking"), lore(0));
	}

	@Test
	void removepower() throws Exception {
		// Both fire entries match whatever their event, so removal counts 2. An item with no
		// Powers list gets its own message instead of a count.
		String reply = steve("/mi create sword", "/mi addpower sword right fire 3", "/mi addpower sword left fire 5", "/mi addpower sword left lightning",
				"/mi give sword", "/mi removepower sword fire", "/mi removepower sword flight");
		says(reply, "Removed the power 2 times", "That power does not exist!");
		assertEquals(Arrays.asList("Lightning-LEFT-"), items().getStringList("MoreItems.sword.Powers"));
		assertEquals(Arrays.asList("Strikes lightning at the target when left-clicking"), lore(0));
		says(run("/mi create axe", "/mi removepower axe fire"), "That item has no Powers!");
	}

	@Test
	void addmiscellaneous() throws Exception {
		// addmisc and addmiscellaneous are aliases, so backstab 50 is saved as the second entry
		// while flying is refused. The lore starts with a Miscellaneous: heading followed by one
		// dash line per effect.
		String reply = steve("/mi create sword", "/mi give sword", "/mi addmisc sword dodge 20", "/mi addmiscellaneous sword backstab 50",
				"/mi addmisc sword flying 1");
		says(reply, "Successfully added dodge chance to sword with a percent of 20", "That miscellaneous does not exist!");
		assertEquals("Dodge-20", items().getStringList("MoreItems.sword.Miscellaneous").get(0));
		assertEquals(Arrays.asList("Miscellaneous:", "- Dodge Chance: 20"), lore(0).subList(0, 2));
		assertEquals(2, items().getStringList("MoreItems.sword.Miscellaneous").size());
	}

	@Test
	void removemiscellaneous() throws Exception {
		// Removing an effect that is already gone is not an error: it reports 0 times. Once the
		// list is empty, the held sword's lore is empty too, heading included.
		String reply = steve("/mi create sword", "/mi addmisc sword dodge 20", "/mi give sword", "/mi removemisc sword dodge",
				"/mi removemiscellaneous sword dodge", "/mi removemisc sword flying");
		says(reply, "Removed the miscellaneous 1 times", "Removed the miscellaneous 0 times", "That miscellaneous does not exist!");
		assertEquals(Arrays.asList(), items().getStringList("MoreItems.sword.Miscellaneous"));
		assertEquals(Arrays.asList(), lore(0));
	}

	@Test
	void adddrops() throws Exception {
		// Entity names are upper-cased on save, so zombie becomes ZOMBIE-100; dragon matches no
		// entity name and is refused.
		String reply = steve("/mi create sword", "/mi adddrops sword zombie 100", "/mi adddrops sword dragon 5");
		says(reply, "sword will now have a 100% chance to drop from ZOMBIE", "Such an Entity does not exist!");
		assertEquals(Arrays.asList("ZOMBIE-100"), items().getStringList("MoreItems.sword.Drops"));
	}

	@Test
	void removedrops() throws Exception {
		steve("/mi create sword", "/mi adddrops sword zombie 100", "/mi adddrops sword skeleton 100");
		// Restart so the drops are read back from items.yml; the player then has to join again.
		restart();
		// Killing a zombie after skeleton is removed must still drop the sword, so removal leaves
		// the other entries in place.
		String reply = run("join Steve", "/mi removedrops sword skeleton", "/mi removedrops sword dragon", "spawn ZOMBIE", "kill ZOMBIE");
		says(reply, "Removed the drop 1 times", "Such an Entity does not exist!");
		assertEquals(Arrays.asList("ZOMBIE-100"), items().getStringList("MoreItems.sword.Drops"));
		assertEquals(1, dropped().size(), "the drop left still falls");
		// Once the zombie entry goes too, a second kill adds nothing, so the count stays at the
		// one stack left from the first kill.
		run("/mi removedrops sword zombie", "spawn ZOMBIE", "kill ZOMBIE");
		assertEquals(1, dropped().size());
	}

	@Test
	void addblockdrops() throws Exception {
		// Blocks are saved as Material:data, so stone becomes STONE:0-100. diamond is an item but
		// not a block, and rock is no material at all.
		String reply = steve("/mi create sword", "/mi addblockdrops sword stone 100", "/mi addblockdrops sword diamond 5",
				"/mi addblockdrops sword rock 5");
		says(reply, "sword will now have a 100% chance to drop from stone", "That item is not a block!", "Such an item does not exist!");
		assertEquals(Arrays.asList("STONE:0-100"), items().getStringList("MoreItems.sword.BlockDrops"));
	}

	@Test
	void removeblockdrops() throws Exception {
		steve("/mi create sword", "/mi addblockdrops sword stone 100", "/mi addblockdrops sword dirt 100");
		restart();
		// Removing dirt twice reports 1 and then 0 times, as in the miscellaneous case.
		String reply = run("join Steve", "/mi removeblockdrops sword dirt", "/mi removeblockdrops sword dirt", "/mi removeblockdrops sword diamond",
				"break STONE");
		says(reply, "Removed the drop 1 times", "Removed the drop 0 times", "That item is not a block!");
		assertEquals(Arrays.asList("STONE:0-100"), items().getStringList("MoreItems.sword.BlockDrops"));
		assertEquals(1, swords(), "the drop left still falls");
		// After stone is removed, breaking stone adds no sword, leaving the one from the earlier
		// break.
		run("/mi removeblockdrops sword stone", "break STONE");
		assertEquals(1, swords());
	}

	/**
	 * Counts only WOOD_SWORD stacks among the dropped items, the material the sword is created
	 * with, so other stacks lying in the world are ignored.
	 */
	private int swords() {
		int swords = 0;
		for (ItemStack stack : dropped()) {
			if (stack.getType() == Material.WOOD_SWORD) swords++;
		}
		return swords;
	}

	@Test
	void addseteffect() throws Exception {
		// Set names are kept per item, so repeating knight on helm is refused. A single listed
		// item draws the syntax message, an unknown member (cape) is named, and an unknown target
		// item is refused, so none of the rogue attempts is saved.
		String reply = steve("/mi create helm", "/mi create boots", "/mi addseteffect helm knight helm boots", "/mi addseteffect helm knight helm boots",
				"/mi addseteffect helm rogue helm", "/mi addseteffect helm rogue helm cape", "/mi addseteffect cape rogue helm boots");
		says(reply, "Added knight to helm with items... helm boots", "Such a set name already exist for that item!",
				"Wrong syntax. Correct syntax: /mi addseteffect <Name Identifier> <Name of Set> <Items...>", "cape does not exist!",
				"That item does not exist!");
		assertEquals(Arrays.asList("helm", "boots"), items().getStringList("MoreItems.helm.SetEffects.knight.Items"));
		assertEquals(false, items().contains("MoreItems.helm.SetEffects.rogue"));
	}
}
