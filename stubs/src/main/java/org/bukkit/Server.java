// Stand-in for the Bukkit server API (org.bukkit.Server): one world, the online players, the plugin manager,
// scheduler, commands, recipes and the permission defaults from plugin.yml. What players are told is printed.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final Logger logger = Logger.getLogger("Minecraft");
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final List<World> worlds = new ArrayList<World>(Arrays.asList(new World("world")));
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<Recipe> recipes = new ArrayList<Recipe>();
	private final Map<String, Object> permissionDefaults = new HashMap<String, Object>();
	private final File updateFolder;
	private final String version;
	private PrintStream out = System.out;

	public Server(String version, File updateFolder) {
		this.version = version;
		this.updateFolder = updateFolder;
	}

	public String getVersion() {
		return version;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public File getUpdateFolderFile() {
		return updateFolder;
	}

	public List<World> getWorlds() {
		return new ArrayList<World>(worlds);
	}

	/** Where the messages players get are printed; null prints nothing. */
	public void setOutput(PrintStream out) {
		this.out = out;
	}

	public void onPlayerMessage(Player player, String message) {
		if (out != null) out.println("[to " + player.getName() + "] " + ChatColor.stripColor(message));
	}

	public void addPlayer(Player player) {
		players.put(player.getName().toLowerCase(), player);
		player.getWorld().addEntity(player);
	}

	public void removePlayer(Player player) {
		players.remove(player.getName().toLowerCase());
		player.getWorld().removeEntity(player);
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}

	public Player getPlayerExact(String name) {
		return name == null ? null : players.get(name.toLowerCase());
	}

	/** The exact name, else the only online player whose name starts with it. */
	public Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if (exact != null || name == null) return exact;
		Player found = null;
		for (Player player : players.values()) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				// Two prefix matches give null here, while Bukkit picks the one whose name is
				// closest in length.
				if (found != null) return null;
				found = player;
			}
		}
		return found;
	}

	public void registerCommand(PluginCommand command) {
		commands.put(command.getName().toLowerCase(), command);
		for (String alias : command.getAliases()) {
			if (!commands.containsKey(alias.toLowerCase())) commands.put(alias.toLowerCase(), command);
		}
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Runs "label args..." for the sender; false when no such command exists. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = commandLine.trim().split(" +");
		PluginCommand command = getPluginCommand(parts[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
		return true;
	}

	public void setPermissionDefault(String permission, Object value) {
		permissionDefaults.put(permission.toLowerCase(), value);
	}

	/** true, false, op or notop as plugin.yml declares it; op when undeclared. */
	public boolean getPermissionDefault(String permission, boolean op) {
		Object value = permissionDefaults.get(permission.toLowerCase());
		if (value == null || "op".equals(String.valueOf(value))) return op;
		// Only lowercase op and notop are read, and other text is parsed as a boolean; Bukkit also
		// takes forms such as !op, isop or admin, in any case.
		if ("notop".equals(String.valueOf(value))) return !op;
		return Boolean.parseBoolean(String.valueOf(value));
	}

	public boolean addRecipe(Recipe recipe) {
		recipes.add(recipe);
		return true;
	}

	public Iterator<Recipe> recipeIterator() {
		// Yields only recipes added through addRecipe; Bukkit's iterator also covers the game's
		// built-in recipes.
		return recipes.iterator();
	}

	public List<Recipe> getRecipes() {
		return recipes;
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		if (size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
		return new Inventory(owner, InventoryType.CHEST, size, title);
	}

	public Inventory createInventory(InventoryHolder owner, InventoryType type) {
		return createInventory(owner, type, type.getDefaultTitle());
	}

	public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
		if (type == InventoryType.WORKBENCH) return new CraftingInventory(owner);
		if (type == InventoryType.ANVIL) return new AnvilInventory(owner);
		return new Inventory(owner, type, type.getDefaultSize(), title);
	}

	/** Closes what the player has open, fires the open event and shows the new view. */
	public InventoryView openInventory(HumanEntity player, Inventory inventory) {
		player.closeInventory();
		InventoryView view = new InventoryView(inventory, player.getInventory(), player);
		// Whether a listener cancelled the event is never checked, so the view opens anyway;
		// Bukkit opens nothing then.
		pluginManager.callEvent(new InventoryOpenEvent(view));
		inventory.getViewers().add(player);
		player.setOpenView(view);
		return view;
	}

	/** Death: the death event, then the drops fall (a player's inventory) and a mob is removed. */
	public void killEntity(LivingEntity entity) {
		List<ItemStack> drops = new ArrayList<ItemStack>();
		EntityDeathEvent event;
		if (entity instanceof Player) {
			Player player = (Player) entity;
			for (ItemStack item : player.getInventory().getContents()) {
				if (item != null) drops.add(item);
			}
			for (ItemStack item : player.getInventory().getArmorContents()) {
				if (item != null) drops.add(item);
			}
			event = new PlayerDeathEvent(player, drops);
			entity.setDead(true);
			pluginManager.callEvent(event);
			player.getInventory().clear();
		} else {
			// A mob's drop list starts empty, so only items that listeners add fall; Bukkit fills
			// it with the mob's normal loot first.
			event = new EntityDeathEvent(entity, drops);
			entity.setDead(true);
			pluginManager.callEvent(event);
			entity.getWorld().removeEntity(entity);
		}
		for (ItemStack drop : event.getDrops()) {
			Item item = entity.getWorld().dropItemNaturally(entity.getLocation(), drop);
			logger.info(entity + " dropped " + item.getItemStack());
		}
	}
}
