/*
 * Builds a 27-slot recipe editor chest and maps its slots. The left three columns (chest slots
 * 0–2, 9–11 and 18–20) form a 3x3 crafting grid. Every other slot holds a glass pane whose last
 * lore line is the item name, which CraftingEvents reads back when the chest closes. Static
 * helpers map a chest slot to its grid index 0–8 and to a letter a–i.
 */
package me.cyvirel.moreitems.Crafting;

import java.util.Arrays;
import java.util.List;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftingManager {

    private Inventory inventory;
    Player player;
    ItemManager itemManager;

    public CraftingManager(Player player, String itemName) {
        this.player = player;
        // The title is the item name; CraftingEvents saves only when the title matches the
        // filler's last lore line.
        inventory = Bukkit.getServer().createInventory(null, 27, itemName);
        itemManager = new ItemManager(itemName);
        ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1);
        ItemMeta itemMeta = filler.getItemMeta();
        // The item name must stay the final lore entry, because readers take the last line as the
        // name.
        itemMeta.setLore(Arrays.asList(
                ChatColor.RED + "Please use the slots that don't", ChatColor.RED + "have glass panes in them!", ChatColor.GREEN + "Crafting Recipe for: ", itemName));
        filler.setItemMeta(itemMeta);
        for (int i = 0; i < 27; i++) {
            if (!getChestSlots().contains(i)) {
                inventory.setItem(i, filler);
            }
        }
    }


    public static List<Integer> getChestSlots() {
        return Arrays.asList(0, 1, 2, 9, 10, 11, 18, 19, 20);
    }


    /**
     * Rows two and three shift down by six: 9→3, 11→5, 20→8. Slots 0–2, and any other value, come
     * back unchanged.
     */
    public static int convertToCraftingSlot(int chestSlot) {
        if (chestSlot == 9) {
            chestSlot = 3;
        } else if (chestSlot == 10) {
            chestSlot = 4;
        } else if (chestSlot == 11) {
            chestSlot = 5;
        } else if (chestSlot == 18) {
            chestSlot = 6;
        } else if (chestSlot == 19) {
            chestSlot = 7;
        } else if (chestSlot == 20) {
            chestSlot = 8;
        }
        return chestSlot;
    }


    /**
     * Letters follow grid order a–i, so chest slot 10 → 4 → 'e'; any value that does not map to
     * 0–8 yields 'z'.
     */
    public static char convertToABC(int chestSlot) {
        chestSlot = convertToCraftingSlot(chestSlot);
        char c = 'z';
        if (chestSlot == 0) {
            c = 'a';
        } else if (chestSlot == 1) {
            c = 'b';
        } else if (chestSlot == 2) {
            c = 'c';
        } else if (chestSlot == 3) {
            c = 'd';
        } else if (chestSlot == 4) {
            c = 'e';
        } else if (chestSlot == 5) {
            c = 'f';
        } else if (chestSlot == 6) {
            c = 'g';
        } else if (chestSlot == 7) {
            c = 'h';
        } else if (chestSlot == 8) {
            c = 'i';
        }
        return c;
    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    public void showInventory(Player player) {
        player.openInventory(inventory);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
