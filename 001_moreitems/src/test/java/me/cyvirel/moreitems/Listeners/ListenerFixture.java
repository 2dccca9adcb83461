package me.cyvirel.moreitems.Listeners;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.LivingEntity;

import me.cyvirel.moreitems.HostFixture;

/** The host fixture with what the listener tests share: the zombie, the damage dealt. */
abstract class ListenerFixture extends HostFixture {

	LivingEntity zombie() {
		for (LivingEntity e : player().getWorld().getLivingEntities()) {
			if (e.getType().name().equals("ZOMBIE")) return e;
		}
		throw new AssertionError("No zombie");
	}

	/** The damage the host reports a victim took. */
	static double took(String reply) {
		Matcher m = Pattern.compile("took ([0-9.]+) damage").matcher(reply);
		assertTrue(m.find(), reply);
		return Double.parseDouble(m.group(1));
	}
}
