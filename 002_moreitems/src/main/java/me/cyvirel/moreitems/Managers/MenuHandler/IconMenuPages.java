/*
 * Builds a paged chest menu whose options are kept per page and slot, turns them into inventories
 * when opened, and passes option clicks to a handler. open fills every page and reserves the
 * navigation slots. Click events find the page by its title, then either move between pages or
 * report the clicked option. Close events and the handler's answer decide when destroy clears the
 * menu's state.
 */
package me.cyvirel.moreitems.Managers.MenuHandler;

import java.util.Arrays;

import me.cyvirel.moreitems.MoreItems;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Paged chest menu with one inventory per page: Next sits in the last slot and Back in slot
 * size-9. The menu registers itself as a listener on construction and unregisters in destroy,
 * which a click or the close of its last open page calls.
 */
public class IconMenuPages implements Listener {

	private String name;
	private int size;
	private OptionClickEventHandler handler;
	private MoreItems plugin;

	private int pages;
	/**
	 * Indexed by page. Entries stay null until open builds them, and destroy sets the whole array
	 * to null.
	 */
	private Inventory inventories[];
	private String titles[];

	private ItemStack next, back, confirm;

	/**
	 * Indexed as [page][slot]; a non-null name is what makes a slot clickable.
	 */
	private String optionNames[][];
	private ItemStack optionIcons[][];

