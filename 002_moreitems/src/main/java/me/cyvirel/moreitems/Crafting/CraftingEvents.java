/*
 * Saves recipes that a player edited in the plugin's crafting or furnace editor screens when that
 * screen closes. A furnace-type inventory is treated as the furnace editor: its result slot names
 * the item, and its input slot becomes the smelting ingredient. Any inventory with more than 24
 * slots is treated as the crafting editor built by CraftingManager. Its slot 24 holds a filler
 * pane whose last lore line is the item identifier, and each filled grid slot is stored before the
 * plugin rebuilds that item's crafting recipe. Both paths act only when the inventory title equals
 * the identifier or the fallback title CraftingManager.
 */
package me.cyvirel.moreitems.Crafting;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsMaterial;
import me.cyvirel.moreitems.MoreItems;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftingEvents implements Listener {

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {

        // Only players can have recipes recorded; other human entities are ignored.
        if (!(e.getPlayer() instanceof Player)) return;

        Player player = (Player) e.getPlayer();

        if (e.getInventory().getType()==InventoryType.FURNACE) {

            // The empty branches act as guard clauses, so nothing is saved unless the result slot
            // holds an item with meta and lore. Slot 2 is where FurnaceManager placed the item
            // being edited.
            if (e.getInventory().getItem(2) == null) {
            } else if (e.getInventory().getItem(2).getItemMeta() == null) {
            } else if (!e.getInventory().getItem(2).getItemMeta().hasLore()) {
            } else {


                String itemName = MoreItemsItem.getIdentifierFromItem(e.getInventory().getItem(2));

                // Building the manager also creates a fresh furnace inventory and sets up the
                // item; only its ItemManager is used here.
                FurnaceManager furnaceManager = new FurnaceManager(player, itemName);

                // The title check keeps an ordinary furnace that holds a lore item in its result
                // slot from being saved.
                if (!e.getInventory().getName().equalsIgnoreCase(itemName) && !e.getInventory().getName().equalsIgnoreCase("CraftingManager")) {
                } else {

                    ItemManager itemManager = furnaceManager.getItemManager();
                    // An unknown identifier returns from the whole handler, so the crafting branch
                    // below is not reached either.
                    if (!itemManager.exists()) {
                        return;
                    }

                    if (e.getInventory().getItem(0) != null) {
                        // Slot 0 is the furnace input; its material and legacy data byte form the
                        // ingredient stored at recipe index 0.
                        MoreItemsMaterial moreItemsMaterial = new MoreItemsMaterial(e.getInventory().getItem(0).getType(), e.getInventory().getItem(0).getData().getData());
                        itemManager.setFurnaceRecipe(player, 0, moreItemsMaterial);
                    } else {
                        player.sendMessage(ChatColor.RED + "Input cannot be null!");
                    }


                }

            }
        }

        // The size check keeps getItem(24) in range, so a 3-slot furnace and other small
        // inventories skip this branch.
        if (24 < e.getInventory().getContents().length) {
            if (e.getInventory().getItem(24) == null) {
            } else {

                ItemStack item = e.getInventory().getItem(24);
                ItemMeta itemMeta = item.getItemMeta();
                if (itemMeta != null && itemMeta.hasLore()) {

                    // CraftingManager writes the identifier as the final lore line of its filler
                    // panes, so that line is read back as the item name.
                    String itemName = itemMeta.getLore().get(itemMeta.getLore().size() - 1);

                    CraftingManager craftingManager = new CraftingManager(player, itemName);

                    Inventory inventory = e.getInventory();

                    if (!inventory.getName().equalsIgnoreCase(itemName) && !inventory.getName().equalsIgnoreCase("CraftingManager")) {
                    } else {

                        ItemManager itemManager = craftingManager.getItemManager();
                        if (!itemManager.exists()) return;

                        // Only the nine grid slots that hold an item are written, each under its
                        // 0-8 recipe index; for example, chest slot 19 is stored as index 7.
                        for (int i = 0; i < 27; i++) {
                            if (CraftingManager.getChestSlots().contains(i) && e.getInventory().getItem(i) != null) {
                                MoreItemsMaterial moreItemsMaterial = new MoreItemsMaterial(e.getInventory().getItem(i).getType(), e.getInventory().getItem(i).getData().getData());
                                itemManager.setItemRecipe(player, CraftingManager.convertToCraftingSlot(i), moreItemsMaterial);
                            }
                        }

                        // The recipe is rebuilt only after every grid slot has been saved, so it
                        // sees the complete grid.
                        MoreItems.plugin.setupCraftingRecipe(itemName);

                    }
                }
            }
        }

    }

}
