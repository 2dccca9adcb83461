/*
 * Checks when plugin items fall into the world and how the optional integrations change behaviour:
 * entity drops on death, block drops on break, MythicMobs drops on named mobs, the WorldGuard pvp
 * flag switching combat effects, and the powers of items in RPGInventory slots. Dropped items are
 * identified by the id in their last lore line. Chances of 100 and 0 are tested over 400 trials,
 * so any randomness would show. Each test starts the server with only the integrations it needs.
 */
package me.cyvirel.moreitems.Hooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import me.cyvirel.moreitems.HostFixture;

/** Drops (JOBS.md T10, T11) and the WorldGuard, MythicMobs and RPGInventory hooks (H1-H3). */
class HooksTest extends HostFixture {

	/** The identifiers of the custom items lying in the world. */
	private List<String> droppedIds() {
		// Stacks without item meta are skipped, so plain loot is left out; the id is the last lore
		// line with every § removed.
		List<String> ids = new ArrayList<String>();
		for (ItemStack stack : dropped()) {
			if (!stack.hasItemMeta()) continue;
			List<String> lore = stack.getItemMeta().getLore();
			ids.add(lore.get(lore.size() - 1).replace("§", ""));
		}
		return ids;
	}

	@Test
	void entityDropsFallOnDeathByTheirChance() throws Exception {
		start();
		// The first kill already drops the sword, so a newly added drop counts without a restart.
		run("join Steve", "/mi create sword", "/mi adddrops sword ZOMBIE 100", "spawn ZOMBIE", "kill ZOMBIE");
		assertEquals("[sword]", droppedIds().toString(), "the first drop added counts at once");
		// rock gets a chance of 0 on zombies, next to sword's two entries of 100.
		run("/mi adddrops sword SKELETON 100", "/mi create rock", "/mi adddrops rock ZOMBIE 0");
		assertEquals("[ZOMBIE-100, SKELETON-100]", items().getStringList("MoreItems.sword.Drops").toString());
		// Counting the first kill, 401 deaths must give 401 swords when chance 100 always fires
		// and chance 0 never does.
		for (int i = 0; i < 400; i++) run("spawn ZOMBIE", "kill ZOMBIE");
		List<String> ids = droppedIds();
		assertEquals(401, ids.size(), "chance 100 drops once a death, chance 0 never");
		assertFalse(ids.contains("rock"));
	}

	@Test
	void blockDropsFallOnBreakByTheirChance() throws Exception {
		start();
		run("join Steve", "/mi create sword", "/mi give sword", "/mi addblockdrops sword STONE 100", "/mi addblockdrops sword DIRT 100",
				"/mi create rock", "/mi addblockdrops rock STONE 0");
		// Each stone break matches sword's STONE entry and rock's entry with chance 0, so 400
		// breaks give 400 swords. GRAVEL has no entry and adds nothing.
		for (int i = 0; i < 400; i++) run("break STONE");
		assertEquals(400, droppedIds().size());
		assertFalse(droppedIds().contains("rock"));
		run("break GRAVEL");
		assertEquals(400, droppedIds().size());
	}

	@Test
	void aBadBlockDropEntryIsSkippedAndARefusedBreakDropsNothing() throws Exception {
		// rock's entry names FOO, which is no material. The file is written before start, so
		// loading must skip that entry and still give sword its stone drop.
		write("plugins/MoreItems/items.yml", "MoreItems:\n  rock:\n    Material: WOOD_SWORD\n    Name: Rock\n    BlockDrops:\n    - FOO:0-100\n"
				+ "  sword:\n    Material: WOOD_SWORD\n    Name: Sword\n    BlockDrops:\n    - STONE:0-100\n");
		start();
		run("join Steve", "break STONE");
		assertEquals("[sword]", droppedIds().toString());
		// This listener cancels every block break at the lowest priority; the plugin must honour
		// the cancelled event and drop nothing.
		host.getServer().getPluginManager().registerEvents(new Listener() {
			@EventHandler(priority = EventPriority.LOWEST)
			void refuse(BlockBreakEvent e) {
				e.setCancelled(true);
			}
		}, host.getServer().getPluginManager().getPlugin("MoreItems"));
		run("break STONE");
		assertEquals("[sword]", droppedIds().toString(), "another plugin refused the break");
	}

