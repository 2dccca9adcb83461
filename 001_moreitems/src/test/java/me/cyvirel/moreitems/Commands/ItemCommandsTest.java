package me.cyvirel.moreitems.Commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.junit.jupiter.api.Test;

/** The subcommands that edit an item's name, lore, material and stats, and give, list and remove it. */
class ItemCommandsTest extends CommandFixture {

	@Test
	void create() throws Exception {
		String reply = steve("/mi create sword", "/mi create sword", "/mi create");
		says(reply, "Successfully created the item!", "That item already exists!",
				"Wrong syntax. Correct syntax: /mi create <Name Identifier of Item>");
		assertEquals("WOOD_SWORD", key("sword", "Material"));
		assertEquals("Wooden Sword", key("sword", "Name"));
	}

	@Test
	void name() throws Exception {
		String reply = steve("/mi create sword", "/mi give sword", "/mi name sword &cFire Sword");
		says(reply, "Successfully set the item's name to Fire Sword");
		assertEquals("&cFire Sword", key("sword", "Name"));
		assertEquals("§cFire Sword", slot(0).getItemMeta().getDisplayName());
	}

	@Test
	void lore() throws Exception {
		String reply = steve("/mi create sword", "/mi give sword", "/mi lore sword 1 &7A hot blade", "/mi lore sword 2 Sharp edge", "/mi lore sword -1 X");
		says(reply, "Lore did not exist, an the lore was thus added to line 1.", "Successfully set the line 2 to Sharp edge");
		assertFalse(reply.contains("Exception"), reply);
		assertEquals(Arrays.asList("&7A hot blade", "Sharp edge"), items().getStringList("MoreItems.sword.Lore"));
		assertEquals(Arrays.asList("A hot blade", "Sharp edge"), lore(0));
		assertEquals("§7A hot blade", slot(0).getItemMeta().getLore().get(0));
	}

	@Test
	void delline() throws Exception {
		String reply = steve("/mi create sword", "/mi give sword", "/mi lore sword 1 First", "/mi lore sword 2 Second",
				"/mi delline sword 1", "/mi delline sword 5", "/mi delline sword -1");
		says(reply, "Successfully deleted line 1", "Such a line does not exist!");
		assertFalse(reply.contains("Exception"), reply);
		assertEquals(Arrays.asList("Second"), items().getStringList("MoreItems.sword.Lore"));
		assertEquals(Arrays.asList("Second"), lore(0));
	}

	@Test
	void material() throws Exception {
		String reply = steve("/mi create sword", "/mi give sword", "/mi material sword diamond_sword", "/mi material sword FOO");
		says(reply, "Successfully set the item's material to DIAMOND_SWORD", "Such a material does not exist!");
		assertEquals("DIAMOND_SWORD:0", key("sword", "Material"));
		assertEquals(Material.DIAMOND_SWORD, slot(0).getType());
	}

	@Test
	void reset() throws Exception {
		String reply = steve("/mi create sword", "/mi lore sword 1 Old", "/mi give sword", "/mi reset sword lore",
				"/mi reset sword lore", "/mi reset sword");
		says(reply, "Successfully reset the value", "That value is already null!",
				"Wrong syntax. Correct syntax: /mi reset <Name Identifier of Item> <lore, name, material, etc.>");
		assertNull(key("sword", "Lore"));
		assertEquals(Arrays.asList(), lore(0));
	}

	@Test
	void durability() throws Exception {
		String reply = steve("/mi create sword", "/mi give sword", "/mi durability sword 50");
		says(reply, "Successfully set the durability to 50 for item sword");
		assertEquals(50, key("sword", "Durability"));
		assertEquals(Arrays.asList("Durability: 50/50"), lore(0));
		assertEquals(Material.WOOD_SWORD.getMaxDurability() - 50, slot(0).getDurability());
		run("/mi name sword Blade");
		assertEquals(Material.WOOD_SWORD.getMaxDurability() - 50, slot(0).getDurability(), "a later edit keeps the wear");
		says(run("/mi durability sword infinite"), "Set unbreakable to true for sword");
		assertEquals(true, key("sword", "Unbreakable"));
		assertTrue(slot(0).getItemMeta().spigot().isUnbreakable());
	}

	@Test
	void damage() throws Exception {
		String reply = steve("/mi create sword", "/mi give sword", "/mi damage sword 5 8", "/mi create helm",
				"/mi material helm iron_helmet", "/mi damage helm 1 2");
		says(reply, "Successfully set the damage to 5-8", "That item is an armor, and can thus not have damage!");
		assertEquals(5, key("sword", "minDamage"));
		assertEquals(8, key("sword", "maxDamage"));
		assertEquals(Arrays.asList("Damage: 5-8"), lore(0));
	}

	@Test
	void armor() throws Exception {
		String reply = steve("/mi create helm", "/mi material helm iron_helmet", "/mi give helm", "/mi armor helm 20", "/mi create sword",
				"/mi armor sword 20");
		says(reply, "Set the item's armor to: 20", "That item is not an armor item!");
		assertEquals(20, key("helm", "Armor"));
		assertEquals(Arrays.asList("Armor: 20"), lore(0));
	}

	@Test
	void setcolor() throws Exception {
		String reply = steve("/mi create coat", "/mi material coat leather_chestplate", "/mi give coat", "/mi setcolor coat #FF0000",
				"/mi setcolor coat red", "/mi create sword", "/mi setcolor sword #00FF00");
		says(reply, "Successfully set color for item coat", "That is not a hex color code!", "That item is not a leather armor type!");
		assertEquals(0xFF0000, key("coat", "Color"));
		assertEquals(0xFF0000, ((LeatherArmorMeta) slot(0).getItemMeta()).getColor().asRGB());
	}

	@Test
	void requirepermission() throws Exception {
		String reply = steve("/mi create sword", "/mi requirepermission sword true");
		says(reply, "Successfully set requirePermission to true");
		assertEquals(true, key("sword", "requirePermission"));
	}

	@Test
	void setlevel() throws Exception {
		String reply = steve("/mi create sword", "/mi give sword", "/mi setlevel sword 10");
		says(reply, "Successfully set the required level to 10");
		assertEquals(10, key("sword", "requiredLevel"));
		assertEquals(Arrays.asList("Requires Level: 10"), lore(0));
	}

	@Test
	void list() throws Exception {
		says(steve("/mi list"), "No items exist!");
		String reply = run("/mi create sword", "/mi name sword Fire Sword", "/mi list");
		says(reply, "List of all items:", "sword || Fire Sword");
	}

	@Test
	void remove() throws Exception {
		String reply = steve("/mi create gem", "/mi material gem diamond", "/mi create axe", "/mi give gem 3", "/mi give axe", "/mi remove gem");
		says(reply, "Deleted the item gem");
		assertFalse(items().contains("MoreItems.gem"));
		assertTrue(items().contains("MoreItems.axe"));
		assertNull(slot(0));
		assertEquals("Wooden Sword", slot(1).getItemMeta().getDisplayName());
	}
}
