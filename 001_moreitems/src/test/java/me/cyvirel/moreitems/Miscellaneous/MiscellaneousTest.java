/*
 * Checks each miscellaneous entry added with /mi addmisc: how items.yml stores it, how it shows in
 * the lore, and what it does on the event it reacts to. Most tests go through swordWith, which
 * starts the host and places the sword and a zombie, then fire host verbs and read health, the
 * reply or the inventory. The id helper reads back which plugin item sits in a slot.
 */
package me.cyvirel.moreitems.Miscellaneous;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import me.cyvirel.moreitems.HostFixture;

/** Each miscellaneous effect of JOBS.md M on the events the program binds it to. */
class MiscellaneousTest extends HostFixture {

	/**
	 * Scans from the end of the entity list, so it returns the most recently added entity of the
	 * type, and it fails the test when there is none.
	 */
	private LivingEntity living(String type) {
		List<Entity> all = host.getServer().getWorlds().get(0).getEntities();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).getType().name().equals(type)) return (LivingEntity) all.get(i);
		}
		throw new AssertionError("No " + type);
	}

	/** A sword with the miscellaneous, in Steve's hand, and a zombie three blocks ahead. */
	private void swordWith(String misc) throws Exception {
		start();
		run("join Steve", "/mi create sword", "/mi addmisc sword " + misc, "/mi give sword", "spawn ZOMBIE");
	}

	@Test
	void attackRangeCancelsHitsBeyondItAndLandsAimedHitsWithin() throws Exception {
		swordWith("AttackRange 2");
		// Entries are stored as the name and the value joined by a hyphen.
		assertTrue(items().getStringList("MoreItems.sword.Miscellaneous").contains("AttackRange-2"));
		assertTrue(ChatColor.stripColor(player().getItemInHand().getItemMeta().getLore().toString()).contains("Attack Range: 2"));
		// The zombie three blocks ahead is beyond range 2, so the hit is cancelled.
		assertTrue(run("hit ZOMBIE").contains("was cancelled"));
		// Range 5 covers the zombie, and the aimed left click lands within it.
		run("/mi addmisc sword AttackRange 5", "/mi damage sword 4 4", "look ZOMBIE", "left");
		// The check is at most 16 and not exactly 16, since the config here leaves crits possible
		// and a crit would add to the 4 damage.
		assertTrue(living("ZOMBIE").getHealth() <= 16, "aimed hit within range lands its damage");
	}

	@Test
	void attackSpeedSetsTheTargetsNoDamageTicks() throws Exception {
		swordWith("AttackSpeed 5");
		run("hit ZOMBIE");
		// The struck target's maximum no-damage ticks take the AttackSpeed value.
		assertEquals(5, living("ZOMBIE").getMaximumNoDamageTicks());
	}

	@Test
	void backstabAddsItsPercentOnlyFromBehind() throws Exception {
		swordWith("Backstab 50");
		// From the front the 4 damage gets no bonus.
		String front = run("hit ZOMBIE 4");
		assertFalse(front.contains("Backstab!"), front);
		// From behind, Backstab 50 adds half: 4 becomes 6.
		String back = run("behind ZOMBIE", "hit ZOMBIE 4");
		assertTrue(back.contains("Backstab!") && back.contains("took 6.0 damage"), back);
	}

	@Test
	void dodgeCancelsHitsOnItsHolder() throws Exception {
		swordWith("Dodge 100");
		String reply = run("hurtby ZOMBIE");
		// Dodge 100 cancels the hit on the holder, so health stays at the full 20.
		assertTrue(reply.contains("Dodge!") && reply.contains("The attack on Player Steve was cancelled"), reply);
		assertEquals(20, player().getHealth());
	}

	@Test
	void dodgeOfZeroNeverDodges() throws Exception {
		swordWith("Dodge 0");
		// With Dodge 0, none of 500 zero-damage hits may show a dodge.
		for (int i = 0; i < 500; i++) {
			assertFalse(run("hurtby ZOMBIE 0").contains("Dodge!"));
		}
	}

	@Test
	void immuneCancelsOnlyItsDamageCause() throws Exception {
		swordWith("Immune fall");
		// The cause is stored in upper case even though it was typed as "fall".
		assertEquals("Immune-FALL", items().getStringList("MoreItems.sword.Miscellaneous").get(0));
		assertTrue(run("damage FALL 3").contains("The damage was cancelled"));
		// LAVA is not the immune cause, so 3 damage brings 20 down to 17.
		assertTrue(run("damage LAVA 3").contains("health 17.0"));
	}

	@Test
	void soulboundItemGoesBackToItsOwner() throws Exception {
		swordWith("Soulbound Steve");
		String death = run("die");
		// The soulbound sword must not drop on death.
		assertFalse(death.contains("dropped"), death);
		// The item comes back after the respawn; waiting 21 ticks lets that happen.
		run("respawn", "tick 21");
		assertEquals("sword", id(player().getInventory().getItem(0)));
		// Another online owner gets it at once, and it drops nowhere.
		String other = run("join Alex", "/mi give sword Alex", "die");
		assertTrue(other.contains("You got back your soulbound item from Alex") && !other.contains("dropped"), other);
		// The owner's slot 0 already holds his own sword, so the returned one lands in slot 1.
		assertEquals("sword", id(host.getServer().getPlayerExact("Steve").getInventory().getItem(1)));
	}

	@Test
	void soulboundItemsWaitForTheirOwnersRespawnEach() throws Exception {
		swordWith("Soulbound Steve");
		// The owner now carries two swords; the second player holds an axe soulbound to himself
		// and dies first.
		run("/mi give sword", "join Alex", "/mi create axe", "/mi addmisc axe Soulbound Alex", "/mi give axe", "die");
		run("join Steve", "die", "respawn", "tick 21");
		// Both swords come back to their owner, the second in slot 1.
		assertEquals("sword", id(player().getInventory().getItem(1)), "both equal swords come back");
		run("join Alex", "respawn", "tick 21");
		// The axe stays pending through the other owner's respawn and comes back only on its own
		// owner's.
		assertEquals("axe", id(player().getInventory().getItem(0)), "Alex's axe outlasts Steve's respawn");
	}

	@Test
	void soulboundPassesOverAnEntryWithoutOwner() throws Exception {
		config("displayMiscellaneousInDescription: false\n");
		// The entry "Soulbound-" names no owner; the file is written before the start so the entry
		// is loaded.
		write("plugins/MoreItems/items.yml", "MoreItems:\n  bad:\n    Material: WOOD_SWORD\n    Name: Bad\n    Miscellaneous:\n    - Soulbound-\n");
		swordWith("Soulbound Steve");
		run("/mi give bad", "/mi give sword");
		String death = run("die");
		// The ownerless item drops like any other and is the only drop, while the soulbound sword
		// is kept back.
		assertTrue(death.contains("dropped") && dropped().size() == 1, death);
		run("respawn", "tick 21");
		assertEquals("sword", id(player().getInventory().getItem(0)));
	}

	@Test
	void unbreakableRefreshesTheWornItemOnBlockBreak() throws Exception {
		swordWith("Unbreakable");
		// Sets a used durability of 30 straight on the held stack.
		player().getItemInHand().setDurability((short) 30);
		run("break STONE");
		// While the item has Unbreakable, breaking a block resets durability to 0.
		assertEquals(0, player().getItemInHand().getDurability());
		run("/mi removemisc sword Unbreakable");
		player().getItemInHand().setDurability((short) 30);
		run("break STONE");
		// Without the entry the durability stays at 30.
		assertEquals(30, player().getItemInHand().getDurability());
	}

	@Test
	void addmiscRejectsBadArguments() throws Exception {
		start();
		// Dodge without a value is a syntax error, and an unknown damage cause gets its own
		// message.
		String reply = run("join Steve", "/mi create sword", "/mi addmisc sword Dodge", "/mi addmisc sword Immune nothing");
		assertTrue(reply.contains("Wrong Syntax!"), reply);
		assertTrue(reply.contains("Such a damage cause does not exist!"), reply);
		// Neither bad command may store a Miscellaneous list.
		assertFalse(items().contains("MoreItems.sword.Miscellaneous"));
	}

	/**
	 * Takes the last lore line and removes every § character; the tests compare the result with
	 * the item id.
	 */
	private static String id(ItemStack item) {
		List<String> lore = item.getItemMeta().getLore();
		return lore.get(lore.size() - 1).replace("§", "");
	}
}
