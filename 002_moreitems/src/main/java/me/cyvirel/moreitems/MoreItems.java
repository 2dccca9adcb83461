/*
 * Runs the plugin. Enabling it hooks the optional RPGInventory and MythicMobs plugins, sets config
 * defaults, registers the command, the listeners and the miscellaneous handlers, and starts the
 * updater. It then walks every item identifier in the items config to fill the entity and block
 * drop lists and register crafting and furnace recipes. It writes the rebuilt drop lists to the
 * main config, registers powers, and creates the items and language files. Last, it schedules a
 * repeating task that applies "hold" powers from each player's RPGInventory slots, armor and hand,
 * using the shared holding and potionEffects maps to strip hand effects when the held item
 * changes.
 */
package me.cyvirel.moreitems;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.cyvirel.moreitems.Crafting.CraftingEvents;
import me.cyvirel.moreitems.Crafting.CraftingManager;
import me.cyvirel.moreitems.Listeners.BlockEvents;
import me.cyvirel.moreitems.Listeners.BowDamage;
import me.cyvirel.moreitems.Listeners.EntityDamageByEntity;
import me.cyvirel.moreitems.Listeners.EntityDeath;
import me.cyvirel.moreitems.Listeners.InventoryClick;
import me.cyvirel.moreitems.Listeners.ItemConsume;
import me.cyvirel.moreitems.Listeners.OpenInventory;
import me.cyvirel.moreitems.Listeners.PlayerDamage;
import me.cyvirel.moreitems.Listeners.PlayerDeath;
import me.cyvirel.moreitems.Listeners.PlayerInteract;
import me.cyvirel.moreitems.Listeners.PlayerJoin;
import me.cyvirel.moreitems.Listeners.PlayerSneak;
import me.cyvirel.moreitems.Listeners.ProjectileFire;
import me.cyvirel.moreitems.Managers.CommandManager;
import me.cyvirel.moreitems.Managers.ItemManage.ItemConfigManager;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsMaterial;
import me.cyvirel.moreitems.Managers.LanguageConfigManager;
import me.cyvirel.moreitems.Miscellaneous.AttackRange;
import me.cyvirel.moreitems.Miscellaneous.AttackSpeed;
import me.cyvirel.moreitems.Miscellaneous.Backstab;
import me.cyvirel.moreitems.Miscellaneous.Dodge;
import me.cyvirel.moreitems.Miscellaneous.Immune;
import me.cyvirel.moreitems.Miscellaneous.MiscellaneousManager;
import me.cyvirel.moreitems.Miscellaneous.Soulbound;
import me.cyvirel.moreitems.Miscellaneous.Unbreakable;
import me.cyvirel.moreitems.MythicMobs.MythicMobsEvents;
import me.cyvirel.moreitems.Powers.Power;
import me.cyvirel.moreitems.Powers.PowerManager;
import me.cyvirel.moreitems.Updater.Updater;

import net.elseland.xikage.MythicMobs.MythicMobs;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

import ru.endlesscode.rpginventory.RPGInventory;
import ru.endlesscode.rpginventory.api.InventoryAPI;

public class MoreItems extends JavaPlugin 
{

	/**
	 * Static handle to the running instance. It is null until onEnable assigns it; the repeating
	 * task reaches the power manager through it.
	 */
	public static MoreItems plugin = null;
	/**
	 * Maps a player's UUID to the potion effect types granted by the hold powers of the item in
	 * their hand. The timer fills it and removePotionEffects empties it.
	 */
	HashMap<UUID, List<PotionEffectType>> potionEffects = new HashMap<UUID, List<PotionEffectType>>();
	/**
	 * Shared by all players and overwritten by every hold power found on armor or RPGInventory
	 * items, so it holds whatever item was scanned last.
	 */
	List<PotionEffectType> potionEffectsArmor = new ArrayList<PotionEffectType>();

