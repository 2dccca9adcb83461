package me.cyvirel.moreitems.Managers.MenuHandler;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * One-page chest menu. It listens for clicks and the close of its own inventory from open until
 * it is destroyed; by default a click closes it and a close destroys it.
 */
public class IconMenu implements Listener {

	private String name;
	private int size;
	private OptionClickEventHandler handler;
	private CloseEventHandler closeHandler;
	private Plugin plugin;

	private Inventory inventory;
	private String[] optionNames;
	private ItemStack[] optionIcons;

	/**
	 * size is the slot count; Bukkit inventories need a multiple of 9.
	 */
	public IconMenu(String name, int size, OptionClickEventHandler handler, CloseEventHandler closeHandler, Plugin plugin) {
		this.name = name;
		this.size = size;
		this.handler = handler;
		this.closeHandler = closeHandler;
		this.plugin = plugin;
		this.optionNames = new String[size];
		this.optionIcons = new ItemStack[size];
	}

	/**
	 * Puts icon at position with name as its display name and info as its lore.
	 */
	public void setOption(int position, ItemStack icon, String name, String... info) {
		ItemMeta itemMeta = icon.getItemMeta();
		itemMeta.setDisplayName(name);
		itemMeta.setLore(Arrays.asList(info));
		icon.setItemMeta(itemMeta);
		optionNames[position] = name;
		optionIcons[position] = icon;
	}

	public void open(Player player) {
		inventory = Bukkit.createInventory(player, size, name);
		for (int i = 0; i < size; i++) {
			if (optionIcons[i] != null) {
				inventory.setItem(i, optionIcons[i]);
			}
		}
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		player.openInventory(inventory);
	}

	public void destroy() {
		HandlerList.unregisterAll(this);
		handler = null;
		closeHandler = null;
		inventory = null;
		optionNames = null;
		optionIcons = null;
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (inventory == null || !inventory.equals(event.getInventory())) {
			return;
		}
		// Nothing may be taken out of or put into the menu.
		event.setCancelled(true);
		int slot = event.getRawSlot();
		// Raw slots at or above size belong to the player's own inventory.
		if (slot < 0 || slot >= size || optionNames[slot] == null || event.getCurrentItem() == null) {
			return;
		}
		final Player player = (Player) event.getWhoClicked();
		OptionClickEvent optionClickEvent = new OptionClickEvent(player, optionNames[slot], event.getCurrentItem());
		handler.onOptionClick(optionClickEvent);
		// The handler may have changed the icon; it is put back so the menu shows the change.
		inventory.setItem(slot, optionClickEvent.getItemStack());
		if (optionClickEvent.willClose()) {
			// Closed on the next tick, not inside the click handling.
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					player.closeInventory();
				}
			}, 1);
		}
	}

	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event) {
		if (inventory == null || !inventory.equals(event.getInventory())) {
			return;
		}
		CloseEvent closeEvent = new CloseEvent(event.getInventory());
		if (closeHandler != null) {
			closeHandler.onClose(closeEvent);
		}
		if (closeEvent.willDestroy()) {
			destroy();
		}
	}

	public class OptionClickEvent {
		private Player player;
		private String name;
		private ItemStack itemStack;
		private boolean close;

		/**
		 * close starts as true.
		 */
		public OptionClickEvent(Player player, String name, ItemStack itemStack) {
			this.player = player;
			this.name = name;
			this.itemStack = itemStack;
			this.close = true;
		}

		public Player getPlayer() {
			return player;
		}

		public String getName() {
			return name;
		}

		/**
		 * The clicked icon as it sits in the menu.
		 */
		public ItemStack getItemStack() {
			return itemStack;
		}

		public boolean willClose() {
			return close;
		}

		public void setWillClose(boolean close) {
			this.close = close;
		}
	}

	public class CloseEvent {
		private Inventory inventory;
		private boolean destroy;

		/**
		 * destroy starts as true.
		 */
		public CloseEvent(Inventory inventory) {
			this.inventory = inventory;
			this.destroy = true;
		}

		/**
		 * The menu's inventory with the icons as they were when it closed.
		 */
		public Inventory getInventory() {
			return inventory;
		}

		public boolean willDestroy() {
			return destroy;
		}

		public void setWillDestroy(boolean destroy) {
			this.destroy = destroy;
		}
	}

	public interface OptionClickEventHandler {
		public void onOptionClick(OptionClickEvent event);
	}

	public interface CloseEventHandler {
		public void onClose(CloseEvent event);
	}
}
