/*
 * Links a plugin item to an identifier read from the last lore line of an ItemStack, with section
 * signs stripped; castToMoreItem returns a new instance only when ItemManager says that identifier
 * exists.
 */
package me.cyvirel.moreitems.Managers;

import org.bukkit.inventory.ItemStack;

public class MoreItemsItem extends ItemStack {

    private String identifier;

    public MoreItemsItem(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Returns null for a null stack, missing meta or no lore, so callers must null-check.
     */
    public static MoreItemsItem castToMoreItem(ItemStack itemStack) {
        if (itemStack == null) { return null; }
        if (itemStack.getItemMeta() == null) { return null; }
        if (!itemStack.getItemMeta().hasLore()) { return null; }
        // The identifier is the last lore line with its section signs removed.
        String itemName = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() - 1).replace("\u00a7", "");
        ItemManager itemManager = new ItemManager(itemName);
        if (itemManager.exists()) {
            return new MoreItemsItem(itemName);
        } else
            return null;
    }

    /**
     * Reads the identifier without checking that it exists, and returns "NOT FOUND" rather than
     * null when there is no lore.
     */
    public String getIdentifierFromItem(ItemStack itemStack) {
        if (itemStack == null || itemStack.getItemMeta() == null || !itemStack.getItemMeta().hasLore()) {
            return "NOT FOUND";
        } else
            return itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() - 1).replace("\u00a7", "");
    }

    public String getIdentifier() {
        return identifier;
    }

}
