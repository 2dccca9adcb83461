/*
 * One recipe ingredient: either a custom item, known by its identifier and ItemManager, or a plain
 * material with a legacy data byte. toString and fromString turn it into a colon-separated string
 * for storage and back again.
 */
package me.cyvirel.moreitems.Crafting;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftingMaterial {

    private ItemStack itemStack;
    private String itemIdentifier;
    private Material material;
    private byte data;

    ItemManager itemManager;

    /**
     * Keeps the material and data of any stack; when no such custom item exists, the identifier
     * and manager are cleared, so this acts as a plain material.
     */
    public CraftingMaterial(ItemStack itemStack){
        this.itemStack = itemStack;

        this.itemIdentifier = MoreItemsItem.getIdentifierFromItem(itemStack);
        this.itemManager = new ItemManager(itemIdentifier);

        this.material = itemStack.getType();
        this.data = itemStack.getData().getData();

        if(!itemManager.exists()){
            this.itemIdentifier = null;
            this.itemManager = null;
        }

    }

    /**
     * Builds the stack from the stored item definition, which requires setupItem to run before
     * getItemStack.
     */
    public CraftingMaterial(String itemIdentifier){
        this.itemIdentifier = itemIdentifier;
        this.itemManager = new ItemManager(itemIdentifier);

        itemManager.setupItem();

        this.itemStack = itemManager.getItemStack();

        this.material = itemStack.getType();
        this.data = itemStack.getData().getData();

    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    public String getItemIdentifier() {
        return itemIdentifier;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public Material getMaterial() {
        return material;
    }

    public byte getData() {
        return data;
    }

    /**
     * Gives "MATERIAL:data:identifier" for custom items and "MATERIAL:data" otherwise, e.g.
     * "WOOL:14".
     */
    @Override
    public String toString() {
        if(getMaterial() != null){
            if(getItemIdentifier() != null){
                return getMaterial().toString() + ":" + getData() + ":" + getItemIdentifier();
            }
            return getMaterial().toString() + ":" + getData();
        }
        return "NOT FOUND";
    }

    public static CraftingMaterial fromString(String string){
        if(string == null){
            return null;
        }

        // Three parts rebuild a custom item from the identifier alone; two parts give a material
        // with the data byte as damage, and one part gives the material with default data.
        String[] array = string.split(":");

        if(2 < array.length){
            return new CraftingMaterial(array[2]);
        }else if(1 < array.length){
            return new CraftingMaterial(new ItemStack(Material.getMaterial(array[0]), 1, (short) Byte.parseByte(array[1])));
        }

        return new CraftingMaterial(new ItemStack(Material.getMaterial(array[0])));
    }
}
