/*
 * Bukkit plugin entry point that wires up the custom item system and then keeps the "hold" powers
 * of held, worn and RPGInventory items running. On enable it hooks RPGInventory, MythicMobs and
 * WorldGuard when present and enabled, registers the command, listeners and miscellaneous modules,
 * writes config defaults and starts the updater. It then builds the powers and language texts, and
 * loads every item in the items config, sorting items into the entity and block drop lists and
 * registering their crafting and furnace recipes. A synchronous repeating task then calls
 * RPGInventorySlots, armorContents, itemHeldHold and setEffects for each online player. Per-player
 * state lives in three potion-effect maps keyed by UUID and in the holding map, and other classes
 * reach this instance through the static plugin field.
 */
package me.cyvirel.moreitems;

import com.google.common.collect.Lists;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.DefaultFlag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.cyvirel.moreitems.Crafting.CraftingEvents;
import me.cyvirel.moreitems.Crafting.CraftingMaterial;
import me.cyvirel.moreitems.Crafting.CraftingRecipe;
import me.cyvirel.moreitems.Crafting.RecipeList;
import me.cyvirel.moreitems.Listeners.Armor.ArmorListener;
import me.cyvirel.moreitems.Listeners.BlockEvents;
import me.cyvirel.moreitems.Listeners.BowDamage;
import me.cyvirel.moreitems.Listeners.EntityDamageByEntity;
import me.cyvirel.moreitems.Listeners.EntityDeath;
import me.cyvirel.moreitems.Listeners.EquipDeEquipEvents;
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
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

import ru.endlesscode.rpginventory.RPGInventory;
import ru.endlesscode.rpginventory.api.InventoryAPI;

/**
 * Holds the per-player hold-power state and the item drop lists, and offers hook getters, recipe
 * setup and config helpers to the rest of the plugin.
 */
public class MoreItems extends JavaPlugin {
	/**
	 * Assigned as the first step of onEnable, so it stays null for any code that runs before that.
	 */
	public static MoreItems plugin = null;
	/**
	 * Potion types from the hold powers of the item each player last held, written by itemHeldHold
	 * and cleared by removePotionEffects.
	 */
	HashMap<UUID, List<PotionEffectType>> potionEffects = new HashMap<UUID, List<PotionEffectType>>();
	/**
	 * Potion types from worn armor and RPGInventory slots, written by armorContents and
	 * RPGInventorySlots and read through getPotionEffectsArmor.
	 */
	HashMap<UUID, List<PotionEffectType>> potionEffectsArmor = new HashMap<UUID, List<PotionEffectType>>();
	/**
	 * Potion types of the set effects that setEffects last found complete for each player,
	 * compared against the next result to decide what to strip.
	 */
	HashMap<UUID, List<PotionEffectType>> potionEffectsSet = new HashMap<UUID, List<PotionEffectType>>();
	private FileConfiguration config;
	private LanguageConfigManager languageConfigManager;
	private MiscellaneousManager miscellaneousManager;
	private PowerManager powerManager;
	private boolean rpgInventoryEnabled;
	/**
	 * Static so that isMythicMobsEnabled can be called without an instance.
	 */
	private static boolean mythicMobsEnabled;
	private MythicMobs mythicMobs;
	/**
	 * Identifier of the MoreItems item each player held on the previous tick, used to detect a
	 * switch to a different item.
	 */
	private HashMap<UUID, String> holding = new HashMap<UUID, String>();
	/**
	 * Identifiers of items with a non-empty entity drop list, kept in step with
	 * Lists.EntityDropList in config.
	 */
	private ArrayList<String> dropList = new ArrayList<String>();
	private ArrayList<String> blockDropList = new ArrayList<String>();
	WorldGuardPlugin worldGuardPlugin;
	private boolean worldGuardEnabled;
	