	/**
	 * size must be a multiple of 9 and at least 9, since slot size-9 holds Back. Every per-page
	 * array is sized once from defaultPages.
	 */
	public IconMenuPages(String defaultName, int size, int defaultPages, OptionClickEventHandler handler, MoreItems plugin) {
		this.next = new ItemStack(Material.STICK);
		this.back = new ItemStack(Material.BLAZE_ROD);
		this.confirm = new ItemStack(Material.WOOL, 1, (short) 13);

		this.name = defaultName;
		this.size = size;
		this.handler = handler;
		this.plugin = plugin;
		this.pages = defaultPages;
		inventories = new Inventory[defaultPages];
		optionNames = new String[defaultPages][size];
		optionIcons = new ItemStack[defaultPages][size];
		titles= new String[defaultPages];

		setupItems();

		// Registered at once so the menu receives click and close events; only destroy unregisters
		// it.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);

	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	/**
	 * Next and Back are later recognised with isSimilar, so their display names keep a plain stick
	 * or blaze rod used as an option from acting as navigation.
	 */
	private void setupItems() {
		ItemMeta next_im = this.next.getItemMeta();
		next_im.setDisplayName(ChatColor.GOLD + "Next");

		ItemMeta back_im = this.back.getItemMeta();
		back_im.setDisplayName(ChatColor.GOLD + "Back");

		ItemMeta confirm_im = this.confirm.getItemMeta();
		confirm_im.setDisplayName(ChatColor.GREEN + "Confirm");
		confirm_im.setLore(Arrays.asList(ChatColor.DARK_GREEN + "Click to confirm changes", ChatColor.RED + "Exiting normally will cancel changes"));

		this.next.setItemMeta(next_im);
		this.back.setItemMeta(back_im);
		this.confirm.setItemMeta(confirm_im);
	}
	
	/**
	 * page must be below the constructor's page count. Clicks find a page by indexOf on these
	 * titles, so two pages with the same title resolve to the first one.
	 */
	public void setTitle(int page, String title) {
		this.titles[page] = title;
	}

	public void setOption(final int position, final int page, final ItemStack icon, final String name, String... info) {
		optionNames[page][position] = name;
		optionIcons[page][position] = setItemNameAndLore(icon, name, info);
	}

	/**
	 * Overloads without a page argument write to page 0.
	 */
	public void setOption(final int position, final ItemStack icon, final String name, final String... info) {
		optionNames[0][position] = name;
		optionIcons[0][position] = setItemNameAndLore(icon, name, info);
	}

	/**
	 * The name comes from the icon's display name, and open reads it again from the placed item.
	 */
	public void setOption(final int position, final ItemStack icon) {
		optionNames[0][position] = icon.getItemMeta().getDisplayName();
		optionIcons[0][position] = icon;
	}
	
	public void setOption(final int position, final int page, final ItemStack icon) {
		optionNames[page][position] = icon.getItemMeta().getDisplayName();
		optionIcons[page][position] = icon;
	}

	public String[][] getOptionNames() {
		return optionNames;
	}

	public int getSize() {
		return size;
	}

	/**
	 * Each call rebuilds every page's inventory, owned by the player, and opens page 0. A null
	 * title becomes the default name plus the 1-based page number. Options at slot size-1 or
	 * size-9 are skipped because Next and Back take those slots. Example: size 27 reserves slots
	 * 26 and 18.
	 */
	public void open(Player player) {
		for (int i = 0; i < inventories.length; i++) {
			
			titles[i] = (titles[i] != null ? titles[i] : (name + " " + (i + 1)));
			
			inventories[i] = Bukkit.createInventory(player, size, titles[i]);

			for (int x = 0; x < optionIcons[i].length; x++) {
				if (optionIcons[i][x] != null && x != size - 1 && x != size - 9) {
					inventories[i].setItem(x, optionIcons[i][x]);
					// Refreshed from the placed item, so a click reports the display name the
					// player actually saw.
					optionNames[i][x] = inventories[i].getItem(x).getItemMeta().getDisplayName();
				}
			}

			inventories[i].setItem(size - 1, next);
			inventories[i].setItem(size - 9, back);
		}
		player.openInventory(inventories[0]);
	}

	public void destroy() {
		HandlerList.unregisterAll(this);
		handler = null;
		plugin = null;
		inventories = null;
		optionNames = null;
		optionIcons = null;
	}

	/**
	 * A page counts as empty when it holds nothing but Next and Back. Next refuses to open such a
	 * page.
	 */
	private boolean isInventoryEmpty(Inventory inv) {
		for (ItemStack i : inv.getContents()) {
			if (i != null && !i.isSimilar(back) && !i.isSimilar(next)) {
				return false;
			}
		}
		return true;
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onInventoryClick(InventoryClickEvent event) {
		
		// The page is found by its title, and only this menu's own inventory of that page is
		// handled: another menu with the same titles handles its own clicks.
		int page = Arrays.asList(titles).indexOf(event.getInventory().getTitle());
		
		// indexOf gives -1 for a title that is not one of this menu's pages, and this check
		// rejects it.
		if(page >= 0 && page < inventories.length) {
			
			if (!event.getInventory().equals(inventories[page])) {
				return;
			}

			// getInventory is the top inventory of the view. Clicks in the player's own inventory
			// below are therefore cancelled too while a page is open.
			event.setCancelled(true);

			// Raw slots number the top inventory from 0. Any raw slot at or above size belongs to
			// the player's inventory and fails the check further down.
			int slot = event.getRawSlot();

			if (event.getCurrentItem() != null && event.getCurrentItem().isSimilar(next)) {
				page++;
				// Example: with three pages, Next on the last page makes page 3, equal to the
				// length, so the message is sent instead.
				if (page < inventories.length && !isInventoryEmpty(inventories[page])) {
					event.getWhoClicked().openInventory(inventories[page]);
					return;
				} else {
					event.getWhoClicked().sendMessage(ChatColor.RED + "There are no more pages!");
					return;
				}
			} else if (event.getCurrentItem() != null && event.getCurrentItem().isSimilar(back)) {
				page--;

				// Back on page 0 makes page -1, so the player stays on the first page.
				if (page < 0) {
					event.getWhoClicked().sendMessage(ChatColor.RED + "There are no more pages!");
					return;
				} else {
					event.getWhoClicked().openInventory(inventories[page]);
					return;
				}
			}

			// Only slots with a stored option name reach the handler; empty slots do nothing.
			if (slot >= 0 && slot < size && optionNames[page][slot] != null) {
				openHandler(event, page, slot);
			} else {
				return;
			}
		}

	}

	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event) {
		if (inventories == null || !Arrays.asList(inventories).contains(event.getInventory())) {
			return;
		}
		// Next and Back close one page to open another, so the menu is destroyed on the next tick
		// only when none of its pages is open any more.
		final HumanEntity player = event.getPlayer();
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				// inventories may already be null if a click handler destroyed the menu during
				// that tick.
				if (inventories != null && !Arrays.asList(inventories).contains(player.getOpenInventory().getTopInventory())) {
					destroy();
				}
			}
		}, 1);
	}

	/**
	 * The handler runs first and may change both flags. They default to true, so an untouched
	 * event closes the inventory one tick later and destroys the menu at once.
	 */
	private void openHandler(InventoryClickEvent event, int page, int slot) {
		MoreItems plugin = this.plugin;
		OptionClickEvent e = new OptionClickEvent((Player) event.getWhoClicked(), slot, optionNames[page][slot], event.getCurrentItem());
		handler.onOptionClick(e);
		if (e.willClose()) {
			final Player p = (Player) event.getWhoClicked();
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					p.closeInventory();
				}
			}, 1);
		}
		// After destroy the arrays are null and the menu cannot be reopened. A handler keeps the
		// menu alive with setWillDestroy(false) until its last open page is closed.
		if (e.willDestroy()) {
			destroy();
		}
	}

	/**
	 * Carries one option click to the handler, which uses the setters to choose whether the menu
	 * closes and is destroyed.
	 */
	public class OptionClickEvent {
		private Player player;
		private int position;
		private String name;
		private boolean close;
		private boolean destroy;
		private ItemStack itemStack;

		public OptionClickEvent(Player player, int position, String name, ItemStack itemStack) {
			this.player = player;
			this.position = position;
			this.name = name;
			this.close = true;
			this.destroy = true;
			this.itemStack = itemStack;
		}

		public ItemStack getItemStack() {
			return itemStack;
		}

		public Player getPlayer() {
			return player;
		}

		public int getPosition() {
			return position;
		}

		public String getName() {
			return name;
		}

		public boolean willClose() {
			return close;
		}

		public boolean willDestroy() {
			return destroy;
		}

		public void setWillDestroy(boolean destroy) {
			this.destroy = destroy;
		}

		public void setWillClose(boolean close) {
			this.close = close;
		}
	}

	public interface OptionClickEventHandler {
		public void onOptionClick(OptionClickEvent event);
	}

	/**
	 * Changes the given item's meta in place and returns that same item, so the caller's stack is
	 * the stored icon.
	 */
	private ItemStack setItemNameAndLore(ItemStack item, String name, String[] lore) {
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(name);
		im.setLore(Arrays.asList(lore));
		item.setItemMeta(im);
		return item;
	}
}
