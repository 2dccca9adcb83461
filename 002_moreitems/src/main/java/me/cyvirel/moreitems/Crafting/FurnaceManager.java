/*
 * Builds a furnace screen for editing an item's smelting recipe. The result slot shows the item
 * itself and the fuel slot is pre-filled with coal, which leaves the input slot for the player.
 * The title rule matches CraftingManager's, so CraftingEvents can recognize the screen when it
 * closes.
 */
package me.cyvirel.moreitems.Crafting;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class FurnaceManager
{


    private Inventory inventory;
    Player player;
    ItemManager itemManager;

    public FurnaceManager(Player player, String identifier)
    {

        this.player=player;

        this.inventory = Bukkit.getServer().createInventory(null, InventoryType.FURNACE, (identifier.length() < 36 ? identifier : "CraftingManager"));

        itemManager = new ItemManager(identifier);

        // setupItem runs before getItemStack so that the result slot gets the configured item.
        itemManager.setupItem();

        inventory.setItem(2, itemManager.getItemStack());

        inventory.setItem(1, new ItemStack(Material.COAL));



    }

    /**
     * Only index 0, the single furnace input, maps to 'a'; every other value gives 'z'.
     */
    public static char convertToABC(int i){

        char result='z';

        if (i==0) {
            result='a';
        }

        return result;

    }




    public ItemManager getItemManager() {
        return itemManager;
    }

    public void showInventory(Player player){
        player.openInventory(inventory);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
