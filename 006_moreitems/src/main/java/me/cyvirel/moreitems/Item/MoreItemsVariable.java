/*
 * Names the settings an item definition can carry. Each constant holds the exact key text returned
 * by getName, including its mixed casing.
 */
package me.cyvirel.moreitems.Item;

public enum MoreItemsVariable {
    IDENTIFIER("Identifier"),
    DISPLAY_NAME("Name"),
    MIN_DAMAGE("minDamage"),
    MAX_DAMAGE("maxDamage"),
    LORE("Lore"),
    MATERIAL("Material"),
    ITEM_FLAGS("ItemFlags"),
    ENCHANTS("Enchants"),
    DROPS("Drops"),
    BLOCK_DROPS("BlockDrops"),
    RECIPE("Recipe"),
    FURNACE_RECIPE("Furnace"),
    COLOR("Color"),
    POWERS("Powers"),
    ATTRIBUTES("Attributes"),

    MAX_DURABILITY("Durability"),
    ARMOR("Armor"),

    REQUIRES_PERMISSION("requirePermission"),
    REQUIRED_LEVEL("requiredLevel");

    private String name;

    MoreItemsVariable(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }
}
