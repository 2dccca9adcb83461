/*
 * Drives each event listener through host verbs and reads the result from the world, the player's
 * inventory or the host's reply text. Every test first writes any config, then starts the host and
 * builds items with /mi commands, so the item definitions exist before a listener looks them up.
 * Tests that check exact damage set critChance to 0, because a critical hit would add its buff and
 * move the numbers. The zombie lookup and the took parser come from the shared listener fixture.
 */
package me.cyvirel.moreitems.Listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** Each listener the enable registers, run on the event its host verb fires. */
class TriggerTest extends ListenerFixture {

	@Test
	void leftAndRightClicksFireTheirOwnPowersAndAttackRangeHitsTheTargetLookedAt() throws Exception {
		// With no crits the 3 to 3 roll is exact, so each landed click takes exactly 3 from the
		// zombie's 20 health.
		config("critChance: 0\n");
		start();
		run("join Steve", "/mi create sword", "/mi damage sword 3 3", "/mi addpower sword LEFT Message lefty",
				"/mi addpower sword RIGHT Message righty", "/mi addmisc sword AttackRange 10", "/mi give sword",
				"spawn ZOMBIE", "look ZOMBIE");
		// The left click must fire only the LEFT power, and AttackRange 10 lets it land on the
		// zombie looked at: 20 minus 3 leaves 17.
		String left = run("left");
		assertTrue(left.contains("lefty") && !left.contains("righty"), left);
		assertEquals(17, zombie().getHealth());
		// The right click also lands, taking the zombie from 17 to 14, and it fires only the RIGHT
		// power.
		String right = run("right");
		assertTrue(right.contains("righty") && !right.contains("lefty"), right);
		assertEquals(14, zombie().getHealth());
	}

	@Test
	void hitRollsTheDamageFiresDamagePowersAndWearsTheItemUntilItBreaks() throws Exception {
		config("critChance: 0\n");
		start();
		run("join Steve", "/mi create sword", "/mi damage sword 4 6", "/mi durability sword 2",
				"/mi addpower sword DAMAGE Message dmg", "/mi give sword", "spawn ZOMBIE");
		String hit = run("hit ZOMBIE");
		assertTrue(hit.contains("dmg"), hit);
		double damage = took(hit);
		// The rolled damage must fall inside the configured 4 to 6 range.
		assertTrue(damage >= 4 && damage <= 6, hit);
		// Durability 2 loses one point per hit, so after the first hit the lore line, in colour
		// codes, reads 1 of 2.
		assertTrue(player().getItemInHand().getItemMeta().getLore().contains("§8Durability: §c1§8/§c2"), run("inv"));
		run("hit ZOMBIE");
		// The second hit takes durability from 1 to 0, which removes the sword from slot 0.
		assertNull(player().getInventory().getItem(0), run("inv"));
		// With the hand now empty, each trigger must run without Bukkit logging a "Could not pass"
		// event exception.
		String bare = run("hit ZOMBIE", "left", "sneak", "break STONE");
		assertFalse(bare.contains("Could not pass"), bare);
	}

	@Test
	void beingHitFiresDamagedPowersOfTheHeldItemAndOfWornArmour() throws Exception {
		start();
		run("join Steve", "/mi create helm", "/mi material helm IRON_HELMET",
				"/mi addpower helm DAMAGED PotionEffectSelf REGENERATION 100 0", "/mi give helm", "equip",
				"/mi create sword", "/mi addpower sword DAMAGED Message ouch", "/mi give sword", "spawn ZOMBIE");
		// One hit must fire both the held sword's DAMAGED power and the worn helmet's DAMAGED
		// power.
		String hurt = run("hurtby ZOMBIE 3");
		assertTrue(hurt.contains("ouch"), hurt);
		assertTrue(player().hasPotionEffect(PotionEffectType.REGENERATION), hurt);
	}

