/*
 * Lists item properties, each bound to a fixed string key; the keys differ in case and wording
 * from the constant names.
 */
package me.cyvirel.moreitems.Managers;

public enum ItemVariables {
    NAME("Name"),
    IDENTIFIER("item_identifier"),
    ITEM_FLAGS("ItemFlags"),
    MATERIAL("Material"),
    DURABILITY("Durability"),
    DROPS("Drops"),
    POWERS("Powers"),
    ARMOR("Armor"),
    ATTACK_SPEED("attackSpeed"),
    MINDAMAGE("minDamage"),
    MAXDAMAGE("maxDamage"),
    ENCHANTS("Enchants"),
    LORE("Lore"),
    LEVEL("requiredLevel"),
    RECIPE("Recipe");

    private String name;

    private ItemVariables(String name) {
        this.name = name;
    }

    /**
     * Returns the stored key, e.g. LEVEL gives "requiredLevel".
     */
    public String getName() {
        return name;
    }
}
