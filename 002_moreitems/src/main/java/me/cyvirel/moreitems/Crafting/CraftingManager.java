/*
 * Builds the 27-slot chest screen used to edit an item's crafting recipe and supplies the slot
 * mappings that CraftingEvents shares. The nine slots from getChestSlots form a 3x3 grid in the
 * first three columns of the three rows. Every other slot holds a glass-pane filler whose last
 * lore line is the item identifier. convertToCraftingSlot turns a grid slot into a 0-8 recipe
 * index, and convertToABC turns that index into a letter from a to i.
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

public class CraftingManager
{


    private Inventory inventory;
    Player player;
    ItemManager itemManager;

    public CraftingManager(Player player, String identifier)
    {


        this.player=player;

        // Identifiers shorter than 36 characters become the title; longer ones get the fixed title
        // CraftingManager, which CraftingEvents also accepts.
        this.inventory = Bukkit.getServer().createInventory(null, 27, (identifier.length() < 36 ? identifier : "CraftingManager"));

        itemManager = new ItemManager(identifier);

        ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1);
        ItemMeta itemMeta = filler.getItemMeta();
        // The identifier must stay the last lore line, because CraftingEvents reads it back from
        // slot 24.
        itemMeta.setLore(Arrays.asList(ChatColor.RED + "Please use the slots that don't", ChatColor.RED + "have glass panes in them!", ChatColor.GREEN + "Crafting Recipe for: ", identifier));

        filler.setItemMeta(itemMeta);

        // The same filler stack goes into all 18 non-grid slots.
        for(int i =0;i<27;i++){

            if (!getChestSlots().contains(i)) {
                inventory.setItem(i, filler);
            }
        }

    }

    /**
     * A new list is built on every call, ordered row by row: 0-2, 9-11, 18-20.
     */
    public static List<Integer> getChestSlots(){


        return Arrays.asList(0,1,2,9,10,11,18,19,20);

    }

    /**
     * Maps row r, column c (slot 9r+c) to 3r+c, so 10 becomes 4 and 20 becomes 8. Slots 0-2 and
     * any value not listed pass through unchanged.
     */
    public static int convertToCraftingSlot(int i){

        if (i==9){
            i= 3;
        }else if(i==10){
            i=4;
        }else if(i==11){
            i=5;
        }else if(i==18){
            i=6;
        }else if(i==19){
            i=7;
        }else if(i==20){
            i=8;
        }

        return i;

    }

    /**
     * Converts first, so a chest slot and a recipe index both work: slot 18 gives 6 and then 'g'.
     * Anything outside 0-8 after conversion, such as 24, gives 'z'.
     */
    public static char convertToABC(int i){
        i= convertToCraftingSlot(i);

        char result='z';

        if (i==0) {
            result='a';
        }else if(i ==1){
            result = 'b';
        }else if(i ==2){
            result ='c';
        }else if(i ==3){
            result ='d';
        }else if(i ==4){
            result ='e';
        }else if(i ==5){
            result = 'f';
        }else if(i ==6){
            result = 'g';
        }else if(i ==7){
            result ='h';
        }else if(i ==8){
            result ='i';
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
