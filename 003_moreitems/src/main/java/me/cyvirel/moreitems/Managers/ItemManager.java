/*
 * Reads and edits one custom item's definition, stored under "MoreItems.<itemName>" in the items
 * configuration, and builds the matching Bukkit ItemStack from it. Command handlers call the
 * setters: most of them check that the item's section exists, write one key, save through
 * saveConfig and message the sender. setupItem turns the stored material, durability, name, lore,
 * stats, powers, enchantments and flags into itemStack and itemMeta. giveItem, removeRecipe and
 * updateItem then hand out or match that stack. getLore, setLoreManually and setDurability read
 * the cached itemMeta or itemStack directly, so setupItem or createNonExistingItem must run first
 * on the same instance.
 */
package me.cyvirel.moreitems.Managers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.cyvirel.moreitems.Commands.EventType;
import me.cyvirel.moreitems.Crafting.CraftingManager;
import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Powers.Power;
import me.cyvirel.moreitems.Powers.PowerManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemManager
{
	/**
	 * Every config read and write in this class goes through this instance's getItemsConfig, and
	 * every save goes through its saveItemsConfig.
	 */
	ItemConfigManager itemConfigManager = new ItemConfigManager();
	
	private String itemName;
	/**
	 * Both cached fields stay null until setupItem or createNonExistingItem runs, and setupItem
	 * only fills them when the item's section exists.
	 */
	private ItemStack itemStack;
	private ItemMeta itemMeta;
	
	public ItemManager(String itemName)
	{
		this.itemName = itemName;
	}
	
	/**
	 * Does nothing when the item is not in the config, so itemStack keeps whatever it held before.
	 */
	public void setupItem()
	{
		if(itemExists(itemName))
		{
			String itemPath = "MoreItems." + itemName + ".";
			
			// Material.getMaterial takes the stored enum name, such as "WOOD_SWORD" as written by
			// createNonExistingItem.
			itemStack = new ItemStack(Material.getMaterial(itemConfigManager.getItemsConfig().getString(itemPath + "Material")));
			// The stored Durability is a damage value, not remaining uses; setDurability below
			// converts between the two.
			itemStack.setDurability((short) getDurability());
			
			itemMeta = itemStack.getItemMeta();
						
			// Turns "&" colour codes into section-sign codes, for example "&cFire" becomes
			// "§cFire"; only 0-9 and lowercase a-f are converted.
			itemMeta.setDisplayName(itemConfigManager.getItemsConfig().getString(itemPath + "Name").replaceAll("(&([a-f0-9]))", "\u00A7$2"));
			
			// Every stat line below is inserted at index 0, so the last one added ends up on top:
			// Armor, then Damage, then powers in reverse config order, then Soulbound, then the
			// configured lore, then the hidden identifier.
			List<String> lore = itemConfigManager.getItemsConfig().getStringList(itemPath + "Lore");
			
			if(itemConfigManager.getItemsConfig().getBoolean(itemPath + "Soulbound") == true) lore.add(0, ChatColor.BLUE + "Soulbound");
			
			if(Main.plugin.getConfig().getBoolean("displayPowersInDescription"))
			{
				// Each power entry is split on "-". Part 0 names the power and part 1 is parsed as
				// an EventType, so every entry needs at least one "-". The whole array is passed
				// on so the description can use any further parameters.
				for(String power : getPowers())
				{
					String[] array = power.split("-");
					
					Power configPower = PowerManager.getPower(array[0]);
				
					for(Power pwr : PowerManager.powers)
					{
						if(configPower == pwr)
						{
							lore.add(0, ChatColor.GREEN + pwr.description(getEventType(array[1]), array));
						}
					}
				}
			}
			
			// Damage is shown only when both bounds are non-zero. For example, min 4 and max 4
			// gives "Damage: 4", while min 4 and max 7 gives "Damage: 4-7".
			if(getDamage("min") != 0 && getDamage("max") != 0)
			{
				if(getDamage("min") == getDamage("max"))
				{
					lore.add(0, ChatColor.DARK_GRAY + "Damage: " + ChatColor.RED + getDamage("min"));
				}
				else if(getDamage("min") != getDamage("max"))
				{
					lore.add(0, ChatColor.DARK_GRAY + "Damage: " + ChatColor.RED + getDamage("min") + ChatColor.DARK_GRAY + "-" + ChatColor.RED + getDamage("max"));
				}
			}
			
			if(getArmor() != 0)
			{
				lore.add(0, ChatColor.DARK_GRAY + "Armor: " + ChatColor.RED + getArmor());
			}
			
			// The hidden identifier always goes last, after all prepends, so the visible lore
			// never shows it.
			lore.add(convertToInvisibleString(itemName));
			
			itemMeta.setLore(lore);
			
			// Entries have the form "NAME-level", as written by addEnchantment. A level that is
			// not a number only prints a stack trace, and that enchantment is skipped. The true
			// flag lets levels go beyond the vanilla maximum.
			if(itemConfigManager.getItemsConfig().contains(itemPath + "Enchants"))
			{
				for(String string : itemConfigManager.getItemsConfig().getStringList(itemPath + "Enchants"))
				{
					String[] array = string.split("-");
				
					String enchantName = array[0];
					try 
					{
						int level = Integer.parseInt(array[1]);		
						itemMeta.addEnchant(Enchantment.getByName(enchantName), level, true);
					} 
					catch (NumberFormatException e) 
					{
						e.printStackTrace();
					}				
				}
			}
			
			if(itemConfigManager.getItemsConfig().contains(itemPath + "ItemFlags"))
			{
				for(String string : itemConfigManager.getItemsConfig().getStringList(itemPath + "ItemFlags"))
				{
					// ItemFlag.valueOf needs the exact enum name, as stored by addItemFlag.
					itemMeta.addItemFlags(ItemFlag.valueOf(string));
				}
			}

			
			// The meta is edited on its own object, so it only reaches the stack once it is
			// written back here.
			itemStack.setItemMeta(itemMeta);
		}
	}
	
	/**
	 * Writes only the two keys that setupItem needs (Material and Name), so the new item can be
	 * built and then edited with the other commands.
	 */
	public void createNonExistingItem(Player player)
	{
		if(itemExists(itemName)) { player.sendMessage(ChatColor.RED + "That item already exists!"); return; }
		
		String itemPath = "MoreItems." + itemName + ".";
		
		// The cached stack and meta are set to the same wooden sword that the config describes, so
		// setLoreManually can run on this instance right away.
		itemStack = new ItemStack(Material.WOOD_SWORD);
		itemMeta = itemStack.getItemMeta();
		
		itemConfigManager.getItemsConfig().set(itemPath + "Material", "WOOD_SWORD");
		itemConfigManager.getItemsConfig().set(itemPath + "Name", "Wooden Sword");
		
		saveConfig();
		
		player.sendMessage(ChatColor.GREEN + "Successfully created the item!");
		player.sendMessage(ChatColor.BLUE + "Now use some of the other commands like /mi name <Identifier> <Display Name> or /mi lore <identifier> <line> <text>");
	}
	
	public boolean exists()
	{
		return itemExists(itemName);
	}
	
	/**
	 * The stack is rebuilt first, because server recipes are matched by the full result stack
	 * (type, amount, durability and meta). Every matching recipe is removed through the iterator.
	 */
	public void removeRecipe(Player player)
	{
		setupItem();
		
		Iterator<Recipe> it = Bukkit.getServer().recipeIterator();
		Recipe recipe;
		
		while(it.hasNext()) 
		{
		    recipe = it.next();
		    if (recipe != null && recipe.getResult().equals(itemStack))
		    {
		        it.remove();
		    }
		}
		
	}
	
	/**
	 * Rebuilds the lore the same way setupItem does and writes it into the cached itemMeta.
	 * itemMeta must already be set, or setLore throws.
	 */
	public void setLoreManually()
	{
		String itemPath = "MoreItems." + itemName + ".";
		
		List<String> lore = itemConfigManager.getItemsConfig().getStringList(itemPath + "Lore");
		
		if(itemConfigManager.getItemsConfig().getBoolean(itemPath + "Soulbound") == true) lore.add(0, ChatColor.BLUE + "Soulbound");

		if(Main.plugin.getConfig().getBoolean("displayPowersInDescription"))
		{
			for(String power : getPowers())
			{
				String[] array = power.split("-");
				
				Power configPower = PowerManager.getPower(array[0]);
				
				for(Power pwr : PowerManager.powers)
				{
					if(configPower == pwr)
					{
						lore.add(0, ChatColor.GREEN + pwr.description(getEventType(array[1]), array));
					}
				}
			}
		}
		
		if(getDamage("min") != 0 && getDamage("max") != 0)
		{
			if(getDamage("min") == getDamage("max"))
			{
				lore.add(0, ChatColor.DARK_GRAY + "Damage: " + ChatColor.RED + getDamage("min"));
			}
			else if(getDamage("min") != getDamage("max"))
			{
				lore.add(0, ChatColor.DARK_GRAY + "Damage: " + ChatColor.RED + getDamage("min") + ChatColor.DARK_GRAY + "-" + ChatColor.RED + getDamage("max"));
			}
		}
		if(getArmor() != 0)
		{
			lore.add(0, ChatColor.DARK_GRAY + "Armor: " + ChatColor.RED + getArmor());
		}
		
		lore.add(convertToInvisibleString(itemName));
		
		itemMeta.setLore(lore);

	}
	
	/**
	 * For each chest slot, clears the Crafting key at the matching crafting slot number from
	 * CraftingManager. It returns without saving when the item has no Crafting section.
	 */
	public void deleteCraftingRecipe()
	{
		if(!(itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Crafting"))) return;
				
		for(int i : CraftingManager.getChestSlots())
		{
			itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Crafting." + CraftingManager.convertToCraftingSlot(i), null);
		}
		
		saveConfig();
	}
	
	public void setItemRecipe(Player player, int itemSlot, ItemStack itemStack)
	{
		// A null stack stands for an empty slot and is recorded as AIR.
		if(itemStack == null)
		{
			itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Crafting." + itemSlot, Material.AIR.toString());
			player.sendMessage(ChatColor.GREEN + "Successfully set slot " + itemSlot + " to item " + Material.AIR.toString().toLowerCase());
			
			return;
		}
		itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Crafting." + itemSlot, itemStack.getType().toString());
		
		saveConfig();
		
		player.sendMessage(ChatColor.GREEN + "Successfully set slot " + itemSlot + " to item " + itemStack.getType().toString().toLowerCase());
	}
	
	public boolean isSoulbound()
	{
		return itemConfigManager.getItemsConfig().getBoolean("MoreItems." + itemName + ".Soulbound");
	}
	
	public void setSoulbound(CommandSender player, boolean soulbound)
	{
		itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Soulbound", soulbound);
		
		saveConfig();
		
		player.sendMessage(ChatColor.GREEN + "Successfully set soulbound to " + soulbound);
	}
				
	/**
	 * The name is uppercased before the lookup, so "hit" and "HIT" give the same constant. An
	 * unknown name logs its stack trace and returns null.
	 */
	public EventType getEventType(String name)
	{
		try
		{
			EventType eventType = EventType.valueOf(name.toUpperCase());
			
			return eventType;
		}
		catch(IllegalArgumentException e)
		{
			System.out.println("Flaw in converting String to EventType! ");
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Only the 16 leather, iron, gold and diamond armour pieces count. The material comes from the
	 * config, not from the cached stack.
	 */
	public boolean isArmor()
	{
		Material[] armors = {Material.LEATHER_BOOTS, Material.LEATHER_LEGGINGS, Material.LEATHER_CHESTPLATE, Material.LEATHER_HELMET,
		Material.IRON_BOOTS, Material.IRON_LEGGINGS, Material.IRON_CHESTPLATE, Material.IRON_HELMET,
		Material.GOLD_BOOTS, Material.GOLD_LEGGINGS, Material.GOLD_CHESTPLATE, Material.GOLD_HELMET,
		Material.DIAMOND_BOOTS, Material.DIAMOND_LEGGINGS, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_HELMET};
		
		
		for(Material armor : armors)
		{
			if(getMaterial() == armor) return true;
		}
		
		return false;
	}
	
	public List<String> getPowers()
	{
		return itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Powers");
	}

	/**
	 * Entries are matched by prefix on the power's class simple name. For example, a class named
	 * Heal removes both "Heal-hit-2" and "Heal-use-1" and reports 2.
	 */
	public void removePower(Player player, Power power)
	{
		if(!itemExists(itemName)) { player.sendMessage(ChatColor.RED + "That item does not exist!"); return; }
		
		if(!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Powers"))
		{
			player.sendMessage(ChatColor.RED + "That item has no Powers!");
			return;
		}
		
		int removed = 0;
		
		List<String> powers = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Powers");
		
		for (Iterator<String> iterator = powers.iterator(); iterator.hasNext();)
		{
			
		    String powerEntry = iterator.next();
		    
		    if(powerEntry.startsWith(power.getClass().getSimpleName())) { iterator.remove(); removed++; }
		}
					
		itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Powers", powers);
		
		saveConfig();
		
		player.sendMessage(ChatColor.GREEN + "Removed the power " + removed + " times");
	}
	
	public FileConfiguration getConfig()
	{
		return itemConfigManager.getItemsConfig();
	}
	
	/**
	 * contains is true once any key exists under "MoreItems.<name>". This is the existence test
	 * that every guard clause uses.
	 */
	public boolean itemExists(String itemName)
	{
		return itemConfigManager.getItemsConfig().contains("MoreItems." + itemName);
	}
	
	// Prefixes every character with the color code char so the text is not shown in-game
	public String convertToInvisibleString(String s) 
	{
	    // For example, "ab" becomes "§a§b", which the client treats as two colour codes and does
	    // not draw.
	    String hidden = "";
	    for (char c : s.toCharArray()) {
	        hidden += ChatColor.COLOR_CHAR + "" + c;
	    }
	    return hidden;
	}

	/**
	 * Adds the flag's enum name to the ItemFlags list, creating the list on first use. There is no
	 * duplicate check, so adding the same flag twice stores it twice.
	 */
	public void addItemFlag(Player player, ItemFlag itemFlag)
	{
		if(!itemExists(itemName)) { player.sendMessage(ChatColor.RED + "That item does not exist!"); return; }
		
		if(!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".ItemFlags"))
		{
			List<String> itemFlags = new ArrayList<String>();
			
			if(itemFlag == null) { player.sendMessage(ChatColor.RED + "Such an ItemFlag does not exist!"); return; }
			
			itemFlags.add(itemFlag.toString());
		
			itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".ItemFlags", itemFlags);
			
			saveConfig();
			
			itemFlags.clear();
		}
		else
		{
			List<String> itemFlags = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".ItemFlags");
			
			if(itemFlag == null) { player.sendMessage(ChatColor.RED + "Such an ItemFlag does not exist!"); return; }
			
			itemFlags.add(itemFlag.toString());
			
			itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".ItemFlags", itemFlags);
			
			saveConfig();
		}
		
		player.sendMessage(ChatColor.GREEN + "Successfully added the ItemFlag to the item!");
	}
	
	public void removeItemFlag(Player player, ItemFlag itemFlag)
	{
		if(!itemExists(itemName)) { player.sendMessage(ChatColor.RED + "That item does not exist!"); return; }
		
		if(!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".ItemFlags")) { player.sendMessage(ChatColor.RED + "That item has no ItemFlags!"); return; }
		
		List<String> itemFlags = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".ItemFlags");
		
		if(!itemFlags.contains(itemFlag.toString())) { player.sendMessage(ChatColor.RED + "That item does not contain that ItemFlag!"); return; }
		
		// List.remove(Object) drops only the first matching entry, so a flag stored twice stays
		// once.
		itemFlags.remove(itemFlag.toString());
		
		getConfig().set("MoreItems." + itemName + ".ItemFlags", itemFlags);
		
		saveConfig();
		
		player.sendMessage(ChatColor.GREEN + "ItemFlag was removed!");
	}
	
	/**
	 * Accepts "min" or "max" in any case and returns 0 for anything else. A missing key also reads
	 * as 0, which hides the Damage line in setupItem.
	 */
	public int getDamage(String args)
	{
		if(args.equalsIgnoreCase("min"))
		{
			return itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".minDamage");
		}
		else if(args.equalsIgnoreCase("max"))
		{
			return itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".maxDamage");
		}
		else return 0;
	}
	
	/**
	 * Both bounds are stored as given, with no check that min is at most max.
	 */
	public void setDamage(Player player, int min, int max)
	{
		if(!itemExists(itemName)) { player.sendMessage(ChatColor.RED + "That item does not exist!"); return; }
		
		itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".minDamage", min);
		itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".maxDamage", max);
		
		saveConfig();
		
		player.sendMessage("Successfully set the damage to " + min + "-" + max);
	}
	
	public void setDurability(Player player, short durability)
	{
		if(!itemExists(itemName)) { player.sendMessage(ChatColor.RED + "That item does not exist!"); return; }
		
		// The argument is remaining durability, and it is stored as damage taken. For example, a
		// material with maximum durability 59 given 50 stores 9, which setupItem applies through
		// setDurability. itemStack must already be built.
		itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Durability", (short) (itemStack.getType().getMaxDurability() - durability));
		
		saveConfig();
	}
	
	public void setArmor(Player player, int armor)
	{
		if(!itemExists(itemName)) { player.sendMessage(ChatColor.RED + "That item does not exist!"); return; }

		itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Armor", armor);
		
		saveConfig();
		
		player.sendMessage(ChatColor.GREEN + "Set the item's armor to: " + armor);
	}
	
	/**
	 * A missing Armor key gives 0, and setupItem then leaves out the Armor line.
	 */
	public int getArmor()
	{
		if(itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Armor"))
		{
			return itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".Armor");
		}
		else return 0;
	}
	
	public int getDurability()
	{
		return itemConfigManager.getItemsConfig().getInt("MoreItems." + itemName + ".Durability");
	}
	
	public void addEnchantment(Player player, Enchantment enchantment, int level)
	{
		if(!itemExists(itemName)) { player.sendMessage(ChatColor.RED + "That item does not exist!"); return; }
		
		if(!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Enchants"))
		{
			List<String> enchants = new ArrayList<String>();
			
			if(enchantment == null) { player.sendMessage(ChatColor.RED + "Such an enchantment does not exist!"); return; }
			
			// Stored as "NAME-level", for example "DAMAGE_ALL-3", the form that setupItem splits
			// on "-".
			enchants.add(enchantment.getName() + "-" + level);
		
			itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Enchants", enchants);
			
			saveConfig();
			
			enchants.clear();
		}
		else
		{
			List<String> enchants = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Enchants");
			
			if(enchantment == null) { player.sendMessage(ChatColor.RED + "Such an enchantment does not exist!"); return; }
			
			enchants.add(enchantment.getName() + "-" + level);
			
			itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Enchants", enchants);
			
			saveConfig();
		}
		
		player.sendMessage(ChatColor.GREEN + "Successfully added the enchantment to the item!");
	}
	
	public void removeItem(Player player)
	{
		if(!itemExists(itemName)) { player.sendMessage(ChatColor.RED + "That item does not exist!"); return; }
		
		// Setting the item's root path to null removes its whole section: material, name, lore,
		// powers, crafting and every other key.
		itemConfigManager.getItemsConfig().set("MoreItems." + itemName, null);
		
		saveConfig();
		
		player.sendMessage(ChatColor.RED + "Deleted the item " + itemName);
		
	}
	
	/**
	 * path is relative to the item's section, so "Lore" writes "MoreItems.<itemName>.Lore".
	 */
	public void setManually(Player player, String path, Object updated)
	{
		if(!itemExists(itemName)) { player.sendMessage(ChatColor.RED + "That item does not exist!"); return; }
		
		itemConfigManager.getItemsConfig().set("MoreItems." + itemName + "." + path, updated);
		
		saveConfig();
		
		player.sendMessage(ChatColor.RED + "Successfully reset the value");
	}
	
	/**
	 * Reads the Name key directly instead of the cached meta, with the same colour-code conversion
	 * that setupItem uses.
	 */
	public String getDisplayName()
	{
		return itemConfigManager.getItemsConfig().getString("MoreItems." + itemName + ".Name").replaceAll("(&([a-f0-9]))", "\u00A7$2");
	}
	
	public List<String> getLore() 
	{
		return itemMeta.getLore();
	}
	
	public Material getMaterial()
	{
		return Material.getMaterial(itemConfigManager.getItemsConfig().getString("MoreItems." + itemName + "." + "Material"));
	}
	
	public boolean configContains(String args)
	{
		return itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + "." + args);
	}
	
	public void addLore(Player player, String text)
	{
		if(!itemExists(itemName)) { player.sendMessage(ChatColor.RED + "That item does not exist!"); return; }
		
		List<String> lore = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Lore");

		if(text != null)
		{
			lore.add(text.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
			itemConfigManager.getItemsConfig().set("MoreItems." + itemName + "." + "Lore", lore);
			saveConfig();
		}
	}
	
	public void setLore(Player player, int line, String text)
	{
		if(!itemExists(itemName)) { player.sendMessage(ChatColor.RED + "That item does not exist!"); return; }
		
		if(line == 0) return;
		
		if(!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Lore"))
		{
			List<String> lore = new ArrayList<String>();
			
			lore.add(text);
			
			itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Lore", lore);
			
			saveConfig();
			
			player.sendMessage(ChatColor.BLUE + "Lore did not exist, an the lore was thus added to line 1.");
			
			lore.clear();
		}
		else
		{
			List<String> lore = itemConfigManager.getItemsConfig().getStringList("MoreItems." + itemName + ".Lore");
			
			// line is 1-based
			if(lore.size() >= line && lore.get(line - 1) != null)
			{
				lore.set(line - 1, text.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
			}
			else lore.add(text.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
			
			itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Lore", lore);
			
			saveConfig();
		}
		
		player.sendMessage(ChatColor.GREEN + "Successfully set the line " + line + " to " + text.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
	}
	
	public void setName(Player player, String name)
	{
		if(!itemExists(itemName)) { player.sendMessage(ChatColor.RED + "That item does not exist!"); return; }
		
		itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Name", name);
		
		saveConfig();
		
		player.sendMessage(ChatColor.GREEN + "Successfully set the item's name to " + name.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
	}
	
	public void setMaterial(Player player, Material material)
	{
		if(!itemExists(itemName)) { player.sendMessage(ChatColor.RED + "That item does not exist!"); return; }
		
		itemConfigManager.getItemsConfig().set("MoreItems." + itemName + ".Material", material.toString());
		
		saveConfig();

		player.sendMessage(ChatColor.GREEN + "Successfully set the item's material to " + material);
	}
	
	/**
	 * The stack is rebuilt from the config on every call, so the target always receives the
	 * current definition.
	 */
	public void giveItem(Player player, Player target)
	{
		if(!itemExists(itemName)) { player.sendMessage(ChatColor.RED + "That item does not exist!"); return; }
		
		setupItem();
		
		target.getInventory().addItem(itemStack);
		
		target.updateInventory();
		
		player.sendMessage(ChatColor.GREEN + "Successfully gave the item to " + target.getDisplayName());
	}
	
	/**
	 * An IOException is only printed, so callers carry on and still send their success message.
	 */
	public void saveConfig()
	{
		try
		{
			itemConfigManager.saveItemsConfig();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public ItemStack getItemStack()
	{
		return itemStack;
	}
	
	/**
	 * setupItem runs first, so every matching slot gets the stack built from the current config.
	 */
	public void updateItem(Player player)
	{
		setupItem();
		
		player.sendMessage("Launched");
		
		// Slots are found by the identifier in their lore, so outdated copies are found too, and
		// each is rebuilt in place with its own amount.
		List<Integer> slots = new ArrayList<Integer>();
		for(int i = 0; i < player.getInventory().getSize(); i++)
		{
			MoreItemsItem moreItemsItem = MoreItemsItem.castToMoreItem(player.getInventory().getItem(i));
			if(moreItemsItem != null && moreItemsItem.getIdentifier().equals(itemName)) slots.add(i);
		}
		
		if(slots.isEmpty()) return;
		
		player.sendMessage("Contains");
		
		for(int slot : slots)
		{
			// Each slot gets its own clone, so changing the amount for one slot does not change
			// the cached itemStack or the other slots.
			ItemStack updated = itemStack.clone();
			updated.setAmount(player.getInventory().getItem(slot).getAmount());
			player.getInventory().setItem(slot, updated);
		}
		
		player.updateInventory();
		
		player.sendMessage("Updated");	
	}
}