	private FileConfiguration config;
	private LanguageConfigManager languageConfigManager;
	private MiscellaneousManager miscellaneousManager;
	private PowerManager powerManager;
	private boolean rpgInventoryEnabled;
	/**
	 * Static so isMythicMobsEnabled can be read without an instance.
	 */
	private static boolean mythicMobsEnabled;
	private MythicMobs mythicMobs;
	/**
	 * Player UUID to the identifier of the MoreItems item seen in their hand on an earlier tick.
	 * It is used to detect a switch to a different item.
	 */
	private HashMap<UUID, String> holding = new HashMap<UUID, String>();

	/**
	 * Identifiers of items whose entity drop list is non-empty, mirrored to Lists.EntityDropList
	 * in the config.
	 */
	private ArrayList<String> dropList = new ArrayList<String>();
	/**
	 * Identifiers of items whose block drop list is non-empty, mirrored to Lists.BlockDropList.
	 */
	private ArrayList<String> blockDropList = new ArrayList<String>();
	
	@Override
	public void onEnable()
	{
		// Assigned first so the repeating task and anything later reading MoreItems.plugin sees
		// this instance.
		MoreItems.plugin = this;
		config = getConfig();
		
		// RPGInventory
		RPGInventory rpgInventory = (RPGInventory) Bukkit.getPluginManager().getPlugin("RPGInventory");
		 
		// Both branches set the flag explicitly, so the timer's later check always reads a
		// definite value.
		if (rpgInventory != null && rpgInventory.isEnabled()) {
	        this.getLogger().info("RPGInventory hooked");
	        this.rpgInventoryEnabled = true;
	    } else {
	        this.getLogger().info("RPGInventory is not present! Ignoring.");
	        this.rpgInventoryEnabled = false;
	    }
		
		// MythicMobs
		this.mythicMobs = (MythicMobs) Bukkit.getPluginManager().getPlugin("MythicMobs");
		
		if (mythicMobs != null && mythicMobs.isEnabled()) {
			// The MythicMobs listener is registered only when the plugin is present and enabled.
			this.registerEvents(this, new MythicMobsEvents());
	        this.getLogger().info("MythicMobs hooked");
	        MoreItems.mythicMobsEnabled = true;
	    } else {
	        this.getLogger().info("MythicMobs is not present! Ignoring.");
	        MoreItems.mythicMobsEnabled = false;
	    }

		// Command Executor
		getCommand("moreitems").setExecutor(new CommandManager());

		// Adds config defaults
		addConfigDefaults();

		// Sets up the events
		registerEvents(this, new EntityDamageByEntity(), new PlayerInteract(), new PlayerSneak(), new PlayerDamage(), new PlayerDeath(), new CraftingEvents(), new EntityDeath(),
				new InventoryClick(), new PlayerJoin(), new OpenInventory(), new BlockEvents(), new ProjectileFire(), new ItemConsume(), new BowDamage());

	
		// Automatic Updater
		if (this.getConfig().getBoolean("automaticUpdating")) {
			// addConfigDefaults has already run, so automaticUpdating defaults to true. Both calls
			// pass the same project id and jar file; only the update type differs.
			new Updater(this, 93976, getFile(), Updater.UpdateType.DEFAULT, true);
		} else {
			new Updater(this, 93976, getFile(), Updater.UpdateType.NO_DOWNLOAD, true);
		}

		// Miscellaneous
		miscellaneousManager = new MiscellaneousManager();
		miscellaneousManager.registerMiscellaneouses(new AttackRange(), new AttackSpeed(), new Backstab(), new Dodge(), new Soulbound(), new Unbreakable(), new Immune());

		// Load Items
		this.getLogger().info("Loading all items... This may take a while depending on the amount");

		// These counters feed only the log lines below.
		int items = 0;
		int dropListCount = 0;
		int blockDropListCount = 0;

		// getAllItems returns null when the items config has no MoreItems section; then nothing is
		// loaded and all three counts log as 0.
		if (getAllItems() != null) {
			for (String identifier : getAllItems()) {
				ItemManager itemManager = new ItemManager(identifier);
				// An item joins a list only when that list is both non-null and non-empty. One
				// identifier can land in both lists.
				if ((itemManager.getDropList() != null) && !itemManager.getDropList().isEmpty()) {
					dropList.add(identifier);
					dropListCount++;
				}				
				if ((itemManager.getBlockDropList() != null) && !itemManager.getBlockDropList().isEmpty()) {
					blockDropList.add(identifier);
					blockDropListCount++;
				}
				// Both recipe methods check again that the item exists and return early when it
				// has no Crafting or Furnace section.
				setupCraftingRecipe(identifier);
				setupFurnaceRecipe(identifier);

				// Increment the amount of items
				items++;
			}
		}
		this.getLogger().info("Loaded " + items + " Items");
		this.getLogger().info("Loaded " + dropListCount + " Items to the EntityDropList");
		this.getLogger().info("Loaded " + blockDropListCount + " Items to the BlockDropList");

		// The stored lists are replaced with the ones just rebuilt from the items, then written to
		// disk.
		getConfig().set("Lists.EntityDropList", dropList);
		getConfig().set("Lists.BlockDropList", blockDropList);
		saveConfig();

		// Setup Powers
		powerManager = new PowerManager();
		// Powers are registered before the timer starts, because each tick iterates
		// powerManager.powers.
		powerManager.registerPowers();

		// Language config
		languageConfigManager = new LanguageConfigManager();

		// Create the items file and the language file
		try {
			// If makeItemsFile throws, makeLanguageFile is skipped; the exception is only printed
			// and setDefaults still runs.
			new ItemConfigManager().makeItemsFile();
			languageConfigManager.makeLanguageFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Set language config defaults
		languageConfigManager.setDefaults();

		// Starts with no delay and repeats every timerInterval ticks (default 1), on the main
		// thread.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
		{
			@Override
			public void run()
			{
				// Applies the "hold" powers of the items each player holds or wears
				for (Player player : getOnlinePlayers())
				{
					// Order per player: RPGInventory slots, then armor, then the hand item.
					if (rpgInventoryEnabled) {
						RPGInventorySlots(player);
					}

					armorContents(player);

					ItemStack itemStack = player.getItemInHand();

					// A null result means the hand item is not a MoreItems item, which leads to
					// the else branch that strips hand effects.
					MoreItemsItem moreItemsItem = MoreItemsItem.castToMoreItem(itemStack);

					if (moreItemsItem != null)
					{
						String itemName = MoreItemsItem.getIdentifierFromItem(itemStack);

						ItemManager itemManager = new ItemManager(itemName);

						// An unknown identifier skips to the next player, leaving both maps
						// untouched for this one.
						if (!itemManager.exists())
						{
							continue;
						}

						if (!holding.containsKey(player.getUniqueId()))
						{
							holding.put(player.getUniqueId(), itemName);
						}

						// Example: holding maps to "sword" and the hand now holds "axe". This tick
						// strips the sword's effects and removes the entry, while the axe's powers
						// still apply below. The next tick stores "axe" through the check above.
						if (holding.containsKey(player.getUniqueId()) && !holding.get(player.getUniqueId()).equalsIgnoreCase(itemName))
						{
							removePotionEffects(player);
							holding.remove(player.getUniqueId());
						}

						// Go through all the Powers
						if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers"))
						{
							for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers"))
							{
								// Each power entry needs at least one '-': array[0] is matched to
								// a power class name and array[1] is the trigger. Only "hold"
								// entries are handled here.
								String[] array = string.split("-");

								if (!array[1].equalsIgnoreCase("hold"))
								{
									continue;
								}

								// The player's entry is replaced with the held item's potion powers
								// so removePotionEffects knows what to strip once the hand item
								// changes.
								potionEffects.put(player.getUniqueId(), itemManager.getPotionEffectPowers());

								// Matching is case-insensitive on the power class's simple name,
								// and every matching power receives the whole split array.
								for (Power power : plugin.getPowerManager().powers)
								{
									if (array[0].equalsIgnoreCase(power.getClass().getSimpleName()))
									{
										power.powerEffectHold(player, array);
									}
								}
							}
						}
					} else {
						// With no MoreItems item in hand, the effects recorded from the last held
						// item are removed and the holding entry is cleared.
						removePotionEffects(player);
						holding.remove(player.getUniqueId());
					}
				}
			}
		}, 0L, this.getConfig().getInt("timerInterval"));
	}

