/*
 * Checks the replies of /mi addpower and that cooldowns are counted per player. Each test begins
 * with the host started, the acting player joined and an empty item named s.
 */
package me.cyvirel.moreitems.Powers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import me.cyvirel.moreitems.HostFixture;

/** The rules every power rests on: the addpower replies and the cooldown per player (the use gate is in Listeners/UseRuleTest). */
class PowerRulesTest extends HostFixture {

	@BeforeEach
	void startServer() throws Exception {
		start();
		run("join Steve", "/mi create s");
	}

	@Test
	void addpowerRejectsWhatItCannotStore() {
		// Both an unknown item id and a Fire power without its duration are rejected, and the
		// usage line is shown.
		String reply = run("/mi addpower nope RIGHT Fire 3", "/mi addpower s RIGHT Fire");
		assertTrue(reply.contains("That item does not exist!"), reply);
		assertTrue(reply.contains("Wrong syntax. Use:"), reply);
		assertTrue(reply.contains("/mi addpower <ItemIdentifier>  <EventType> Fire Duration | Cooldown"), reply);
		// Neither rejected command may write anything to items.yml.
		assertFalse(items().contains("MoreItems.s.Powers"));
		assertFalse(items().contains("MoreItems.nope"));
	}

	@Test
	void cooldownIsCountedForEachPlayer() {
		run("/mi addpower s RIGHT PotionEffectSelf speed 100 1 30", "/mi give s", "join Alex", "/mi give s", "join Steve");
		// The first use starts the 30 second cooldown, so a second use within it is refused.
		assertFalse(run("right").contains("You must wait"));
		assertTrue(run("right").contains("You must wait 30 seconds before you can use that PotionEffectSelf again!"));
		run("join Alex");
		// The second player's cooldown has not started, so his first use works and applies SPEED
		// for 100 ticks at amplifier 1.
		assertFalse(run("right").contains("You must wait"));
		assertTrue(run("status").contains("SPEED:100t-x1"));
	}

}
