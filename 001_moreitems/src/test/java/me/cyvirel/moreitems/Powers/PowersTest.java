/*
 * Checks each power type: the lore line it adds and the effect it has when its trigger fires. A
 * before-each step starts the host with one player joined. The item helper creates an item, adds
 * the given powers and hands the item over in one run, so the new item ends up with the acting
 * player. Results are read from the inv, status and world replies, from items.yml, or from the
 * player's messages and sounds.
 */
package me.cyvirel.moreitems.Powers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import me.cyvirel.moreitems.HostFixture;

/** Each power added with /mi addpower, its lore line and its effect as the stand-in records it. */
class PowersTest extends HostFixture {

	@BeforeEach
	void startServer() throws Exception {
		start();
		run("join Steve");
	}

	/** Creates the item, adds each "EVENT Power args" and gives it to the acting player; returns the replies. */
	private String item(String id, String... powers) {
		// All commands go through a single run call, so the replies of create, each addpower and
		// give come back as one string.
		List<String> lines = new ArrayList<String>();
		lines.add("/mi create " + id);
		for (String power : powers) lines.add("/mi addpower " + id + " " + power);
		lines.add("/mi give " + id);
		return run(lines.toArray(new String[0]));
	}

	private static int count(String text, String part) {
		// Pattern.quote makes the part literal, and limit -1 keeps trailing empty pieces, so each
		// match adds exactly one piece: "a#b#" split on "#" gives a, b and an empty piece, 3 minus
		// 1 = 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	void potionEffectGivesTheHitTargetTheEffect() {
		// Durations are given in ticks: 80 ticks at 20 per second shows as 4s, and slowness shows
		// under the Bukkit name slow.
		assertTrue(item("p", "DAMAGE PotionEffect slowness 80 0").contains("slowness0(80 ticks) has been added to p"));
		assertTrue(run("inv").contains("Gives slow 0 for 4s when dealing damage"));
		run("spawn ZOMBIE", "hit ZOMBIE");
		assertTrue(run("status ZOMBIE").contains("SLOW:80t-x0"));
	}

	@Test
	void potionEffectSelfGivesTheHolderTheEffect() {
		item("p", "RIGHT PotionEffectSelf strength 100 2");
		// Strength shows as increase_damage, and 100 ticks shows as 5s.
		assertTrue(run("inv").contains("Gives increase_damage 2 for 5s when right-clicking"));
		run("right");
		assertTrue(run("status").contains("INCREASE_DAMAGE:100t-x2"));
	}

	@Test
	void potionEffectTargetGivesTheLookedAtEntityTheEffect() {
		item("p", "LEFT PotionEffectTarget poison 60 1");
		assertTrue(run("inv").contains("Gives target poison 1 for 3s when left-clicking"));
		run("spawn ZOMBIE", "look ZOMBIE", "left");
		assertTrue(run("status ZOMBIE").contains("POISON:60t-x1"));
	}

	@Test
	void commandRunsAsOpWithPlayerTargetAndBlock() {
		// The second player already holds an item in slot 0, so the item the DAMAGE power gives
		// him lands in slot 1.
		run("join Alex", "/mi create held", "/mi give held", "join Steve");
		item("c", "RIGHT Command mi create %player%", "BLOCKBREAK Command mi create %block%", "DAMAGE Command mi give c %target%");
		assertTrue(run("inv").contains("Uses /mi create %player% when right-clicking"));
		// The player is de-opped, yet the command succeeds because it runs as op, and %player%
		// becomes his name.
		run("deop", "right");
		assertTrue(items().contains("MoreItems.Steve"), "%player% replaced, run as op");
		assertFalse(player().isOp(), "op taken back");
		run("op", "break STONE", "hit Alex");
		// %block% is replaced by the broken block's type.
		assertTrue(items().contains("MoreItems.STONE"), "%block% replaced");
		// %target% becomes the hit player's name, and that player receives item c.
		assertTrue(run("join Alex", "inv").contains("slot 1: ItemStack{WOOD_SWORD"), "%target% got the item");
	}

	@Test
	void commandTakesNamesAndTextWithSpacesAndDollarSigns() {
		item("c", "DAMAGE Command mi create %target%", "LEFT Command mi name c Costs $5");
		assertTrue(run("inv").contains("Uses /mi name c Costs $5 when left-clicking"));
		run("spawn SKELETON", "spawn ZOMBIE");
		List<Entity> all = host.getServer().getWorlds().get(0).getEntities();
		// The skeleton and the zombie are the last two entities; one name holds a space and the
		// other a dollar sign.
		all.get(all.size() - 2).setCustomName("Old Tom");
		all.get(all.size() - 1).setCustomName("Gold$");
		run("hit SKELETON", "hit ZOMBIE");
		// The whole name "Old Tom" must become the item id, not only its first word.
		assertTrue(items().contains("MoreItems.Old Tom") && !items().contains("MoreItems.Old"), "a name with a space");
		// The dollar sign must pass into the command unchanged.
		assertTrue(items().contains("MoreItems.Gold$"), "a name with a dollar sign");
	}

