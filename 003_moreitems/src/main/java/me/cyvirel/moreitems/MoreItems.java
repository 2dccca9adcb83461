/*
 * Runs the plugin's startup and its repeating per-player power loop. On enable it hooks
 * RPGInventory and MythicMobs when they are present and enabled, writes config defaults, registers
 * the command and listeners, builds a shaped recipe for each configured item and starts a
 * synchronous repeating task. Each run of that task scans every player's armor, then their
 * RPGInventory slots, then the held item. An item is identified by its last lore line with every
 * "§" stripped and looked up under "MoreItems.<id>.Powers". Only entries whose second
 * dash-separated part is "hold" fire powerEffectHold. The holding and potionEffects maps carry
 * per-player state between runs, and the static fields back the static getters.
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
import me.cyvirel.moreitems.Listeners.EntityDamageByEntity;
import me.cyvirel.moreitems.Listeners.EntityDeath;
import me.cyvirel.moreitems.Listeners.OpenInventory;
import me.cyvirel.moreitems.Listeners.PlayerDamage;
import me.cyvirel.moreitems.Listeners.PlayerDeath;
import me.cyvirel.moreitems.Listeners.PlayerInteract;
import me.cyvirel.moreitems.Listeners.PlayerJoin;
import me.cyvirel.moreitems.Listeners.PlayerSneak;
import me.cyvirel.moreitems.Listeners.ProjectileFire;
import me.cyvirel.moreitems.Managers.CommandManager;
import me.cyvirel.moreitems.Managers.InventoryClick;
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

import ru.endlesscode.rpginventory.RPGInventory;
import ru.endlesscode.rpginventory.api.InventoryAPI;

public class MoreItems extends JavaPlugin {

	/**
	 * Static handle to the running instance, assigned at the very start of onEnable; getMythicMobs
	 * logs through it.
	 */
	public static MoreItems plugin = null;

	private static FileConfiguration config = null;
	private static LanguageConfigManager languageConfigManager = null;
	private static MiscellaneousManager miscellaneousManager = null;
	private static PowerManager powerManager = null;
	private boolean rpgInventoryEnabled;
	/**
	 * Fixed once during onEnable; getMythicMobs and isMythicMobsEnabled read it later.
	 */
	private static boolean mythicMobsEnabled;
	private static MythicMobs mythicMobs;

	/**
	 * Player UUID to the item id seen in hand on an earlier run, used to detect when the player
	 * switches to a different MoreItems item.
	 */
	private HashMap<UUID, String> holding = new HashMap<UUID, String>();
	/**
	 * Player UUID to the effect types granted by the held item's hold powers; removePotionEffects
	 * strips exactly these.
	 */
	HashMap<UUID, List<PotionEffectType>> potionEffects = new HashMap<UUID, List<PotionEffectType>>();
	/**
	 * One list shared by all players, overwritten by each hold power found in armor or
	 * RPGInventory slots, so it reflects only the last one scanned.
	 */
	List<PotionEffectType> potionEffectsArmor = new ArrayList<PotionEffectType>();

	@Override
	public void onEnable() {
		// Assigned before anything else so static code reached later in startup can use the
		// instance.
		plugin = this;
		config = this.getConfig();

		// Check to see if the RPGInventory plugin is enabled or not.
		RPGInventory rpg = (RPGInventory) Bukkit.getPluginManager().getPlugin("RPGInventory");
		if (rpg != null && rpg.isEnabled()) {
			this.getLogger().info("RPGInventory hooked");
			rpgInventoryEnabled = true;
		} else {
			this.getLogger().info("RPGInventory is not present! Ignoring.");
			rpgInventoryEnabled = false;
		}

		// Check to see if MythicMobs plugin is enabled or not.
		mythicMobs = (MythicMobs) Bukkit.getPluginManager().getPlugin("MythicMobs");
		if (mythicMobs != null && mythicMobs.isEnabled()) {
			MoreItems.registerEvents(this, new MythicMobsEvents());
			this.getLogger().info("MythicMobs hooked");
			mythicMobsEnabled = true;
		} else {
			this.getLogger().info("MythicMobs is not present! Ignoring.");
			mythicMobsEnabled = false;
		}

		// Register MoreItems command.
		getCommand("moreitems").setExecutor(new CommandManager());

		// Setup config defaults.
		addConfigDefaults();

		// Register event listeners.
		registerEvents(this, new EntityDamageByEntity(), new PlayerInteract(), new PlayerSneak(), new PlayerDamage(),
						new PlayerDeath(), new CraftingEvents(), new EntityDeath(), new InventoryClick(),
						new PlayerJoin(), new OpenInventory(), new BlockEvents(),
						new ProjectileFire());

		// Read after addConfigDefaults, so a missing key falls back to the default of true.
		if (this.getConfig().getBoolean("automaticUpdating")) {
			// Default updater.
			new Updater(this, 93976, this.getFile(), Updater.UpdateType.DEFAULT, true);
		} else {
			// No download updater.
			new Updater(this, 93976, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, true);
		}

		// Register miscellaneous effects.
		miscellaneousManager = new MiscellaneousManager();
		miscellaneousManager.registerMiscellaneouses(new AttackRange(), new AttackSpeed(), new Backstab(), new Dodge(),
				new Soulbound(), new Unbreakable(), new Immune());

		// Setup all item crafting recipes.
		if (this.getAllItems() != null) {
			// A null set means the items file has no "MoreItems" section, and then no recipes are
			// built.
			for (String id : this.getAllItems()) {
				setupCraftingRecipe(id);
			}
		}

		// Initialize managers and config.
		powerManager = new PowerManager();
		// The powerManager and languageConfigManager fields are assigned here even if a lazy
		// getter already created one, so the getters return these instances from now on.
		languageConfigManager = new LanguageConfigManager();

		// Create starting configuration files.
		try {
			// Both calls share one try block, so an IOException from makeItemsFile also skips
			// makeLanguageFile.
			new ItemConfigManager().makeItemsFile();
			languageConfigManager.makeLanguageFile();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		// Runs after makeLanguageFile so the defaults are applied to the file that step prepares.
		languageConfigManager.setDefaults();

		// Starts at once with no delay and repeats every timerInterval ticks, 1 by default, on the
		// server thread.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {
				// Armor is scanned first, then the RPGInventory slots, then the hand, so a hold
				// power from the held item runs last in each pass.
				for (Player player : getOnlinePlayers()) {
					// Check armor contents.
					armorContents(player);

					if (rpgInventoryEnabled) {
						RPGInventorySlots(player);
					}

					// Check the item a player is holding in their hand.
					ItemStack is = player.getItemInHand();
					ItemMeta m = is.getItemMeta();
					// A null result is taken to mean the hand holds no MoreItems item, which sends
					// control to the stripping branch below.
					MoreItemsItem item = MoreItemsItem.castToMoreItem(is);

					if (item != null) {
						// The id is the last lore line with every "§" removed; for example
						// "§s§w§o§r§d" gives "sword".
						String itemName = m.getLore().get(m.getLore().size() - 1).replaceAll("§", "");
						ItemManager itemManager = new ItemManager(itemName);
						String[] s;

						// Trace: holding A stores A. Switching to B finds A≠B, so A's effects are
						// stripped and the entry is dropped. B's hold powers then run in the same
						// pass, and the next pass records B.
						if (!holding.containsKey(player.getUniqueId())) {
							holding.put(player.getUniqueId(), itemName);
						}

						if (holding.containsKey(player.getUniqueId())
								&& !holding.get(player.getUniqueId()).equalsIgnoreCase(itemName)) {
							removePotionEffects(player);
							holding.remove(player.getUniqueId());
						}

						// Run the player's current item power if it has Hold.
						if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
							// Each entry is split on "-". For an entry such as "X-hold", s[0] "X"
							// is matched case-insensitively against each registered power's simple
							// class name.
							for (String power : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
								s = power.split("-");
								if (s[1].equalsIgnoreCase("hold")) {
									// This replaces the player's list that removePotionEffects
									// later strips, so only the effects of the most recent hold
									// power are tracked.
									potionEffects.put(player.getUniqueId(), itemManager.getPotionEffectPowers());
									for (Power p : PowerManager.powers) {
										// Every registered power with a matching name runs, not
										// just the first one found.
										if (s[0].equalsIgnoreCase(p.getClass().getSimpleName())) {
											p.powerEffectHold(player, s);
										}
									}
								}
							}
						}
					} else {
						// With no MoreItems item in hand, the hold effects are stripped every
						// tick. The stripping is cheap because the player's list is dropped after the
						// first removal.
						removePotionEffects(player);
						// Clearing the entry lets the next MoreItems item the player takes up be
						// recorded fresh.
						holding.remove(player.getUniqueId());
					}
				}
			}

		}, 0L, this.getConfig().getInt("timerInterval"));
	}

	/**
	 * Removes the held item's potion effects from the player.
	 */
	public void removePotionEffects(Player p) {
		// This removes only the effect types recorded from the player's held item. Dropping the
		// list afterwards makes repeat calls do nothing until a hold power fills it again.
		if (!potionEffects.containsKey(p.getUniqueId())) {
			return;
		}
		for (PotionEffectType e : potionEffects.get(p.getUniqueId())) {
			// Only effect types the player currently has are removed.
			if (p.hasPotionEffect(e)) {
				p.removePotionEffect(e);
			}
		}
		potionEffects.remove(p.getUniqueId());
	}

	/**
	 * Checks the player's armor slots.
	 * 
	 */
	public void armorContents(Player p) {
		ItemStack boots = p.getInventory().getBoots();
		ItemStack leggings = p.getInventory().getLeggings();
		ItemStack chest = p.getInventory().getChestplate();
		ItemStack helmet = p.getInventory().getHelmet();

		// Slots are scanned boots to helmet, so when several pieces carry hold powers, the
		// helmet's effect list is the one left in potionEffectsArmor.
		ItemStack[] armor = { boots, leggings, chest, helmet };

		for (ItemStack i : armor) {
			if (i != null) {
				// Items without meta or without lore are skipped, since no item id can be read
				// from them.
				if (i.getItemMeta() != null && i.getItemMeta().hasLore()) {
					String itemName = i.getItemMeta().getLore().get(i.getItemMeta().getLore().size() - 1)
							.replaceAll("§", "");
					ItemManager itemManager = new ItemManager(itemName);
					String[] s;

					if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
						for (String power : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
							s = power.split("-");
							if (s[1].equalsIgnoreCase("hold")) {
								// Unlike the held item, these effects are not put in
								// potionEffects, so removePotionEffects never strips them.
								potionEffectsArmor = itemManager.getPotionEffectPowers();
								for (Power registeredPower : PowerManager.powers) {
									if (s[0].equalsIgnoreCase(registeredPower.getClass().getSimpleName())) {
										registeredPower.powerEffectHold(p, s);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Applies the hold-power logic of armorContents to RPGInventory passive items and then active
	 * items; it is called only when the hook was found at enable.
	 */
	public void RPGInventorySlots(Player p) {
		// Check the player's RPG Inventory slots.
		List<ItemStack> passive = InventoryAPI.getPassiveItems(p);
		List<ItemStack> active = InventoryAPI.getActiveItems(p);
		String[] s;

		for (ItemStack i : passive) {
			if (i != null) {
				if (i.getItemMeta() != null && i.getItemMeta().hasLore()) {
					String itemName = i.getItemMeta().getLore().get(i.getItemMeta().getLore().size() - 1)
							.replaceAll("§", "");
					ItemManager itemManager = new ItemManager(itemName);

					if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
						for (String power : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
							s = power.split("-");
							if (s[1].equalsIgnoreCase("hold")) {
								// This runs after armorContents in the same pass, so a hold power
								// found here replaces the list armor set.
								potionEffectsArmor = itemManager.getPotionEffectPowers();
								for (Power registeredPower : PowerManager.powers) {
									if (s[0].equalsIgnoreCase(registeredPower.getClass().getSimpleName())) {
										registeredPower.powerEffectHold(p, s);
									}
								}
							}
						}
					}
				}
			}
		}

		for (ItemStack i : active) {
			if (i != null) {
				if (i.getItemMeta() != null && i.getItemMeta().hasLore()) {
					String itemName = i.getItemMeta().getLore().get(i.getItemMeta().getLore().size() - 1)
							.replaceAll("§", "");
					ItemManager itemManager = new ItemManager(itemName);

					if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
						for (String power : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
							s = power.split("-");
							if (s[1].equalsIgnoreCase("hold")) {
								potionEffectsArmor = itemManager.getPotionEffectPowers();
								for (Power registeredPower : PowerManager.powers) {
									if (s[0].equalsIgnoreCase(registeredPower.getClass().getSimpleName())) {
										registeredPower.powerEffectHold(p, s);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the potion effects of the armor powers.
	 * 
	 */
	public List<PotionEffectType> getPotionEffectsArmor() {
		// Starts as an empty list and holds whatever the most recent armor or RPGInventory scan
		// stored, for whichever player was scanned last.
		return potionEffectsArmor;
	}

	/**
	 * Sets up crafting recipe for an item.
	 * 
	 */
	public void setupCraftingRecipe(String identifier) {
		ItemManager itemManager = new ItemManager(identifier);
		ItemConfigManager itemConfigManager = new ItemConfigManager();
		// Items without a "Crafting" section get no recipe; setupItem and getItemStack are not
		// reached for them.
		if (!itemConfigManager.getItemsConfig().contains("MoreItems." + identifier + ".Crafting"))
			return;
		itemManager.setupItem();
		ShapedRecipe result = new ShapedRecipe(itemManager.getItemStack());
		// The nine letters a to i stand for the 3×3 grid in row order; a letter left without an
		// ingredient gets no setIngredient call.
		result.shape("abc", "def", "ghi");
		for (int i : CraftingManager.getChestSlots()) {
			// The material name comes from "MoreItems.<id>.Crafting.<slot>". Material.getMaterial
			// gives null for a missing or unknown name, and the next check skips both null and
			// AIR.
			Material m = Material.getMaterial(itemConfigManager.getItemsConfig().getString("MoreItems." + identifier + ".Crafting."
					+ CraftingManager.convertToCraftingSlot(i)));
			if (!(m == Material.AIR) && !(m == null)) {
				result.setIngredient(CraftingManager.convertToABC(i), m); // Crafting layout
			}
		}
		// Registers the recipe with the server; each enable registers one per item with a
		// "Crafting" section.
		getServer().addRecipe(result);
	}

	public void addConfigDefaults() {
		// Some default configuration values.
		this.getConfig().addDefault("automaticUpdating", true);
		this.getConfig().addDefault("timerInterval", 1);
		this.getConfig().addDefault("displayPowersInDescription", true);
		this.getConfig().addDefault("displayCooldown", true);
		this.getConfig().addDefault("itemsRequirePermission", false);
		this.getConfig().addDefault("critChance", 5);
		this.getConfig().addDefault("critBuff", 100);
		this.getConfig().addDefault("displayMiscellaneousInDescription", true);

		// The placeholder list is written only when the key is missing, so an existing joinItems
		// list is never replaced.
		if (!this.getConfig().contains("joinItems")) {
			List<String> items = new ArrayList<String>();
			items.add("someItem");
			this.getConfig().set("joinItems", items);
		}

		// copyDefaults makes saveConfig write the defaults above into the file. saveDefaultConfig
		// only writes the bundled config.yml when no config file exists yet.
		this.getConfig().options().copyDefaults(true);
		this.saveDefaultConfig();
		this.saveConfig();
	}

	public static MythicMobs getMythicMobs() {
		// Returns null whenever the hook was not found at enable. If it was found but the
		// reference is now null, the plugin is looked up again and a warning is logged.
		if (mythicMobsEnabled) {
			if (mythicMobs == null) {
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
		return rpgInventoryEnabled;
	}

	public static PowerManager getPowerManager() {
		// Creates a manager on first use if onEnable has not yet assigned one; the same lazy
		// pattern follows in the next two getters.
		if (powerManager == null) {
			powerManager = new PowerManager();
		}

		return powerManager;
	}

	public static MiscellaneousManager getMiscellaneousManager() {
		if (miscellaneousManager == null) {
			miscellaneousManager = new MiscellaneousManager();
		}

		return miscellaneousManager;
	}

	public static LanguageConfigManager getLanguageConfigManager() {
		if (languageConfigManager == null) {
			languageConfigManager = new LanguageConfigManager();
		}

		return languageConfigManager;
	}

	public Set<String> getAllItems() {
		ItemConfigManager configManager = new ItemConfigManager();
		if (configManager.getItemsConfig().getConfigurationSection("MoreItems") == null) {
			return null;
		}
		// getKeys(false) returns only the top-level item ids under "MoreItems", not their nested
		// keys.
		return configManager.getItemsConfig().getConfigurationSection("MoreItems").getKeys(false);
	}

	/**
	 * Each listener is registered against the given plugin; calling it with no listeners does
	 * nothing.
	 */
	public static void registerEvents(Plugin plugin, Listener... listeners) {
		for (Listener listener : listeners) {
			Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
		}
	}

	public boolean isVersion17() {
		String s = Bukkit.getVersion();
		// A plain substring test, true whenever the server's version text contains "1.7" anywhere.
		if (s.contains("1.7")) {
			return true;
		} else {
			return false;
		}
	}

	public static List<Player> getOnlinePlayers() {
		List<Player> players = Lists.newArrayList();

		// Collects players from every loaded world, so the list covers everyone online across
		// worlds.
		for (World world : Bukkit.getWorlds()) {
			players.addAll(world.getPlayers());
		}

		// Callers get a read-only view; trying to add or remove players throws
		// UnsupportedOperationException.
		return Collections.unmodifiableList(players);
	}
}
