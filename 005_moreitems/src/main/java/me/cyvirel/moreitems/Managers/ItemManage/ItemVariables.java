/*
 * Pairs each item setting constant with a fixed string returned by getName; the strings do not
 * always follow the constant's spelling, e.g. LEVEL gives "requiredLevel".
 */
package me.cyvirel.moreitems.Managers.ItemManage;

/**
 * Enum to store different item variables
 */
public enum ItemVariables {
    NAME("Name"), ITEM_FLAGS("ItemFlags"), MATERIAL("Material"), DURABILITY("Durability"), DROPS("Drops"), POWERS("Powers"), ARMOR("Armor"), ATTACK_SPEED("attackSpeed"),
    MINDAMAGE("minDamage"), MAXDAMAGE("maxDamage"), ENCHANTS("Enchants"), LORE("Lore"), LEVEL("requiredLevel"), RECIPE("Recipe"), COLOR("Color"), CRAFTING("Crafting"), FURNACE("Furnace");

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private String name;
    ItemVariables(String name) {
        this.name = name;
    }
    public String getName() { return name; }
}
