/*
 * Saves a recipe when a player closes the editor chest that CraftingManager builds. The filler
 * pane in slot 24 carries the item name as its last lore line. The chest counts as an editor only
 * when its title equals that name. Each of the nine grid slots is then written to the item's
 * recipe, and the plugin sets the recipe up again from the item name.
 */
package me.cyvirel.moreitems.Crafting;

import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftingEvents implements Listener {

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        if (!(e.getPlayer() instanceof Player)) {
            return;
        }
        Player player = (Player) e.getPlayer();

        if (e.getInventory().getItem(24) == null) {
            return;
        }
        ItemStack itemStack = e.getInventory().getItem(24);
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta == null || !itemMeta.hasLore()) {
            return;
        }
        String itemName = itemMeta.getLore().get(itemMeta.getLore().size() - 1);
        CraftingManager craftingManager = new CraftingManager(player, itemName);

        if (!e.getInventory().getName().equalsIgnoreCase(itemName)) {
            return;
        }
        Inventory inventory = e.getInventory();
        ItemManager itemManager = craftingManager.getItemManager();
        for (int i = 0; i < 27; i++) {
            if (CraftingManager.getChestSlots().contains(i)) {
                // Chest slots are translated to grid positions 0–8 (for example, chest slot 19
                // becomes 7); an empty slot passes null as its item.
                itemManager.setItemRecipe(player, CraftingManager.convertToCraftingSlot(i), inventory.getItem(i));
            }
        }

        Main.plugin.setupCraftingRecipe(itemName);
    }
}
