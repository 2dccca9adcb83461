/*
 * A static list shared by all code, holding the recipes added here, as register does for each
 * recipe; crafting events read it to re-check grids.
 */
package me.cyvirel.moreitems.Crafting;

import java.util.ArrayList;
import java.util.List;

public class RecipeList {
    static List<CraftingRecipe> shaped = new ArrayList<>();

    public static void addShapedRecipe(CraftingRecipe recipe) {
        shaped.add(recipe);
    }

    /**
     * Removes by identity, as CraftingRecipe does not override equals.
     */
    public static void removeShapedRecipe(CraftingRecipe recipe) {
        shaped.remove(recipe);
    }

    /**
     * Returns the live list, not a copy.
     */
    public static List<CraftingRecipe> getShapedRecipes(){
        return shaped;
    }
}