	@Test
	void mythicMobDropsFallBesideEntityDrops() throws Exception {
		// King is a mythic mob of type ZOMBIE; spawn ZOMBIE King makes one.
		write("plugins/MythicMobs/Mobs/mobs.yml", "King:\n  Type: ZOMBIE\n");
		start("MythicMobs");
		run("join Steve", "/mi create crown", "/mi addmythicdrops crown King 100", "/mi create sword", "/mi adddrops sword ZOMBIE 100",
				"/mi addmythicdrops sword King 100", "/mi adddrops sword SKELETON 100");
		String reply = run("spawn ZOMBIE King", "kill King");
		assertFalse(reply.contains("Exception"), reply);
		// The King drops a sword through the ZOMBIE entity entry, then crown and sword through the
		// mythic entries, in that order; the SKELETON entry does not match.
		assertEquals("[sword, crown, sword]", droppedIds().toString());
		// A plain zombie adds only the entity drop, four stacks in all.
		run("spawn ZOMBIE", "kill ZOMBIE");
		assertEquals(4, droppedIds().size(), "a plain zombie gets the entity drop only");
	}

	@Test
	void aMythicDropEntryThatDoesNotParseSkipsOnlyItself() throws Exception {
		// Dark-King contains a dash, the separator of Name-Chance entries, so crown's entry cannot
		// be read. It must be skipped while sword's King entry still drops.
		write("plugins/MythicMobs/Mobs/mobs.yml", "King:\n  Type: ZOMBIE\nDark-King:\n  Type: ZOMBIE\n");
		start("MythicMobs");
		run("join Steve", "/mi create crown", "/mi addmythicdrops crown Dark-King 100", "/mi create sword",
				"/mi addmythicdrops sword King 100", "spawn ZOMBIE King", "kill King");
		assertEquals("[sword]", droppedIds().toString());
	}

	@Test
	void worldGuardPvpFlagSwitchesCombatEffects() throws Exception {
		// A crit chance of 0 keeps hits at the configured damage, so 7 and 9 can be matched
		// exactly.
		config("critChance: 0\n");
		start("WorldGuard");
		// Steve holds a sword dealing 7 with a dodge chance of 100, and Bob holds a bow dealing 9.
		run("join Steve", "/mi create sword", "/mi damage sword 7 7", "/mi addmisc sword Dodge 100", "/mi give sword", "/mi create bow",
				"/mi material bow BOW", "/mi damage bow 9 9", "join Bob", "/mi give bow", "join Steve", "spawn ZOMBIE");
		// Outside any region the zombie's hit is dodged.
		assertTrue(run("hurtby ZOMBIE").contains("Dodge!"), "no region: effects apply");
		// With pvp denied, no dodge shows, Steve's hit on the zombie does a plain 1.0 instead of
		// the sword's 7, and no shot deals the bow's 9.
		String denied = run("pvp deny", "hurtby ZOMBIE", "hit ZOMBIE", "join Bob", "shoot Steve", "shoot ZOMBIE 1", "join Steve");
		assertFalse(denied.contains("Dodge!") || denied.contains("took 9.0"), denied);
		assertTrue(denied.contains("took 1.0 damage from Player Steve"), denied);
		// Allowing pvp brings back the dodge, the sword's damage and the bow's 9 on the zombie.
		String allowed = run("pvp allow", "hurtby ZOMBIE", "hit ZOMBIE", "join Bob", "shoot ZOMBIE 1");
		assertTrue(allowed.contains("Dodge!") && !allowed.contains("took 1.0 damage from Player"), allowed);
		assertTrue(allowed.contains("took 9.0 damage from ARROW"), allowed);
	}