	/**
	 * Each change is saved to disk at once. add does not check for duplicates, and remove drops
	 * only the first match.
	 */
	public void addItemToDropList(String identifier) {
		dropList.add(identifier);
		getConfig().set("Lists.EntityDropList", dropList);
		saveConfig();
	}

	public void addItemToBlockDropList(String identifier) {
		blockDropList.add(identifier);
		getConfig().set("Lists.BlockDropList", blockDropList);
		saveConfig();
	}

	public void removeItemFromDropList(String identifier) {
		dropList.remove(identifier);
		getConfig().set("Lists.EntityDropList", dropList);
		saveConfig();
	}

	public void removeItemFromBlockDropList(String identifier) {
		blockDropList.remove(identifier);
		getConfig().set("Lists.BlockDropList", blockDropList);
		saveConfig();
	}

	/**
	 * Returns the live list; direct changes through it reach the config only when one of the add
	 * or remove methods saves next.
	 */
	public ArrayList<String> getBlockDropList() {
		return blockDropList;
	}

	public ArrayList<String> getDropList() {
		return dropList;
	}

	// Potion Effects
	public void removePotionEffects(Player player)
	{
		// This runs every tick for players without a MoreItems item, so no entry means nothing to
		// strip.
		if (!this.potionEffects.containsKey(player.getUniqueId()))
		{
			return;
		}

		for (PotionEffectType potionEffectType : this.potionEffects.get(player.getUniqueId()))
		{
			// Only effect types the player currently has are removed.
			if (player.hasPotionEffect(potionEffectType))
			{
				player.removePotionEffect(potionEffectType);
			}
		}
		
        // The player's entry is dropped after stripping so a later call doesn't remove the same
        // effect types again, including ones from other sources.
        this.potionEffects.remove(player.getUniqueId());
    }
	
