package me.cyvirel.moreitems.Commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;

import me.cyvirel.moreitems.HostFixture;

/** Starts the server with Steve joined, and reads his items and items.yml. */
abstract class CommandFixture extends HostFixture {

	/** Starts the server with the stand-ins, joins Steve and runs the lines; returns what they printed. */
	protected String steve(String[] standIns, String... lines) throws IOException {
		start(standIns);
		run("join Steve");
		return run(lines);
	}

	protected String steve(String... lines) throws IOException {
		return steve(new String[0], lines);
	}

	/** Steve's inventory slot. */
	protected ItemStack slot(int i) {
		return player().getInventory().getItem(i);
	}

	/** The lore of the slot's item without colours and without its last (identifier) line. */
	protected List<String> lore(int i) {
		List<String> lore = new ArrayList<String>();
		List<String> all = slot(i).getItemMeta().getLore();
		for (String line : all.subList(0, all.size() - 1)) {
			lore.add(ChatColor.stripColor(line));
		}
		return lore;
	}

	/** A key of an item in items.yml. */
	protected Object key(String id, String key) {
		return items().get("MoreItems." + id + "." + key);
	}

	/** Asserts that the reply holds each text. */
	protected static void says(String reply, String... texts) {
		for (String text : texts) {
			assertTrue(reply.contains(text), reply);
		}
	}
}
