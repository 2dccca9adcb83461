/*
 * Checks the gate each trigger passes first: a required player level, an optional permission,
 * lored items that are no plugin items and are skipped, and the critical-hit roll on melee and
 * arrow damage. Each test builds items with /mi, hands them out, then reads the reply for refusal,
 * cancellation or crit messages.
 */
package me.cyvirel.moreitems.Listeners;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** The rules every trigger rests on: the use gate and critical hits (the PVP check is in Hooks/HooksTest). */
class UseRuleTest extends ListenerFixture {

	@Test
	void anItemNeedsItsLevelAndWhenRequiredItsPermissionBeforeAnyTriggerUsesIt() throws Exception {
		start();
		run("join Steve", "/mi create sword", "/mi addpower sword LEFT Message lefty", "/mi addpower sword DAMAGE Message dmg",
				"/mi setlevel sword 5", "/mi give sword", "spawn ZOMBIE");
		// Below level 5, the click is refused and the melee hit is cancelled, and neither power
		// fires.
		String low = run("left", "hit ZOMBIE");
		assertTrue(low.contains("You cannot use that item!") && low.contains("was cancelled"), low);
		assertFalse(low.contains("lefty") || low.contains("dmg"), low);
		// Raising the player to level 5 passes the gate.
		assertTrue(run("level 5", "left").contains("lefty"));
		// Once permission is required, deop takes away operator status, so level 5 alone no longer
		// passes.
		String noPermission = run("/mi requirepermission sword true", "deop", "left");
		assertTrue(noPermission.contains("You cannot use that item!") && !noPermission.contains("lefty"), noPermission);
		// Granting MoreItems.use plus the item id passes the permission check.
		assertTrue(run("perm MoreItems.use.sword true", "left").contains("lefty"));
	}

	@Test
	void theRefusalGoesToThePlayerWhoseHeldOrWornItemFailedTheCheckAndTheHitOnThemLands() throws Exception {
		start();
		run("join Steve", "/mi create helm", "/mi material helm IRON_HELMET", "/mi setlevel helm 5", "/mi give helm", "equip",
				"/mi create sword", "/mi setlevel sword 5", "join Bob");
		// The second player hits the first, whose worn level 5 helmet fails the check.
		String melee = run("hit Steve");
		// Now the first player also holds the level 5 sword, and the hit comes as an arrow instead
		// of melee.
		String held = run("join Steve", "/mi give sword", "join Bob", "shoot Steve");
		// Switching to an empty slot leaves only the worn helmet to fail.
		String worn = run("join Steve", "slot 1", "join Bob", "shoot Steve");
		for (String reply : new String[] {melee, held, worn}) {
			// In all three cases only the victim is told, never the attacker, and the hit is not
			// cancelled.
			assertTrue(reply.contains("[to Steve] You cannot use that item!") && !reply.contains("[to Bob]"), reply);
			assertFalse(reply.contains("was cancelled"), reply);
		}
	}

	@Test
	void anItemWithLoreThatIsNoPluginItemOrThatIsDeniedSkipsOnlyItselfAndTheOtherWornPiecesStillWork() throws Exception {
		start();
		run("join Steve", "/mi create helm", "/mi material helm IRON_HELMET", "/mi addpower helm BLOCKBREAK Message onbreak",
				"/mi addpower helm DAMAGE Message onhit", "/mi addpower helm DAMAGED Message onhurt", "/mi give helm", "equip",
				"/mi create boots", "/mi material boots IRON_BOOTS", "/mi setlevel boots 5", "spawn ZOMBIE");
		// The lored paper and lored boots are no plugin items, and the helmet's three powers must
		// still fire past them.
		player().getInventory().setItem(0, withLore(Material.PAPER));
		player().getInventory().setBoots(withLore(Material.IRON_BOOTS));
		String plain = run("break STONE", "hit ZOMBIE", "hurtby ZOMBIE");
		assertTrue(plain.contains("onbreak") && plain.contains("onhit") && plain.contains("onhurt"), plain);
		player().getInventory().setBoots(null);
		run("slot 1", "/mi give boots", "equip", "slot 0");
		// The level 5 boots are refused with a message, yet the helmet's break and hurt powers
		// still fire.
		String denied = run("break STONE", "hurtby ZOMBIE");
		assertTrue(denied.contains("You cannot use that item!") && denied.contains("onbreak") && denied.contains("onhurt"), denied);
	}

	/**
	 * Builds a plain item with one lore line, so it has lore yet matches no item of the plugin.
	 */
	private static ItemStack withLore(Material type) {
		ItemStack stack = new ItemStack(type);
		ItemMeta meta = stack.getItemMeta();
		meta.setLore(Arrays.asList("Found in a chest"));
		stack.setItemMeta(meta);
		return stack;
	}

	@Test
	void aCriticalHitAddsCritBuffPercentToMeleeAndBowDamage() throws Exception {
		// critChance 100 makes every hit a crit, and critBuff 50 adds half: the sword's 4 becomes
		// 6 and the bow's 8 becomes 12.
		config("critChance: 100\ncritBuff: 50\n");
		start();
		run("join Steve", "/mi create sword", "/mi damage sword 4 4", "/mi create bow", "/mi material bow BOW",
				"/mi damage bow 8 8", "/mi give sword", "/mi give bow", "spawn ZOMBIE");
		String melee = run("hit ZOMBIE");
		assertTrue(melee.contains("CRITICAL HIT") && melee.contains("took 6.0 damage"), melee);
		String arrow = run("slot 1", "shoot ZOMBIE");
		assertTrue(arrow.contains("CRITICAL HIT") && arrow.contains("took 12.0 damage"), arrow);
	}

	@Test
	void aCritChanceOfZeroNeverCritsInMeleeAimedOrBowHits() throws Exception {
		config("critChance: 0\n");
		start();
		run("join Steve", "/mi create sword", "/mi damage sword 0 0", "/mi addmisc sword AttackRange 10", "/mi create bow",
				"/mi material bow BOW", "/mi damage bow 0 0", "/mi give sword", "/mi give bow", "spawn ZOMBIE", "look ZOMBIE");
		// Runs 500 rounds, each with a melee hit, an aimed hit and a bow shot; with critChance 0
		// none may crit.
		for (int i = 0; i < 500; i++) {
			String reply = run("slot 0", "hit ZOMBIE", "left", "slot 1", "shoot ZOMBIE");
			assertFalse(reply.contains("CRITICAL HIT"), reply);
		}
	}
}