	public void onEnable() {
		plugin = this;
		config = getConfig();
		// getPlugin returns null when nothing is registered under this name, and the cast assumes
		// that a registered plugin of this name is RPGInventory.
		RPGInventory rpgInventory = (RPGInventory) Bukkit.getPluginManager().getPlugin("RPGInventory");
		if(rpgInventory != null) {
			if(rpgInventory.isEnabled()) {
				getLogger().info("RPGInventory hooked");
				rpgInventoryEnabled = true;
			} else {
				getLogger().info("RPGInventory is not present! Ignoring.");
				rpgInventoryEnabled = false;
			}
		} else {
			getLogger().info("RPGInventory is not present! Ignoring.");
			rpgInventoryEnabled = false;
		}
		
		// The MythicMobs listener is registered only on this branch, so its events are never
		// handled unless the hook succeeds at enable.
		mythicMobs = (MythicMobs) Bukkit.getPluginManager().getPlugin("MythicMobs");
		if(mythicMobs != null) {
			if(mythicMobs.isEnabled()) {
				registerEvents(MoreItems.plugin, new MythicMobsEvents());
				getLogger().info("MythicMobs hooked");
				mythicMobsEnabled = true;
			} else {
				getLogger().info("MythicMobs is not present! Ignoring.");
				mythicMobsEnabled = false;
			}
		} else {
			getLogger().info("MythicMobs is not present! Ignoring.");
			mythicMobsEnabled = false;
		}
		
		worldGuardPlugin = (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
		if(worldGuardPlugin != null) {
			if(worldGuardPlugin.isEnabled()) {
				getLogger().info("WorldGuard hooked");
				worldGuardEnabled = true;
			} else {
				getLogger().info("WorldGuard is not present! Ignoring.");
				worldGuardEnabled = false;
			}
		} else {
			getLogger().info("WorldGuard is not present! Ignoring.");
			worldGuardEnabled = false;
		}
		
		
		// The command must be declared in plugin.yml, because getCommand returns null otherwise
		// and enabling stops here.
		getCommand("moreitems").setExecutor(new CommandManager());
		// Runs before the updater reads automaticUpdating and before the task reads timerInterval,
		// so both keys have values on a fresh install.
		addConfigDefaults();
		registerEvents(MoreItems.plugin,
				new EntityDamageByEntity(),
				new PlayerInteract(),
				new PlayerSneak(),
				new PlayerDamage(),
				new PlayerDeath(),
				new CraftingEvents(),
				new EntityDeath(),
				new PlayerJoin(),
				new OpenInventory(),
				new BlockEvents(),
				new ProjectileFire(),
				new ItemConsume(),
				new BowDamage(),
				new EquipDeEquipEvents(),
				new ArmorListener(new ArrayList<String>()));
		// Both branches pass the same arguments except the update type: DEFAULT may download an
		// update, while NO_DOWNLOAD only checks for one.
		if(getConfig().getBoolean("automaticUpdating")) new Updater(this, 93976, this.getFile(), Updater.UpdateType.DEFAULT, true);
		else new Updater(this, 93976, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, true);
		miscellaneousManager = new MiscellaneousManager();
		miscellaneousManager.registerMiscellaneouses(	new AttackRange(),
														new AttackSpeed(),
														new Backstab(),
														new Dodge(),
														new Soulbound(),
														new Unbreakable(),
														new Immune());
		new RecipeList();
		
		// Powers and language texts come first: building the items for their recipes reads both.
		powerManager = new PowerManager();
		powerManager.registerPowers();
		
		languageConfigManager = new LanguageConfigManager();
		// Both files are made inside one try, so an IOException from the items file skips the
		// language file. The error is only printed, and enabling continues with setDefaults.
		try {
			new ItemConfigManager().makeItemsFile();
			languageConfigManager.makeLanguageFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		languageConfigManager.setDefaults();
		
		getLogger().info("Loading all items... This may take a while depending on the amount");
		// These counters are used only for the log lines below.
		int items = 0; int dropListCount = 0; int blockDropListCount = 0;
		// getAllItems returns null when the items config has no MoreItems section. It is called
		// twice here, and each call reads a fresh ItemConfigManager.
		if(getAllItems() != null) {
			for(String identifier : getAllItems()) {
				ItemManager itemManager = new ItemManager(identifier);
	    		if(itemManager.getDropList() != null && !itemManager.getDropList().isEmpty()) {
	    			dropList.add(identifier); dropListCount++;
	    		}
	    		if(itemManager.getBlockDropList() != null && !itemManager.getBlockDropList().isEmpty()) {
	    			blockDropList.add(identifier); blockDropListCount++;
	    		}
	    		// Each recipe setup reads the item again and returns early when the item defines
	    		// no recipe of its kind.
	    		setupCraftingRecipe(identifier);
	    		setupFurnaceRecipe(identifier);
	    		items++;
	    	}
		}
		getLogger().info("Loaded " + items + " Items");
		getLogger().info("Loaded " + dropListCount + " Items to the EntityDropList");
		getLogger().info("Loaded " + blockDropListCount + " Items to the BlockDropList");
		// The stored lists are rebuilt from the item files on every enable, which overwrites any
		// earlier contents.
		getConfig().set("Lists.EntityDropList", dropList);
		getConfig().set("Lists.BlockDropList", blockDropList);
		saveConfig();
		
		// Periodically applies "hold" powers of held, worn and RPGInventory items
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
					for(Player player : getOnlinePlayers()) {
						// Unlike armorContents and itemHeldHold, this runs whatever
						// useItemEquipForHoldEvent is set to.
						if(rpgInventoryEnabled) {
							RPGInventorySlots(player);
						}
						armorContents(player);
						itemHeldHold(player);
						// When equip events drive the hold powers, those listeners call setEffects
						// themselves. Here nothing is being swapped, so both item arguments are
						// null.
						if(!getConfig().getBoolean("useItemEquipForHoldEvent")) {
							setEffects(player, null, null);
						}
					}
			}
		}, 0l, getConfig().getInt("timerInterval"));
	}
	
	/**
	 * Runs the hold powers of the item in hand and strips the effects of a previously held,
	 * different item. Trace: tick 1 holding A records A. Tick 2 holding B sees A ≠ B, strips A's
	 * effects and drops the entry, then runs B's powers. Tick 3 records B.
	 */
	public void itemHeldHold(Player player) {
		if(plugin.getConfig().getBoolean("useItemEquipForHoldEvent")) {
			return;
		}
		ItemStack itemStack = player.getItemInHand();
		MoreItemsItem moreItemsItem = MoreItemsItem.castToMoreItem(itemStack);
		if(moreItemsItem != null) {
			String itemName = MoreItemsItem.getIdentifierFromItem(itemStack);
			ItemManager itemManager = new ItemManager(itemName);
			// An identifier missing from the items config leaves both holding and the effects
			// untouched.
			if(!itemManager.exists())return;
			if(!holding.containsKey(player.getUniqueId())) {
				holding.put(player.getUniqueId(), itemName);
			}
			if(holding.containsKey(player.getUniqueId()) && !holding.get(player.getUniqueId()).equalsIgnoreCase(itemName)) {
				removePotionEffects(player);
				holding.remove(player.getUniqueId());
			}
			if(itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
				for(String powerEffectString : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
					String[] powerEffect = powerEffectString.split("-");
					// Each power entry is split on '-': element 0 names the power and element 1
					// its trigger. Every entry therefore needs at least one '-', and only "hold"
					// entries run here.
					if(!powerEffect[1].equalsIgnoreCase("hold")) {
						continue;
					}
					// Replaced with this item's potion powers on every tick, so
					// removePotionEffects strips exactly the types of the player's last held item.
					potionEffects.put(player.getUniqueId(), itemManager.getPotionEffectPowers());
					for(Power power : plugin.getPowerManager().powers) {
						// Powers are matched by simple class name, ignoring case, and every
						// registered power that matches is run.
						if(powerEffect[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
							power.powerEffectHold(player, powerEffect);
						}
					}
				}
			}
		} else {
			// An empty hand or a non-MoreItems item strips the effects of the last held item.
			removePotionEffects(player);
			holding.remove(player.getUniqueId());
		}
	}
	
	/**
	 * Appends without a duplicate check and saves the config straight away.
	 */
	public void addItemToDropList(String itemName) {
		dropList.add(itemName);
		getConfig().set("Lists.EntityDropList", dropList);
		saveConfig();
	}
	
	public void addItemToBlockDropList(String itemName) {
		blockDropList.add(itemName);
		getConfig().set("Lists.BlockDropList", blockDropList);
		saveConfig();
	}
	
	public void removeItemFromDropList(String itemName) {
		// ArrayList.remove(Object) drops only the first matching entry. A missing name changes
		// nothing, but the config is still saved.
		dropList.remove(itemName);
		getConfig().set("Lists.EntityDropList", dropList);
		saveConfig();
	}
	
	public void removeItemFromBlockDropList(String itemName) {
		blockDropList.remove(itemName);
		getConfig().set("Lists.BlockDropList", blockDropList);
		saveConfig();
	}
	
	public ArrayList<String> getBlockDropList() {
		// Returns the live list rather than a copy.
		return blockDropList;
	}
	
	public ArrayList<String> getDropList() {
		return dropList;
	}
	
	public void removePotionEffects(Player player) {
		// With removePotionEffectsOnDeEquip off, neither the effects nor the player's entry are
		// removed.
		if(!getConfig().getBoolean("removePotionEffectsOnDeEquip")) return;
		if(!potionEffects.containsKey(player.getUniqueId())) return;
		for(PotionEffectType effect : potionEffects.get(player.getUniqueId())) {
			if(player.hasPotionEffect(effect)) {
				player.removePotionEffect(effect);
			}
		}
		// Dropped after removal, so a second call does nothing until a hold power refills the
		// player's entry.
		potionEffects.remove(player.getUniqueId());
	}
	
	/**
	 * Runs the hold powers of the four armor slots in the order boots, leggings, chestplate,
	 * helmet.
	 */
	public void armorContents(Player player) {
		if(plugin.getConfig().getBoolean("useItemEquipForHoldEvent")) {
			return;
		}
		ItemStack boots = player.getInventory().getBoots();
		ItemStack leggings = player.getInventory().getLeggings();
		ItemStack chestPlate = player.getInventory().getChestplate();
		ItemStack helmet = player.getInventory().getHelmet();
		ItemStack[] contents = {boots, leggings, chestPlate, helmet};
		for(ItemStack itemStack : contents) {
			// Only items with lore are looked up, and itemManager.exists() then filters out
			// identifiers that the items config does not know.
			if(itemStack != null && itemStack.getItemMeta() != null && itemStack.getItemMeta().hasLore()) {
				String itemName = MoreItemsItem.getIdentifierFromItem(itemStack);
				ItemManager itemManager = new ItemManager(itemName);
				if(itemManager.exists()) {
					if(itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
						for(String powerEffectString : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
							String[] powerEffect = powerEffectString.split("-");
							if(!powerEffect[1].equalsIgnoreCase("hold")) {
								continue;
							}
							// The player's entry is overwritten for each armor piece and power, so
							// after the loop it holds only the last processed item's potion powers.
							potionEffectsArmor.put(player.getUniqueId(), itemManager.getPotionEffectPowers());
							for(Power power : plugin.getPowerManager().powers) {
								if(powerEffect[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
									power.powerEffectHold(player, powerEffect);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Runs the hold powers of the RPGInventory passive items, then the active ones, on every tick
	 * while the hook is on. In the task this runs before armorContents, so an armor hold power
	 * later overwrites this method's potionEffectsArmor entry.
	 */
	public void RPGInventorySlots(Player player) {
		// Both lists come from the RPGInventory API for this player.
		List<ItemStack> passiveItems = InventoryAPI.getPassiveItems(player);
		List<ItemStack> activeItems = InventoryAPI.getActiveItems(player);
		for(ItemStack itemStack : passiveItems) {
			if(itemStack != null && itemStack.getItemMeta() != null && itemStack.getItemMeta().hasLore()) {
				String itemName = MoreItemsItem.getIdentifierFromItem(itemStack);
				ItemManager itemManager = new ItemManager(itemName);
				if(itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
					for(String powerEffectString : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
						String[] powerEffect = powerEffectString.split("-");
						if(!powerEffect[1].equalsIgnoreCase("hold")) {
							continue;
						}
						potionEffectsArmor.put(player.getUniqueId(), itemManager.getPotionEffectPowers());
						for(Power power : plugin.getPowerManager().powers) {
							if(powerEffect[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								power.powerEffectHold(player, powerEffect);
							}
						}
					}
				}
			}
		}
		for(ItemStack itemStack : activeItems) {
			if(itemStack != null && itemStack.getItemMeta() != null && itemStack.getItemMeta().hasLore()) {
				String itemName = MoreItemsItem.getIdentifierFromItem(itemStack);
				ItemManager itemManager = new ItemManager(itemName);
				if(itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
					for(String powerEffectString : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
						String[] powerEffect = powerEffectString.split("-");
						if(!powerEffect[1].equalsIgnoreCase("hold")) {
							continue;
						}
						potionEffectsArmor.put(player.getUniqueId(), itemManager.getPotionEffectPowers());
						for(Power power : plugin.getPowerManager().powers) {
							if(powerEffect[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
								power.powerEffectHold(player, powerEffect);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Runs the hold powers of each set (SetEffects.<set> of a worn or held item) whose items the
	 * player all wears or holds, counting newItem in and oldItem out: the equip and held-slot
	 * events fire before the change. When the complete sets' potion effects change, those of the
	 * sets complete before are stripped, as removePotionEffects does for the held item.
	 */
	public void setEffects(Player player, ItemStack oldItem, ItemStack newItem) {
		// Builds the identifiers as they will be after the pending change: armor, then the hand,
		// minus oldItem, plus newItem. For a set of X and Y, wearing X and equipping Y (newItem)
		// already counts as wearing both, so the set is complete.
		List<String> worn = new ArrayList<String>();
		for(ItemStack itemStack : player.getInventory().getArmorContents()) {
			worn.add(MoreItemsItem.getIdentifierFromItem(itemStack));
		}
		worn.add(MoreItemsItem.getIdentifierFromItem(player.getItemInHand()));
		// remove drops only one occurrence, so an item that is both worn and held still counts
		// after it is swapped out once.
		worn.remove(MoreItemsItem.getIdentifierFromItem(oldItem));
		worn.add(MoreItemsItem.getIdentifierFromItem(newItem));
		List<String[]> powers = new ArrayList<String[]>();
		List<PotionEffectType> effects = new ArrayList<PotionEffectType>();
		// Each item once, though it may be both worn and held.
		for(String itemName : new LinkedHashSet<String>(worn)) {
			ItemManager itemManager = new ItemManager(itemName);
			if(!itemManager.getConfig().contains("MoreItems." + itemName + ".SetEffects")) continue;
			// The section cannot be null here because of the contains check above. Only direct
			// child keys count as set names.
			for(String setName : itemManager.getConfig().getConfigurationSection("MoreItems." + itemName + ".SetEffects").getKeys(false)) {
				// Every identifier the set lists must be present, and duplicates in the set list
				// need only one matching copy.
				if(!worn.containsAll(itemManager.getSetEffectItems(setName))) continue;
				for(String powerEffectString : itemManager.getSetEffectPowers(setName)) {
					String[] powerEffect = powerEffectString.split("-");
					if(!powerEffect[1].equalsIgnoreCase("hold")) continue;
					powers.add(powerEffect);
					// Element 2 is read as the potion type name, so "PotionEffect-hold-SPEED"
					// splits into ["PotionEffect", "hold", "SPEED"] and records SPEED.
					if(powerEffect[0].startsWith("PotionEffect")) effects.add(PotionEffectType.getByName(powerEffect[2]));
				}
			}
		}
		// put returns the previous list. On the first call it returns null, so nothing is stripped
		// then.
		List<PotionEffectType> before = potionEffectsSet.put(player.getUniqueId(), effects);
		// List.equals is order-sensitive, so the same types in a different order also count as a
		// change. For example, a previous [SPEED] and a current [] strips SPEED.
		if(before != null && !before.equals(effects) && getConfig().getBoolean("removePotionEffectsOnDeEquip")) {
			for(PotionEffectType effect : before) {
				if(player.hasPotionEffect(effect)) {
					player.removePotionEffect(effect);
				}
			}
		}
		// Powers are run after the stripping, so any effect of a set that is still complete is
		// applied again in this same call.
		for(String[] powerEffect : powers) {
			for(Power power : plugin.getPowerManager().powers) {
				if(powerEffect[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
					power.powerEffectHold(player, powerEffect);
				}
			}
		}
	}
	
	/**
	 * Returns null for a player with no armor or RPGInventory hold power recorded.
	 */
	public List<PotionEffectType> getPotionEffectsArmor(Player player) {
		return potionEffectsArmor.get(player.getUniqueId());
	}
	
	/**
	 * Registers one furnace recipe per item. Only entry Furnace.0 is read: its material and data
	 * become the input, and the built item stack becomes the result.
	 */
	public void setupFurnaceRecipe(String itemName) {
		ItemManager itemManager = new ItemManager(itemName);
		ItemConfigManager itemConfigManager = new ItemConfigManager();
		if(!itemManager.exists()) return;
		if(!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Furnace.0")){
			return;
		}
		// The item stack has to be built before getItemStack is read as the recipe result.
		itemManager.setupItem();
		
		FurnaceRecipe recipe = new FurnaceRecipe(itemManager.getItemStack(), new MaterialData(itemManager.getFurnaceRecipe(0).getMaterial(), itemManager.getFurnaceRecipe(0).getData()));
		this.getServer().addRecipe(recipe);
	}
	
	/**
	 * Registers a shaped recipe from grid slots 0 to 8. Slots whose material is null or AIR stay
	 * empty, and a Crafting section with no keys registers nothing.
	 */
	public void setupCraftingRecipe(String itemName) {
		ItemManager itemManager = new ItemManager(itemName);
		ItemConfigManager itemConfigManager = new ItemConfigManager();
		if(!itemManager.exists()) return;
		if(!itemConfigManager.getItemsConfig().contains("MoreItems." + itemName + ".Crafting")
				|| itemConfigManager.getItemsConfig().getConfigurationSection("MoreItems." + itemName + ".Crafting").getKeys(false).isEmpty()){
			return;
		}
		itemManager.setupItem();
		
		CraftingRecipe recipe = new CraftingRecipe(itemManager.getItemStack());
		for(int i = 0; i < 9; i++) {
			CraftingMaterial mat = itemManager.getRecipe(i);
			if(mat != null) {
				if(mat.getItemStack().getType() != Material.AIR) {
					recipe.setSlot(i, mat.getItemStack());
				}
			}
		}
		recipe.register();
	}
	
	/**
	 * addDefault together with copyDefaults(true) fills in missing keys without replacing values
	 * already set. saveDefaultConfig writes the bundled config.yml only when no file exists, and
	 * saveConfig then stores the merged result.
	 */
	public void addConfigDefaults() {
		getConfig().addDefault("automaticUpdating", true);
		getConfig().addDefault("timerInterval", 1);
		getConfig().addDefault("displayPowersInDescription", true);
		getConfig().addDefault("displayCooldown", true);
		getConfig().addDefault("itemsRequirePermission", false);
		getConfig().addDefault("critChance", 5);
		getConfig().addDefault("critBuff", 100);
		getConfig().addDefault("displayMiscellaneousInDescription", true);
		getConfig().addDefault("useItemEquipForHoldEvent", true);
		getConfig().addDefault("removePotionEffectsOnDeEquip", true);
		// joinItems is set rather than defaulted, so the placeholder entry appears only when the
		// key is missing entirely.
		if(!getConfig().contains("joinItems")) {
			List<String> joinItems = new ArrayList<String>();
			joinItems.add("someItem");
			getConfig().set("joinItems", joinItems);
		}
		
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
    	saveConfig();
	}
	
	/**
	 * Returns null when MoreItems found no enabled MythicMobs at enable. Otherwise it fetches the
	 * plugin again if the field was cleared.
	 */
	public MythicMobs getMythicMobs() {
		if(mythicMobsEnabled) {
			if(mythicMobs == null) {
				mythicMobs = (MythicMobs) Bukkit.getPluginManager().getPlugin("MythicMobs");
				plugin.getLogger().warning("A problem occured with MythibMobs! Re-hooked!");
			} return mythicMobs;
		} return null;
	}
	
	/**
	 * Same pattern as getMythicMobs: returns null when WorldGuard was not hooked, and fetches it
	 * again if the field was cleared.
	 */
	public WorldGuardPlugin getWorldGuardPlugin() {
		if(worldGuardEnabled) {
			if(worldGuardPlugin == null) {
				worldGuardPlugin = (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
				plugin.getLogger().warning("A problem occured with WorldGuard! Re-hooked!");
			} return worldGuardPlugin;
		} return null;
	}
	
	/**
	 * True without WorldGuard, else only when the regions at the player's location allow the PVP
	 * flag.
	 */
	public boolean canPVP(Player player) {
		if(getWorldGuardPlugin() == null) return true;
		// The regions that apply at the player's exact location decide the PVP flag together.
		ApplicableRegionSet set = getWorldGuardPlugin().getRegionManager(player.getWorld()).getApplicableRegions(player.getLocation());
    	if (set.allows(DefaultFlag.PVP)) {
    		return true;
    	}
    	return false;
	}
	
	public static boolean isMythicMobsEnabled() {
		return mythicMobsEnabled;
	}
	
	public boolean isRpgInventoryEnabled() {
		return rpgInventoryEnabled;
	}
	
	/**
	 * Creates a manager if accessed before onEnable. onEnable assigns its own, and a manager
	 * created here has not had registerPowers called.
	 */
	public PowerManager getPowerManager() {
		if(powerManager == null) {
			powerManager = new PowerManager();
		}
		return powerManager;
	}
	
	public MiscellaneousManager getMiscellaneousManager() {
		if(miscellaneousManager == null) {
			miscellaneousManager = new MiscellaneousManager();
		}
		return miscellaneousManager;
	}
	
	public LanguageConfigManager getLanguageConfigManager() {
		if(languageConfigManager == null) {
			languageConfigManager = new LanguageConfigManager();
		}
		return languageConfigManager;
	}
	
	/**
	 * Returns only the top-level identifiers under MoreItems, or null when that section is absent.
	 * Each call reads the items config through a new ItemConfigManager.
	 */
	public Set<String> getAllItems() {
		ItemConfigManager itemConfigManager = new ItemConfigManager();
		if(itemConfigManager.getItemsConfig().getConfigurationSection("MoreItems") == null) return null;
		return itemConfigManager.getItemsConfig().getConfigurationSection("MoreItems").getKeys(false);
	}
	
	/**
	 * Registers each listener under the given plugin, which onEnable passes as this instance.
	 */
	public void registerEvents(Plugin plugin, Listener ... listeners) {
		for (Listener listener : listeners) {
			Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
		}
	}
	
	/**
	 * A plain substring test on the server version string.
	 */
	public boolean isVersion17() {
		String serverVersion = Bukkit.getVersion();
		return serverVersion.contains("1.7");
	}
	
	/**
	 * Collects players world by world into a new unmodifiable list on every call, so callers
	 * cannot change the returned list.
	 */
	public static List<Player> getOnlinePlayers() {
		List<Player> players = Lists.newArrayList();
		for (World world : Bukkit.getWorlds()) {
			players.addAll(world.getPlayers());
		}
		return Collections.unmodifiableList(players);
	}
}