	// Armor Contents
	public void armorContents(Player player) {

		ItemStack boots = player.getInventory().getBoots();
		ItemStack leggings = player.getInventory().getLeggings();
		ItemStack chestplate = player.getInventory().getChestplate();
		ItemStack helmet = player.getInventory().getHelmet();

		// Slots are scanned boots to helmet; empty slots come back null and are skipped below.
		ItemStack[] armorContents = {boots, leggings, chestplate, helmet};

		for (ItemStack armorStack : armorContents) {
			// Only stacks with item meta and lore are looked up as MoreItems items.
			if ((armorStack != null) && (armorStack.getItemMeta() != null) && armorStack.getItemMeta().hasLore()) {
				String itemName = MoreItemsItem.getIdentifierFromItem(armorStack);
				ItemManager itemManager = new ItemManager(itemName);
				if (itemManager.exists()) {
					if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
						for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
							String[] array = string.split("-");
							if(!(array[1].equalsIgnoreCase("hold"))) continue;
							// Overwritten for each hold entry, so the field ends up holding the
							// potion powers of the last armor item processed.
							potionEffectsArmor = itemManager.getPotionEffectPowers();
							for (Power power : plugin.getPowerManager().powers) {
								if(array[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
									power.powerEffectHold(player, array);
								}
							}
						}
					}
				}
			}
		}
	}

	// RPGInventory
	public void RPGInventorySlots(Player player) {
		// Both passive and active slot items are scanned alike. Unlike armorContents, neither loop
		// checks itemManager.exists() before reading powers.
		List<ItemStack> passiveItems = InventoryAPI.getPassiveItems(player);
		List<ItemStack> activeItems = InventoryAPI.getActiveItems(player);
		for (ItemStack passiveItem : passiveItems) {
			if ((passiveItem != null) && (passiveItem.getItemMeta() != null) && passiveItem.getItemMeta().hasLore()) {
				String itemName = MoreItemsItem.getIdentifierFromItem(passiveItem);
				ItemManager itemManager = new ItemManager(itemName);
				if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
					for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
						String[] array = string.split("-");
						if (!(array[1].equalsIgnoreCase("hold"))) continue;
							potionEffectsArmor = itemManager.getPotionEffectPowers();
							for (Power power : plugin.getPowerManager().powers) {
								if (array[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
									power.powerEffectHold(player, array);
								}
							}
					}
				}
			}
		}
		for (ItemStack activeItem : activeItems) {
			if ((activeItem != null) && (activeItem.getItemMeta() != null) && activeItem.getItemMeta().hasLore()) {
				String itemName = MoreItemsItem.getIdentifierFromItem(activeItem);
				ItemManager itemManager = new ItemManager(itemName);
				if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
					for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
						String[] array = string.split("-");
						if (!(array[1].equalsIgnoreCase("hold"))) continue;
						potionEffectsArmor = itemManager.getPotionEffectPowers();
						for (Power power : plugin.getPowerManager().powers) {
							if (array[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								power.powerEffectHold(player, array);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the list set by the last armor or RPGInventory scan, whichever player that was for.
	 */
	public List<PotionEffectType> getPotionEffectsArmor() {
		return potionEffectsArmor;
	}

	// Setup Furnace Recipe
	public void setupFurnaceRecipe(String identifier) {
		ItemManager itemManager = new ItemManager(identifier);
		ItemConfigManager itemConfigManager = new ItemConfigManager();

		// Items that are missing or have no Furnace section add no recipe.
		if(!itemManager.exists()) return;

		if(!itemConfigManager.getItemsConfig().contains("MoreItems." + identifier + ".Furnace")) return;

		itemManager.setupItem();

        // Only furnace entry 0 is used as the smelted input; the result is the item's configured
        // stack.
        FurnaceRecipe furnaceRecipe = new FurnaceRecipe(itemManager.getItemStack(), new MaterialData(itemManager.getFurnaceRecipe(0).getMaterial(), itemManager.getFurnaceRecipe(0).getData()));

        getServer().addRecipe(furnaceRecipe);
	}
	
	// Setup Shaped Recipe
	public void setupCraftingRecipe(String identifier)
	{
		ItemManager itemManager = new ItemManager(identifier);
		ItemConfigManager itemConfigManager = new ItemConfigManager();

		if(!itemManager.exists()) return;

		if(!itemConfigManager.getItemsConfig().contains("MoreItems." + identifier + ".Crafting")) return;

		itemManager.setupItem();

        ShapedRecipe shapedRecipe = new ShapedRecipe(itemManager.getItemStack());

        // The grid letters a to i cover a 3x3 grid. Chest slots are mapped to these letters by
        // convertToABC.
        shapedRecipe.shape(new String[] {"abc","def","ghi"});

        for (int i : CraftingManager.getChestSlots())
        {
            MoreItemsMaterial materialItem = itemManager.getRecipe(i);

            // Null or AIR slots are skipped, so their letter in the shape gets no ingredient.
            if ((materialItem == null) || (materialItem.getMaterial() == Material.AIR))
            {
                continue;
            }

            shapedRecipe.setIngredient(CraftingManager.convertToABC(i), new MaterialData(materialItem.getMaterial(), materialItem.getData()));
        }   
		
        getServer().addRecipe(shapedRecipe);
	}

	// Config
	public void addConfigDefaults()
	{
		// Defaults only fill keys missing from the file. timerInterval is in ticks and sets the
		// period of the hold-power task.
		getConfig().addDefault("automaticUpdating", true);
		getConfig().addDefault("timerInterval", 1);
		getConfig().addDefault("displayPowersInDescription", true);
		getConfig().addDefault("displayCooldown", true);
		getConfig().addDefault("itemsRequirePermission", false);
		getConfig().addDefault("critChance", 5);
		getConfig().addDefault("critBuff", 100);
		getConfig().addDefault("displayMiscellaneousInDescription", true);

		// The placeholder joinItems list is written only when the key is absent, so a user-edited
		// list is kept.
		if (!getConfig().contains("joinItems"))
		{
			List<String> joinItems = new ArrayList<String>();
			joinItems.add("someItem");
			getConfig().set("joinItems", joinItems);
		}

		// copyDefaults makes the defaults part of the saved config, so saveConfig writes them to
		// the file.
		getConfig().options().copyDefaults(true);

		saveDefaultConfig();
		saveConfig();
	}

	// Getters
	public MythicMobs getMythicMobs()
	{
		// When the hook was made but the field is null, the plugin is fetched again and a warning
		// logged. When it was not hooked, callers get null.
		if(MoreItems.mythicMobsEnabled){
			if (mythicMobs == null)
			{
				mythicMobs = (MythicMobs) Bukkit.getPluginManager().getPlugin("MythicMobs");
                plugin.getLogger().warning("A problem occured with MythibMobs! Re-hooked!");
			}
			return mythicMobs;
		} else {
			return null;
		}
	}

	public static boolean isMythicMobsEnabled() {
		return mythicMobsEnabled;
	}

    public boolean isRpgInventoryEnabled() {
        return this.rpgInventoryEnabled;
    }

    /**
     * A manager created here has not had registerPowers called; only onEnable registers powers.
     */
    public PowerManager getPowerManager()
	{
		if (powerManager == null)
		{
			powerManager = new PowerManager();
		}
		return powerManager;
	}
	
	public MiscellaneousManager getMiscellaneousManager()
	{
		if (miscellaneousManager == null)
		{
			miscellaneousManager = new MiscellaneousManager();
		}
		return miscellaneousManager;
	}

	public LanguageConfigManager getLanguageConfigManager() 
	{
		if (languageConfigManager == null) 
		{
			languageConfigManager = new LanguageConfigManager();
		}
		return languageConfigManager;
	}
	
	/**
	 * Returns only the top-level keys under MoreItems (getKeys(false)), each one an item
	 * identifier, or null when the section is missing.
	 */
	public Set<String> getAllItems()
	{
		ItemConfigManager itemConfigManager = new ItemConfigManager();
		if (itemConfigManager.getItemsConfig().getConfigurationSection("MoreItems") == null) {
            return null;
		}
		return itemConfigManager.getItemsConfig().getConfigurationSection("MoreItems").getKeys(false);
	}
	
	// Registering Events
	public void registerEvents(Plugin plugin, Listener... listeners)
	{
		for (Listener listener : listeners)
		{
			Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
		}
	}
	
	/**
	 * A plain substring test on the server version string.
	 */
	public boolean isVersion17() {
		String bukkitVersion = Bukkit.getVersion();
		return bukkitVersion.contains("1.7");
	}
	
	// Gets all online players by collecting the players of every world
	public static List<Player> getOnlinePlayers() {
	    // Gathers the players of every loaded world and returns them as a read-only list.
	    List<Player> list = Lists.newArrayList();
	    for (World world : Bukkit.getWorlds()) {
	        list.addAll(world.getPlayers());
	    }
	    return Collections.unmodifiableList(list);
	}
}
