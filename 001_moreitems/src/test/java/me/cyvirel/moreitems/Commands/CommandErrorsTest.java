package me.cyvirel.moreitems.Commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The checks every subcommand rests on: permission, the command name, the item, numbers, and the sender. */
class CommandErrorsTest extends CommandFixture {

	private static int count(String reply, String text) {
		return reply.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	void listUnknownCommandAndPermission() throws Exception {
		String reply = steve("/mi", "/moreitems foo");
		says(reply, "-=MoreItems=-", "/mi create <Name Identifier of Item> - Create an item!",
				"/mi addmiscellaneous | addmisc <Name Identifier of Item> <Miscellaneous> <Args>", "/mi import <MythicMobs/RPGItems/ItemLoreStats>",
				"/mi addseteffect <Name Identifier> <Name of Set> <Items...>", "That command doesn't exist!");
		assertEquals(33, count(reply, "[to Steve] /mi "), reply);
		reply = run("deop", "/mi create sword", "perm moreitems.use true", "/mi create sword");
		says(reply, "You do not have permission to use MoreItems!", "Successfully created the item!");
		assertEquals("Wooden Sword", key("sword", "Name"));
	}

	@Test
	void noSuchItem() throws Exception {
		String reply = steve("/mi name nope X", "/mi lore nope 1 X", "/mi delline nope 1", "/mi material nope STONE", "/mi durability nope 5",
				"/mi damage nope 1 2", "/mi enchant nope sharpness 1", "/mi additemflag nope hide_enchants", "/mi removeitemflag nope hide_enchants",
				"/mi give nope", "/mi setlevel nope 1", "/mi adddrops nope zombie 5", "/mi removedrops nope zombie",
				"/mi addblockdrops nope stone 5", "/mi removeblockdrops nope stone", "/mi addmisc nope dodge 5", "/mi removemisc nope dodge",
				"/mi setcolor nope #FFFFFF", "/mi reset nope name", "/mi manage nope", "/mi remove nope", "/mi removepower nope fire",
				"/mi addseteffect nope s a b", "/mi requirepermission nope true", "/mi addpower nope right fire 3");
		assertEquals(22, count(reply, "That item does not exist!"), reply);
		assertFalse(reply.contains("Added"), reply);
		says(reply, "That value is already null!");
		assertFalse(items().contains("MoreItems.nope"));
	}

	@Test
	void notANumber() throws Exception {
		String reply = steve("/mi create sword", "/mi create helm", "/mi material helm iron_helmet", "/mi lore sword one X", "/mi delline sword one",
				"/mi durability sword lots", "/mi durability sword 40000", "/mi damage sword one 2", "/mi damage sword 1 two", "/mi armor helm much",
				"/mi setlevel sword high", "/mi enchant sword sharpness three", "/mi adddrops sword zombie half", "/mi addblockdrops sword stone half",
				"/mi addmisc sword dodge half", "/mi give sword Steve many", "/mi addpower sword right fire long");
		assertEquals(14, count(reply, "That is not a number!"), reply);
		assertEquals("WOOD_SWORD", key("sword", "Material"));
		assertEquals(null, key("sword", "Durability"));
	}

	@Test
	void wrongSyntax() throws Exception {
		String reply = steve("/mi create sword", "/mi name", "/mi name sword", "/mi lore sword", "/mi delline sword", "/mi material sword", "/mi durability sword",
				"/mi damage sword 1", "/mi armor", "/mi setlevel sword", "/mi requirepermission sword", "/mi adddrops sword zombie",
				"/mi removedrops sword", "/mi addblockdrops sword stone", "/mi removeblockdrops sword", "/mi addmisc sword",
				"/mi removemisc sword", "/mi setcolor sword", "/mi enchant", "/mi additemflag", "/mi removeitemflag sword", "/mi addpower sword right",
				"/mi removepower sword", "/mi recipe", "/mi remove", "/mi manage", "/mi import", "/mi addseteffect");
		assertEquals(27, count(reply, "Wrong syntax."), reply);
	}

	@Test
	void consoleSender() throws Exception {
		start();
		run("console mi create sword", "console mi give sword", "console mi give", "console mi enchant sword", "console mi additemflag sword",
				"console mi manage sword", "console mi recipe sword shaped", "console mi give sword 2", "console mi name sword Blade");
		String console = String.join("\n", host.getServer().getConsoleSender().getMessages());
		says(console, "Successfully created the item!", "Only players can do that!",
				"Wrong syntax. Correct syntax: /mi give <Name Identifier of Item> <OPTIONAL: player>",
				"Wrong syntax. Correct syntax: /mi enchant <Name Identifier of Item> <Enchantment> <Level>",
				"Wrong syntax. Correct syntax: /mi additemflag <Name Identifier of Item> <ItemFlag>", "Only players can use this command!",
				"Only players can use the crafting menu!", "Successfully set the item's name to Blade");
		assertEquals(2, count(console, "Only players can do that!"), console);
		run("join Steve");
		says(run("console mi give sword Steve 2"), "Successfully gave 2x of the item to Steve");
		assertEquals("Blade", slot(1).getItemMeta().getDisplayName());
	}
}