	@Test
	void teleportMovesOntoTheAimedBlockWithinRange() {
		item("t", "RIGHT Teleport 10");
		assertTrue(run("inv").contains("Teleports 10 blocks when right-clicking"));
		run("spawn ZOMBIE", "look ZOMBIE");
		// Range 10 reaches the aimed block, so there is no refusal and the player stands at the
		// new spot.
		String reply = run("right STONE", "status");
		assertFalse(reply.contains("You cannot teleport that far!"), reply);
		assertTrue(reply.contains("at world(0.0,65.0,1.0)"), reply);
		assertTrue(player().getSounds().contains("ENDERMAN_TELEPORT"));

		run("/mi create near", "/mi addpower near RIGHT Teleport 1", "/mi give near", "slot 1");
		// Range 1 is too short, so the player stays where the first teleport left him.
		reply = run("right STONE", "status");
		assertTrue(reply.contains("You cannot teleport that far!"), reply);
		assertTrue(reply.contains("at world(0.0,65.0,1.0)"), reply);
	}

	@Test
	void fireSetsTheAimedEntityOrTheDamagerAlight() {
		item("f", "LEFT Fire 60", "DAMAGED Fire 40");
		assertTrue(run("inv").contains("Sets the target on fire for 60 ticks when left-clicking"));
		run("spawn ZOMBIE", "look ZOMBIE", "left");
		// The left click sets the aimed zombie alight for 60 ticks.
		assertTrue(run("status ZOMBIE").contains("fire 60"));
		run("spawn SKELETON", "spawn SKELETON", "look ZOMBIE", "hurtby SKELETON");
		// When the player is hurt, the DAMAGED power sets the damager alight for 40 ticks.
		assertTrue(run("status SKELETON").contains("fire 40"));
	}

	@Test
	void arrowIsShotByTheHolder() {
		item("a", "SNEAK Arrow 2");
		assertTrue(run("inv").contains("Fires an arrow when toggling sneak"));
		run("sneak");
		assertTrue(run("world").contains("ARROW#"));
		// The arrow leaves at speed 2 along the direction the player faces.
		assertTrue(run("status ARROW").contains("velocity -0.00,-0.00,2.00"));
	}

	@Test
	void fireballIsSmallOrBig() {
		// "huge" is rejected, while the big and the small fireball are stored.
		assertTrue(item("f", "RIGHT Fireball 2 big", "LEFT Fireball 1 small", "SNEAK Fireball 1 huge")
				.contains("You can only fire a small or a big fireball!"));
		assertTrue(run("inv").contains("Fires a big fireball when right-clicking"));
		run("right", "left");
		String world = run("world");
		assertTrue(world.contains("FIREBALL#") && world.contains("SMALL_FIREBALL#"), world);
		assertTrue(run("status FIREBALL").contains("velocity -0.00,-0.00,2.00"));
	}

	@Test
	void lightningStrikesTheAimedEntityOncePerCooldown() {
		item("l", "SNEAK Lightning 10", "DAMAGED Lightning");
		assertTrue(run("inv").contains("Strikes lightning at the target when toggling sneak"));
		run("spawn ZOMBIE", "look ZOMBIE");
		String reply = run("sneak", "sneak");
		// The second sneak falls within the 10 second cooldown, so it is refused and only one
		// lightning strikes.
		assertTrue(reply.contains("You must wait 10 seconds before you can use that Lightning again!"), reply);
		assertEquals(1, count(run("world"), "LIGHTNING#"));
		// The DAMAGED power has no cooldown, so it strikes even while the SNEAK one is still
		// cooling down.
		run("hurtby ZOMBIE");
		assertEquals(2, count(run("world"), "LIGHTNING#"), "no cooldown without one");
	}

	@Test
	void throwFliesTheHeldItemIntoTheEntityInItsWay() {
		item("t", "LEFT Throw 10 4");
		assertTrue(run("inv").contains("Throws when left-clicking"));
		run("spawn ZOMBIE", "look ZOMBIE", "left");
		// The thrown item leaves the inventory and exists as a dropped item entity.
		assertFalse(run("inv").contains("WOOD_SWORD"));
		assertTrue(run("world").contains("DROPPED_ITEM#"));
		run("tick 6");
		// Six ticks later it has reached the zombie: 20 minus 4 = 16.
		assertTrue(run("status ZOMBIE").contains("health 16.0/20.0"));
	}

	@Test
	void throwLeavesTheOtherStacksOfTheItem() {
		item("t", "LEFT Throw 10 4");
		// With two stacks, throwing one must leave the other.
		run("/mi give t", "left");
		assertEquals(1, count(run("inv"), "WOOD_SWORD"));
	}

	@Test
	void throwHitsAnEntityWhileTheThrowerIsStillNearTheItem() {
		item("t", "LEFT Throw 1 4");
		// Range 1 still has to hit the zombie while the thrower stands near the flying item.
		run("spawn ZOMBIE", "look ZOMBIE", "left", "tick 6");
		assertTrue(run("status ZOMBIE").contains("health 16.0/20.0"));
	}

