package me.cyvirel.moreitems.Listeners;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import me.cyvirel.moreitems.HostFixture;

/** The host fixture with what the listener tests share: the zombie, the damage dealt, an ordinary lored item. */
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

	/** An ordinary item with lore, such as another plugin hands out: no item of this plugin. */
	static ItemStack lored(Material material) {
		ItemStack stack = new ItemStack(material);
		ItemMeta meta = stack.getItemMeta();
		meta.setLore(Arrays.asList("Signed by Alex"));
		stack.setItemMeta(meta);
		return stack;
	}
}