	@Test
	void anArrowFromTheBowRollsItsDamageAndItsLandingFiresArrowlandPowers() throws Exception {
		config("critChance: 0\n");
		start();
		run("join Steve", "/mi create bow", "/mi material bow BOW", "/mi damage bow 7 9",
				"/mi addpower bow ARROWLAND Message landed", "/mi give bow", "spawn ZOMBIE");
		// The bow's 7 to 9 roll must reach the zombie through the arrow, and the same reply must
		// show the ARROWLAND power firing on landing.
		String shot = run("shoot ZOMBIE 2");
		double damage = took(shot);
		assertTrue(damage >= 7 && damage <= 9, shot);
		assertTrue(shot.contains("landed"), shot);
	}

	@Test
	void wornArmourIsImmuneToItsCauseCutsOtherDamageByItsPercentAndWears() throws Exception {
		start();
		run("join Steve", "/mi create chest", "/mi material chest IRON_CHESTPLATE", "/mi armor chest 50",
				"/mi durability chest 5", "/mi addmisc chest Immune FALL", "/mi give chest", "equip");
		// FALL matches the Immune entry, so the whole damage event is cancelled.
		String fall = run("damage FALL 10");
		assertTrue(fall.contains("The damage was cancelled"), fall);
		String lava = run("damage LAVA 10");
		// Armour 50 halves the 10 lava damage to 5, leaving 20 minus 5 = 15 health.
		assertTrue(lava.contains("took 5.0 LAVA damage; health 15.0"), lava);
		// After the fall and the lava, the chestplate's durability stands at 3 of 5.
		assertTrue(player().getInventory().getChestplate().getItemMeta().getLore().contains("§8Durability: §c3§8/§c5"), run("inv"));
	}

	@Test
	void anOrdinaryLoredItemHeldWornOrDroppedLeavesThePluginArmourItsEffects() throws Exception {
		config("critChance: 0\n");
		start();
		run("join Steve", "/mi create helm", "/mi material helm IRON_HELMET", "/mi armor helm 50",
				"/mi addpower helm LEFT Message helmleft", "/mi addpower helm SNEAK Message helmsneak",
				"/mi addpower helm DAMAGED Message helmdamaged", "/mi addpower helm KILLED Command mi create ghost",
				"/mi give helm", "equip", "join Bob", "/mi create bow", "/mi material bow BOW", "/mi damage bow 9 9",
				"/mi give bow", "join Steve");
		// The lored paper in the hand and the lored iron boots in armour slot 36 carry lore but
		// are no items of this plugin, and they must not block the helmet.
		player().getInventory().setItem(0, lored(Material.PAPER));
		player().getInventory().setItem(36, lored(Material.IRON_BOOTS));
		// A single reply covers the left click, the sneak, the lava, an arrow from the second
		// player and the death, so each of the helmet's four triggers is checked.
		String reply = run("left", "sneak", "damage LAVA 10", "join Bob", "shoot Steve 2", "join Steve", "die");
		assertTrue(reply.contains("helmleft") && reply.contains("helmsneak") && reply.contains("helmdamaged"), reply);
		// The helmet's armour 50 halves the lava's 10 to 5, and the bow's fixed 9 stays 9 because
		// critChance is 0.
		assertTrue(reply.contains("took 5.0 LAVA damage") && reply.contains("took 9.0 damage from ARROW"), reply);
		// The KILLED power runs "mi create ghost", and its success reply shows that the power
		// fired on death.
		assertTrue(reply.contains("Successfully created the item!"), reply);
	}

	@Test
	void sneakingFiresSneakPowers() throws Exception {
		start();
		run("join Steve", "/mi create sword", "/mi addpower sword SNEAK Message sneaky", "/mi give sword");
		String sneak = run("sneak");
		assertTrue(sneak.contains("sneaky"), sneak);
	}

	@Test
	void dyingFiresTheKilledPowersOfTheDroppedItems() throws Exception {
		start();
		run("join Steve", "/mi create sword", "/mi addpower sword KILLED PotionEffectSelf SPEED 100 1", "/mi give sword",
				"spawn ZOMBIE");
		String died = run("die");
		// The sword is dropped on death, and its KILLED potion power must still reach the zombie.
		assertTrue(zombie().hasPotionEffect(PotionEffectType.SPEED), died);
	}