	@Test
	void consumeTakesItemsFromTheInventory() {
		item("c", "RIGHT Consume arrow 2");
		assertTrue(run("inv").contains("Consumes 2 ARROW when right-clicking"));
		run("put 5 ARROW*5", "right");
		// 5 arrows minus the 2 consumed leave 3.
		assertTrue(run("inv").contains("ItemStack{ARROW x 3}"));
	}

	@Test
	void knockbackPushesTheAimedEntity() {
		item("k", "SNEAK Knockback 2");
		assertTrue(run("inv").contains("Knocks back target when toggling sneak"));
		run("spawn ZOMBIE", "look ZOMBIE", "sneak");
		assertTrue(run("status ZOMBIE").contains("velocity -0.00,2.00,1.76"));
	}

	@Test
	void tntIsThrownWhereTheHolderLooks() {
		item("t", "LEFT TnT 2");
		assertTrue(run("inv").contains("Throws tnt when left-clicking"));
		run("left");
		assertTrue(run("status PRIMED_TNT").contains("velocity -0.00,-0.00,2.00"));
		assertTrue(player().getSounds().contains("SHOOT_ARROW"));
	}

	@Test
	void durabilityCostWearsTheItemUntilItBreaks() {
		// The item's durability of 12 is set before the helper adds the power and gives the item.
		run("/mi create d", "/mi durability d 12");
		item("d", "SNEAK DurabilityCost 5");
		assertTrue(run("inv").contains("Takes 5 durability when toggling sneak"));
		run("sneak");
		// One sneak costs 5: 12 minus 5 = 7.
		assertTrue(run("inv").contains("Durability: 7/12"));
		// Two more sneaks take 7 to 2 and then below zero, which breaks the item.
		run("sneak", "sneak");
		assertFalse(run("inv").contains("WOOD_SWORD"));
	}

	@Test
	void healHealsTheHolderWhenDamaged() {
		item("h", "DAMAGED Heal 4");
		assertTrue(run("inv").contains("Heal 4 hearts when being damaged"));
		// The fall of 6 takes health from 20 to 14.
		run("damage FALL 6", "spawn ZOMBIE");
		// The zombie's 2 brings it to 12, and Heal 4 lifts it to 16.
		assertTrue(run("hurtby ZOMBIE 2").contains("health 16.0"));
	}

	@Test
	void messageIsSentInColour() {
		item("m", "BLOCKBREAK Message &aYou broke it");
		run("break STONE");
		// The & colour code reaches the player as the § form.
		assertTrue(player().getMessages().contains("\u00a7aYou broke it"));
	}

	@Test
	void soundIsPlayedToTheHolder() {
		// The unknown sound is rejected, and level_up is stored.
		assertTrue(item("s", "DAMAGE Sound level_up", "DAMAGE Sound nosuch").contains("Such a sound does not exist!"));
		run("spawn ZOMBIE", "hit ZOMBIE");
		assertTrue(run("status").contains("sounds [LEVEL_UP]"));
	}

	@Test
	void effectShowsParticlesAndBlockCrackWithItsBlock() {
		item("e", "RIGHT Effect flame 3", "BLOCKBREAK Effect blockcrack 2 STONE", "SNEAK Effect blockcrack 2");
		run("right");
		// Flame with a count of 3 shows three particles.
		assertEquals(3, count(run("world"), "effect FLAME"));
		// Breaking a block uses the block crack with its STONE block, and sneaking uses it with no
		// block; neither may raise an exception.
		String reply = run("break DIRT", "sneak");
		assertFalse(reply.contains("STONE :"), reply);
		assertFalse(reply.contains("Exception"), reply);
		assertEquals(20, count(run("world"), "effect STEP_SOUND"));
	}

	@Test
	void setEffectGivesItsHoldPowersWhileEveryItemOfTheSetIsWorn() {
		run("/mi create helm", "/mi material helm IRON_HELMET", "/mi create boots", "/mi material boots IRON_BOOTS",
				"/mi addseteffect helm knight helm boots", "/mi addpower helm HOLD PotionEffect knight speed 100 1",
				"/mi addpower helm HOLD PotionEffect knight jump 100 1", "/mi give helm", "equip");
		// The set's powers are stored in the helmet's SetEffects section under the set name.
		assertEquals("[PotionEffect-HOLD-SPEED-100-1, PotionEffect-HOLD-JUMP-100-1]", items().getStringList("MoreItems.helm.SetEffects.knight.Powers").toString());
		// The helmet alone is not the full set, so no power applies.
		assertFalse(run("status").contains("SPEED"), "the helmet alone");
		run("/mi give boots", "equip");
		// With the boots on, every piece of the set is worn and SPEED applies.
		assertTrue(run("status").contains("SPEED:100t-x1"));
		// Taking the boots off breaks the set and removes the effect.
		run("click 41");
		assertFalse(run("status").contains("SPEED"), "the boots taken off");
	}
}