	@Test
	void rpgInventorySlotItemsRunTheirPowers() throws Exception {
		start("RPGInventory");
		// The amulet grants speed while held, jump on a block break and slow on the target of a
		// hit. After rpg passive and the switch to slot 1 the sword is in hand, so the effects
		// must come from the amulet in its RPG slot.
		run("join Steve", "/mi create amulet", "/mi addpower amulet HOLD PotionEffect SPEED 100 1",
				"/mi addpower amulet BLOCKBREAK PotionEffect JUMP 100 1", "/mi addpower amulet DAMAGE PotionEffect SLOW 100 1",
				"/mi give amulet", "rpg passive", "/mi create sword", "/mi give sword", "slot 1", "tick 2");
		assertTrue(player().hasPotionEffect(PotionEffectType.SPEED));
		// status ZOMBIE must list SLOW, put there by the amulet's DAMAGE power.
		String reply = run("break STONE", "spawn ZOMBIE", "hit ZOMBIE", "status ZOMBIE");
		assertTrue(player().hasPotionEffect(PotionEffectType.JUMP));
		assertTrue(reply.contains("effects [SLOW"), reply);
	}

	@Test
	void rpgInventorySlotPowersRunOncePerEventAndOnlyForAnItemThePlayerMayUse() throws Exception {
		start("RPGInventory");
		// Alex: the stand-in keeps RPG slots per player for the whole run, and Steve's hold another amulet.
		run("join Alex", "/mi create amulet", "/mi addpower amulet BLOCKBREAK Message slotpower", "/mi addpower amulet DAMAGE Message slotpower",
				"/mi addpower amulet DAMAGED Message slotpower", "/mi give amulet", "rpg passive", "/mi create helm", "/mi material helm IRON_HELMET",
				"/mi give helm", "slot 1", "equip", "/mi create sword", "/mi give sword", "spawn ZOMBIE");
		// One break, one hit and one hurt must each print slotpower once, three in all, although
		// Alex also wears the helm and holds the sword.
		String reply = run("break STONE", "hit ZOMBIE", "hurtby ZOMBIE");
		assertEquals(3, reply.split("slotpower", -1).length - 1, reply);
		// After setlevel 5 the amulet's power no longer fires, and the refusal message shows
		// instead.
		String denied = run("/mi setlevel amulet 5", "break STONE");
		assertTrue(denied.contains("You cannot use that item!") && !denied.contains("slotpower"), denied);
	}

	/** Ann, as the stand-in keeps a player's RPG slots for the whole test run. */
	@Test
	void rpgInventorySlotPowersFireOncePerClickSneakShotAndDeath() throws Exception {
		start("RPGInventory");
		run("join Ann", "/mi create amulet", "/mi addpower amulet LEFT Message slotleft", "/mi addpower amulet SNEAK Message slotsneak",
				"/mi addpower amulet DAMAGED Message slotdamaged", "/mi addpower amulet KILLED Command mi give amulet", "/mi give amulet",
				"rpg passive");
		// Clearing slot 0 leaves Ann with nothing in hand.
		player().getInventory().setItem(0, null);
		assertTrue(run("left").contains("slotleft"), "with no plugin item held or worn");
		run("/mi create helm", "/mi material helm IRON_HELMET", "/mi give helm", "equip", "/mi create sword", "/mi give sword");
		// Left click, sneak, Bob's arrow and the death must each fire their power once; KILLED
		// runs a command that gives the amulet, hence Successfully gave.
		String reply = run("left", "sneak", "join Bob", "shoot Ann", "join Ann", "die");
		for (String fired : new String[] {"slotleft", "slotsneak", "slotdamaged", "Successfully gave"}) {
			// Split without a limit gives two parts when the word appears once and more output
			// follows it.
			assertEquals(2, reply.split(fired).length, reply);
		}
	}
}
