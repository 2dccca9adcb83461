package me.cyvirel.moreitems.Managers.ItemManage;

/**
 * Each constant maps to the YAML key under MoreItems.<identifier>. Keys are case-sensitive and
 * their casing is mixed, so always look them up through getName().
 */
public enum ItemVariables {
	/**
	 * The variables under the item in the YML file
	 */
	NAME("Name"), IDENTIFIER("item_identifier"), ITEM_FLAGS("ItemFlags"), MATERIAL(
			"Material"), DURABILITY("Unbreakable"), DROPS("Drops"), POWERS("Powers"), ARMOR("Armor"), ATTACK_SPEED(
					"attackSpeed"), MINDAMAGE("minDamage"), MAXDAMAGE("maxDamage"), ENCHANTS("Enchants"), LORE(
							"Lore"), LEVEL("requiredLevel"), RECIPE("Recipe");

	private String name;

	private ItemVariables(String name) {
		this.name = name;
	}

	/**
	 * Get the variable's name
	 * 
	 * @return variable name
	 */
	public String getName() {
		return name;
	}
}
