/*
 * Lists the triggers a power can respond to. Each constant stores a display phrase fetched from
 * the language config when the enum is first loaded. The plugin and its language manager must
 * therefore exist before EventType is first touched. Later language reloads don't change the
 * stored phrases.
 */
package me.cyvirel.moreitems.Managers;

import me.cyvirel.moreitems.MoreItems;

/**
 * Events Used with the use of Powers
 *
 */
public enum EventType {
	LEFT(MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.LEFT)),
	RIGHT(MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.RIGHT)),
	HOLD(MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.HOLD)),
	DAMAGE(MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.DAMAGE)),
	DAMAGED(MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.DAMAGED)),
	SNEAK(MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.SNEAK)),
	BLOCKBREAK(MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.BLOCKBREAK)),
	KILLED(MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.KILLED)),
	ARROWLAND(MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.ARROWLAND)), 
	CONSUME(MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.CONSUME));
	
	/**
	 * Holds the translated phrase fixed at enum initialization.
	 */
	private String name;
	
	EventType(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
