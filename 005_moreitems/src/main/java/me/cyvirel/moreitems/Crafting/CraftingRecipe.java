package me.cyvirel.moreitems.Crafting;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class CraftingRecipe {
    /**
     * The result stack, which crafting events compare by identifier and hand out when the grid
     * fits.
     */
    private ItemStack output;
    private ItemStack[] itemstacks;

    public CraftingRecipe(ItemStack output) {
        itemstacks = new ItemStack[9];

        this.output = output;
        itemstacks[0] = new ItemStack(Material.AIR);
        itemstacks[1] = new ItemStack(Material.AIR);
        itemstacks[2] = new ItemStack(Material.AIR);
        itemstacks[3] = new ItemStack(Material.AIR);
        itemstacks[4] = new ItemStack(Material.AIR);
        itemstacks[5] = new ItemStack(Material.AIR);
        itemstacks[6] = new ItemStack(Material.AIR);
        itemstacks[7] = new ItemStack(Material.AIR);
        itemstacks[8] = new ItemStack(Material.AIR);
    }

    public ItemStack getOutput(){
        return output;
    }

    public void register(){
        ShapedRecipe rec = new ShapedRecipe(output);
        // Each letter stands for one grid cell, e.g. 'E' is slot 4, the center.
        rec.shape("ABC","DEF","GHI");
        // Air cells get no ingredient, and the rest are set by material type only, so data values,
        // names and lore are not part of the server recipe.
        if(itemstacks[0].getType() != Material.AIR)
            rec.setIngredient('A', itemstacks[0].getType());
        if(itemstacks[1].getType() != Material.AIR)
            rec.setIngredient('B', itemstacks[1].getType());
        if(itemstacks[2].getType() != Material.AIR)
            rec.setIngredient('C', itemstacks[2].getType());
        if(itemstacks[3].getType() != Material.AIR)
            rec.setIngredient('D', itemstacks[3].getType());
        if(itemstacks[4].getType() != Material.AIR)
            rec.setIngredient('E', itemstacks[4].getType());
        if(itemstacks[5].getType() != Material.AIR)
            rec.setIngredient('F', itemstacks[5].getType());
        if(itemstacks[6].getType() != Material.AIR)
            rec.setIngredient('G', itemstacks[6].getType());
        if(itemstacks[7].getType() != Material.AIR)
            rec.setIngredient('H', itemstacks[7].getType());
        if(itemstacks[8].getType() != Material.AIR)
            rec.setIngredient('I', itemstacks[8].getType());

        // Every call performs both registrations, with the server and with RecipeList.
        Bukkit.addRecipe(rec);
        RecipeList.addShapedRecipe(this);

    }

    public ItemStack[] getSlots() {
        return itemstacks;
    }

    /**
     * i is a grid index from 0 to 8, and the stored stack is read later by register and getSlots.
     */
    public void setSlot(int i, ItemStack it) {
        itemstacks[i] = it;
    }
}