	@Test
	void eatingFiresConsumePowers() throws Exception {
		start();
		run("join Steve", "/mi create apple", "/mi material apple APPLE",
				"/mi addpower apple CONSUME PotionEffectSelf JUMP 100 2", "/mi give apple");
		String ate = run("eat");
		assertTrue(player().hasPotionEffect(PotionEffectType.JUMP), ate);
	}

	@Test
	void joiningRefreshesTheCarriedItemsAndAFirstJoinGetsTheJoinItems() throws Exception {
		// The list names one real item and one unknown id, and the unknown id must give nothing.
		config("joinItems:\n- pie\n- nosuch\n");
		start();
		// The player has already joined before the pie exists, so his later join is not a first
		// join; the rename runs from the console while he is offline.
		run("join Steve", "/mi create pie", "/mi material pie APPLE", "/mi give pie Steve 3", "quit",
				"console mi name pie Pie");
		run("join Steve");
		ItemStack held = player().getItemInHand();
		// Rejoining must rewrite the carried pies to the new name and keep the stack of 3.
		assertEquals("Pie", held.getItemMeta().getDisplayName(), run("inv"));
		assertEquals(3, held.getAmount());
		// Only a first join hands out join items, so the second join of the new player adds no
		// second pie: slot 0 holds 1 and slot 1 stays empty in spite of the unknown id.
		run("join Alex", "quit", "join Alex");
		ItemStack given = player().getInventory().getItem(0);
		assertEquals("Pie", given.getItemMeta().getDisplayName(), run("inv"));
		assertEquals(1, given.getAmount());
		assertNull(player().getInventory().getItem(1), run("inv"));
	}

	@Test
	void openingAnInventoryRefreshesTheItemsInIt() throws Exception {
		start();
		// The sword goes into the chest and is renamed only after the chest is closed, so only
		// reopening the chest can update it.
		run("join Steve", "/mi create sword", "/mi give sword", "open chest", "put 0 #0", "close", "/mi name sword Blade");
		run("open chest");
		ItemStack inChest = player().getOpenInventory().getTopInventory().getItem(0);
		assertEquals("Blade", inChest.getItemMeta().getDisplayName(), run("inv"));
	}

	@Test
	void equippingArmourOrHoldingAnItemFiresHoldPowersAndTakingItOffRemovesTheirEffects() throws Exception {
		start();
		run("join Steve", "/mi create helm", "/mi material helm IRON_HELMET",
				"/mi addpower helm HOLD PotionEffectSelf NIGHT_VISION 400 0", "/mi create rod", "/mi material rod BLAZE_ROD",
				"/mi addpower rod HOLD PotionEffectSelf JUMP 400 0", "/mi give helm", "equip");
		// Equipping alone applies the helmet's HOLD effect.
		assertTrue(player().hasPotionEffect(PotionEffectType.NIGHT_VISION));
		// This click takes the helmet off, and the hold effect must go with it.
		run("click 44");
		assertFalse(player().hasPotionEffect(PotionEffectType.NIGHT_VISION), run("inv"));
		// Switching to another slot and back makes the rod the held item, which fires its HOLD
		// power.
		run("/mi give rod", "slot 1", "slot 0");
		assertTrue(player().hasPotionEffect(PotionEffectType.JUMP), run("inv"));
		// Moving off the rod's slot must strip the jump effect.
		run("slot 2");
		assertFalse(player().hasPotionEffect(PotionEffectType.JUMP), run("status"));
	}

	@Test
	void swappingArmourForAPieceWithTheSameHoldEffectKeepsThatEffect() throws Exception {
		start();
		run("join Steve", "/mi create helma", "/mi material helma IRON_HELMET", "/mi addpower helma HOLD PotionEffectSelf SPEED 400 0",
				"/mi create helmb", "/mi material helmb GOLD_HELMET", "/mi addpower helmb HOLD PotionEffectSelf SPEED 400 0",
				"/mi give helma", "/mi give helmb", "equip", "click 33");
		// Both helmets carry the same SPEED hold power, so once the gold helmet is on, SPEED must
		// still be active.
		run("click 44");
		assertEquals("GOLD_HELMET", player().getInventory().getHelmet().getType().name(), run("inv"));
		assertTrue(player().hasPotionEffect(PotionEffectType.SPEED), run("status"));
	}
}
