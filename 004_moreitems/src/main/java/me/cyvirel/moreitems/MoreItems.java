/*
 * Main plugin class. On enable it stores a static instance, writes config defaults and creates the
 * managers. It then looks for WorldGuard, registers the event listeners, loads the saved items and
 * sets the command executor. A repeating task then checks each online player's held item and
 * armour for registered items and triggers their hold powers. The items list is kept here and
 * saved on disable. canPVP and canBreakBlocks ask WorldGuard when it was found, and allow
 * everything otherwise.
 */
package me.cyvirel.moreitems;

import com.google.common.collect.Lists;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.StateFlag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.cyvirel.moreitems.Commands.MoreItemsData;
import me.cyvirel.moreitems.Crafting.CraftingEvents;
import me.cyvirel.moreitems.Events.BlockBreak;
import me.cyvirel.moreitems.Events.Damage;
import me.cyvirel.moreitems.Events.EntityDeath;
import me.cyvirel.moreitems.Events.ItemConsume;
import me.cyvirel.moreitems.Events.OpenInventory;
import me.cyvirel.moreitems.Events.PlayerDeath;
import me.cyvirel.moreitems.Events.PlayerInteract;
import me.cyvirel.moreitems.Events.PlayerJoin;
import me.cyvirel.moreitems.Events.ProjectileFire;
import me.cyvirel.moreitems.Events.Sneak;
import me.cyvirel.moreitems.Item.Attributes.AttributeManager;
import me.cyvirel.moreitems.Item.ItemManager;
import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Item.Powers.PowerManager;
import me.cyvirel.moreitems.Managers.CommandManager;
import me.cyvirel.moreitems.Managers.FileManager;
import me.cyvirel.moreitems.Managers.Language.LanguageManager;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class MoreItems extends JavaPlugin {

	/**
	 * Set at the start of onEnable, and read by commands through getMoreItems().
	 */
	private static MoreItems moreItems;
	private FileManager fileManager;
	private MoreItemsData moreItemsData;
	private ItemManager itemManager;
	private LanguageManager languageManager;
	private PowerManager powerManager;
	private AttributeManager attributeManager;
	private WorldGuardPlugin worldGuardPlugin;

	/**
	 * The one shared list of registered items. getItems returns this same list object.
	 */
	public List<MoreItemsItem> items = new ArrayList<MoreItemsItem>();

	/**
	 * On enable of MoreItems
	 */
	@Override
	public void onEnable() {
		// Set instances etc
		moreItems = this;

		// Defaults are written before any manager is created, so settings such as timerInterval
		// exist when they are read below.
		addConfigDefaults();

		moreItemsData = new MoreItemsData();
		powerManager = new PowerManager(this);
		attributeManager = new AttributeManager(this);
		languageManager = new LanguageManager();
		itemManager = new ItemManager(this);
		fileManager = new FileManager();

		// Make file managers
		try {
			// An IOException here is only printed, and enabling continues.
			fileManager.makeFile();
		} catch (IOException e) {
			// Catch errors
			e.printStackTrace();
		}

		// Setup WorldGuard
		worldGuardPlugin = (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
		// Only a missing or disabled WorldGuard produces the warning. The null check in canPVP and
		// canBreakBlocks does not test isEnabled.
		if (worldGuardPlugin == null || !worldGuardPlugin.isEnabled()) {
			getLogger().warning("WorldGuard is not present! Some features may bug out!");
		} else {
			getLogger().info("Successfully hooked into WorldGuard");
		}

		// Register events
		registerEvents(this, new Damage(this), new EntityDeath(this),
				new BlockBreak(this), new CraftingEvents(this), new PlayerInteract(this),
				new Sneak(this), new ProjectileFire(this), 
				new PlayerDeath(this), new ItemConsume(this), new PlayerJoin(this), new OpenInventory(this));

		// Items are loaded after the managers and listeners exist, because loadItems receives this
		// plugin and can reach them.
		fileManager.loadItems(this);

		// Set command executor
		getCommand("moreitems").setExecutor(new CommandManager(this));

		// Make a timer, meaning a count up that repeats
		// This timer is used for powers
		new BukkitRunnable() {
			public void run() {
				// The task starts at once and repeats every timerInterval ticks, which is 5 by
				// default. So each online player's gear is checked that often.
				for (Player p : getOnlinePlayers()) {

					// The held item and each non-null armour piece are matched through
					// getFromItem. Only stacks that resolve to a registered item reach powerHold.
					if (p.getItemInHand() != null) {
						MoreItemsItem currentItem = moreItems.getItemManager().getFromItem(p.getItemInHand());

						if (currentItem != null) {
							moreItems.getPowerManager().powerHold(p, currentItem);
						}
					}

					// Check the players armor for powers
					for (ItemStack armor : p.getInventory().getArmorContents()) {
						if (armor != null) {
							MoreItemsItem moreItemsItem = moreItems.getItemManager().getFromItem(armor);

							if (moreItemsItem != null) {
								moreItems.getPowerManager().powerHold(p, moreItemsItem);
							}
						}
					}
				}
			}
		}.runTaskTimer(this, 0, getConfig().getInt("timerInterval"));
	}

	/**
	 * On disable of MoreItems
	 */
	@Override
	public void onDisable() {
		// Items are written out on shutdown so that changes made by commands while the server runs
		// are kept.
		fileManager.saveItems(this);
	}

	/**
	 * Without WorldGuard, PvP is always allowed. With it, the answer is false only when the PVP
	 * flag at the player's location resolves to DENY. A region with no PVP flag set therefore
	 * allows PvP.
	 */
	public boolean canPVP(Player p) {

		if (worldGuardPlugin == null) {
			return true;
		}

		ApplicableRegionSet set = getWorldGuardPlugin().getRegionManager(p.getWorld()).getApplicableRegions(p.getLocation());
		return set.queryState(null, DefaultFlag.PVP) != StateFlag.State.DENY;
	}

	public boolean canBreakBlocks(Player player) {

		if (worldGuardPlugin == null) {
			return true;
		}

		// Uses the block at the player's own position, not a targeted block.
		return worldGuardPlugin.canBuild(player, player.getLocation().getBlock());
	}

	public WorldGuardPlugin getWorldGuardPlugin() {
		return worldGuardPlugin;
	}

	public AttributeManager getAttributeManager() {
		return attributeManager;
	}

	public PowerManager getPowerManager() {
		return powerManager;
	}

	public LanguageManager getLanguageManager() {
		return languageManager;
	}

	public ItemManager getItemManager() {
		return itemManager;
	}

	public MoreItemsData getMoreItemsData() {
		return moreItemsData;
	}

	public List<MoreItemsItem> getItems() {
		return items;
	}

	public static MoreItems getMoreItems() {
		return moreItems;
	}

	/**
	 * Add a MoreItemsItem object to the list of registered items
	 *
	 * @param moreItemsItem
	 */
	public void registerMoreItemsItem(MoreItemsItem moreItemsItem) {
		items.add(moreItemsItem);
	}

	public FileManager getFileManager() {
		return fileManager;
	}

	/**
	 * Remove a MoreItemsItem object from the list of items
	 *
	 * @param moreItemsItem
	 */
	public void deregisterMoreItemsItem(MoreItemsItem moreItemsItem) {
		items.remove(moreItemsItem);
	}

	/**
	 * Register events through this method.
	 *
	 * @param plugin
	 * @param listeners
	 */
	public void registerEvents(Plugin plugin, Listener... listeners) {
		for (Listener listener : listeners) {
			Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
		}
	}

	/**
	 * Add all the default settings in the config
	 */
	public void addConfigDefaults() {
		// The first save makes sure a config file exists before defaults are added.
		saveConfig();
		getConfig().addDefault("timerInterval", 5);
		getConfig().addDefault("displayPowersInDescription", true);
		getConfig().addDefault("displayAttributesInDescription", true);
		getConfig().addDefault("displayCooldown", true);
		getConfig().addDefault("itemsRequirePermission", false);

		// joinItems gets a one-entry placeholder list only when the key is absent, so a list
		// already in the config is kept.
		if (!getConfig().contains("joinItems")) {
			List<String> joinItems = new ArrayList<String>();
			joinItems.add("someItem");
			getConfig().set("joinItems", joinItems);
		}

		// copyDefaults(true) copies the defaults above into the loaded config, so the next
		// saveConfig writes them to the file.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		saveConfig();
	}

	/**
	 * Get a list of all of the online players
	 *
	 * @return onlinePlayers
	 */
	public static List<Player> getOnlinePlayers() {
		// Players are gathered world by world and returned in a read-only list, so callers cannot
		// change it.
		List<Player> list = Lists.newArrayList();
		for (World world : Bukkit.getWorlds()) {
			list.addAll(world.getPlayers());
		}
		return Collections.unmodifiableList(list);
	}

	/**
	 * Plain substring test on the server version string. For example, a version containing
	 * "1.7.10" returns true.
	 */
	public boolean isVersion17() {
		String version = Bukkit.getVersion();

		if (version.contains("1.7")) {
			return true;
		}

		return false;
	}
}
