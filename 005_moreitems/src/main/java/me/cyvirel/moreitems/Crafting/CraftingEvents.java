/*
 * Event listeners that save recipes edited in furnace and chest editor windows, add durability on
 * anvil repairs and narrow crafting results to custom items. When a furnace editor closes, its
 * input slot is stored as the item's furnace recipe; when a large chest editor closes, its grid
 * cells are stored as the shaped recipe. Both then re-register recipes through MoreItems.plugin.
 * Registered shaped recipes match only by material, so prepareItemCraft checks the grid again with
 * match against the recipes kept in RecipeList. It clears the result when the custom items do not
 * fit.
 */
package me.cyvirel.moreitems.Crafting;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsMaterial;
import me.cyvirel.moreitems.MoreItems;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Repairable;

public class CraftingEvents implements Listener {

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e){

        if(!(e.getPlayer() instanceof Player)){
            return;
        }

        Player player = (Player) e.getPlayer();

        // Slot 2 of a furnace is the result slot, and its custom item names the recipe being
        // edited.
        if(e.getInventory().getType() == InventoryType.FURNACE){
            if(e.getInventory().getItem(2) == null){
                return;
            }
            if(e.getInventory().getItem(2).getItemMeta() == null){
                return;
            }

            if(e.getInventory().getItem(2).getItemMeta().hasLore()){
                String itemName = MoreItemsItem.getIdentifierFromItem(e.getInventory().getItem(2));
                FurnaceManager furnaceManager = new FurnaceManager(player, itemName);

                // Only editor windows, titled with the item identifier or "CraftingManager", are
                // saved; other furnaces with a custom result are left alone.
                if(e.getInventory().getName().equalsIgnoreCase(itemName) || e.getInventory().getName().equalsIgnoreCase("CraftingManager")){
                    ItemManager itemManager = furnaceManager.getItemManager();

                    if(!itemManager.exists()){
                        return;
                    }

                    if(e.getInventory().getItem(0) != null){
                        // The input is kept as its type and legacy data byte, so e.g. wool with
                        // data 14 is saved as that pair.
                        MoreItemsMaterial moreItemsMaterial = new MoreItemsMaterial(e.getInventory().getItem(0).getType(), e.getInventory().getItem(0).getData().getData());

                        itemManager.setFurnaceRecipe(player, 0, moreItemsMaterial);
                    }else{
                        player.sendMessage(ChatColor.RED + "Input cannot be null!");
                        // The editor deleted the old recipe on opening; it leaves the server too,
                        // and the shaped recipe removed with it is registered again.
                        itemManager.removeRecipe();
                        MoreItems.plugin.setupCraftingRecipe(itemName);
                    }

                }

            }
        }


        // Only inventories with more than 24 slots, such as a 27-slot chest, reach this branch,
        // while a furnace's 3 slots skip it.
        if(24 < e.getInventory().getContents().length){

            if(e.getInventory().getItem(24) == null){
                return;
            }

            ItemStack itemStack = e.getInventory().getItem(24);

            ItemMeta itemMeta = itemStack.getItemMeta();

            if(itemMeta == null){
                return;
            }

            if(itemMeta.hasLore()){
                // Here the identifier is the last lore line of the item in slot 24, not a value
                // read through MoreItemsItem.
                String itemName = itemMeta.getLore().get(itemMeta.getLore().size() - 1);
                CraftingManager craftingManager = new CraftingManager(player, itemName);

                Inventory inventory = e.getInventory();



                if(!inventory.getName().equalsIgnoreCase(itemName) && !inventory.getName().equalsIgnoreCase("CraftingManager")){
                    return;
                }

                ItemManager itemManager = craftingManager.getItemManager();

                if(!itemManager.exists()){
                    return;
                }


                // Walks all 27 chest slots, but only those listed by getChestSlots are grid cells,
                // and each is mapped to its crafting index before saving; empty cells are skipped
                // and write nothing.
                for(int i = 0; i < 27; i++){

                    if(CraftingManager.getChestSlots().contains(i)) {
                        if(e.getInventory().getItem(i) != null){

                            CraftingMaterial craftingMaterial = new CraftingMaterial(e.getInventory().getItem(i));

                            itemManager.setItemRecipe(player, CraftingManager.convertToCraftingSlot(i), craftingMaterial);
                        }

                    }
                }

                // Re-register the recipe after every cell is saved so it uses the new layout; the old
                // one goes first, and the furnace recipe it takes along is registered again.
                itemManager.removeRecipe();
                MoreItems.plugin.setupFurnaceRecipe(itemName);
                MoreItems.plugin.setupCraftingRecipe(itemName);

            }
        }

    }

    @EventHandler
    public void inventoryClick(InventoryClickEvent event) {
        HumanEntity ent = event.getWhoClicked();

        if (!(ent instanceof Player)) {
            return;
        }

        Player player = (Player) ent;

        Inventory inv = event.getInventory();
        if (!(inv instanceof AnvilInventory)) {
            return;
        }

        AnvilInventory anvil = (AnvilInventory) inv;
        InventoryView view = event.getView();
        int rawSlot = event.getRawSlot();
        // Raw and converted slot are equal only for clicks in the anvil's own top inventory, so
        // clicks in the player inventory are ignored.
        if (rawSlot != view.convertSlot(rawSlot)) {
            return;
        }

        // Raw slot 2 is the anvil's output, and taking it is treated as a repair.
        if (rawSlot == 2) {

            ItemStack[] items = anvil.getContents();

            ItemStack item1 = items[0];
            ItemStack item2 = items[1];
            // Both inputs must be present, and a pair of air stacks also stops here.
            if (item1 == null || item2 == null || (item1.getType() == Material.AIR && item2.getType() == Material.AIR)) {
                return;

            }

            //get the resulting item
            ItemStack result = event.getCurrentItem();
            if (result == null) {
                return;

            }

            ItemMeta meta = result.getItemMeta();
            if (meta == null || !(meta instanceof Repairable)) {
                return;
            }

            Repairable repairable = (Repairable) meta;
            int repairCost = repairable.getRepairCost();

            //check to see if the player has enough levels
            if (player.getLevel() >= repairCost) {
                MoreItemsItem moreItemsItem = MoreItemsItem.castToMoreItem(result);
                // Items not recognised as custom, or whose configured durability is 0, get no
                // extra durability.
                if (moreItemsItem == null || moreItemsItem.getItemManager().getDurability() == 0) return;
                // Each level of repair cost adds 12 durability, e.g. a cost of 3 adds 36 to the
                // current value.
                moreItemsItem.setItemDurability(player, result, moreItemsItem.getDurability(result) + (repairCost * 12));
            }
        }



    }

    @EventHandler
    public void prepareItemCraft(PrepareItemCraftEvent event) {

        // no recipe matches the current grid
        if(event.getRecipe() == null){
            return;
        }

        // The clone keeps the real grid untouched, because match writes its stripped copies back
        // into the list it is given.
        ItemStack[] items = event.getInventory().getMatrix().clone();

            for(CraftingRecipe recipe : RecipeList.getShapedRecipes()){

                // Only recipes that produce the same custom identifier as the server's chosen
                // result are considered.
                if(!MoreItemsItem.getIdentifierFromItem(event.getRecipe().getResult()).equalsIgnoreCase(MoreItemsItem.getIdentifierFromItem(recipe.getOutput()))){
                    continue;
                }

                if (match(Arrays.asList(items), recipe)) {
                    event.getInventory().setResult(recipe.getOutput());
                    break;
                }else{
                    // A recipe that does not match clears the result, but a later recipe for the
                    // same identifier can still set it, and the first match ends the loop.
                    event.getInventory().setResult(new ItemStack(Material.AIR));
                }
            }



    }

    /**
     * Compares a 3x3 grid in row-major order with the nine recipe slots; both lists must hold nine
     * entries.
     */
    public static boolean match(List<ItemStack> items, CraftingRecipe recipe) {
        for(int i = 0; i < 9; i++){
            ItemStack it = items.get(i).clone();
            // Enchantments are removed, and for materials with a maximum durability above 30 the
            // damage is reset to 0, so used or enchanted tools still count as their base item.
            if(it.hasItemMeta()){
                ItemMeta im = it.getItemMeta();
                for(Map.Entry<Enchantment, Integer> enchant : im.getEnchants().entrySet()){
                    im.removeEnchant(enchant.getKey());
                }
                if(it.getType().getMaxDurability() > 30)
                    it.setDurability((short)0);
                it.setItemMeta(im);
            }
            items.set(i, it);
        }
        boolean match = true;
        for(int i = 0; i < 9; i++){
            // A cell fails when either side has item meta and the two do not both carry lore with
            // the same identifier; two cells without meta pass this check.
            if (!(items.get(i).hasItemMeta() && items.get(i).getItemMeta().hasLore() && recipe.getSlots()[i].hasItemMeta() && recipe.getSlots()[i].getItemMeta().hasLore() && MoreItemsItem.getIdentifierFromItem(recipe.getSlots()[i]).equalsIgnoreCase(MoreItemsItem.getIdentifierFromItem(items.get(i)))))
                if(items.get(i).hasItemMeta() || recipe.getSlots()[i].hasItemMeta())
                    if(items.get(i).hasItemMeta() || recipe.getSlots()[i].hasItemMeta() || items.get(i).getItemMeta().hasLore() || recipe.getSlots()[i].getItemMeta().hasLore())
                        match = false;
            // The material must match in every cell regardless of meta, e.g. AIR against STICK
            // fails.
            if(items.get(i).getType() != recipe.getSlots()[i].getType())
                match = false;
        }
        return match;
    }
}
