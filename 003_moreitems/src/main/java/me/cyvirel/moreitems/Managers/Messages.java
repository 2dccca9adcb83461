/*
 * Names each text template used for events and powers. Each constant's value is read from the
 * language config once, when the enum class is first initialised, through MoreItems.plugin's
 * language manager. That manager and its config must therefore exist before any constant is first
 * touched. Later edits to the file or a reload don't change the stored strings. A key found
 * neither in the file nor among the config's defaults yields a null description.
 */
package me.cyvirel.moreitems.Managers;

import me.cyvirel.moreitems.MoreItems;

public enum Messages {
    COOLDOWN(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("cooldown")),
    LEVEL(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("level")),
    LEFT(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("left")),
    RIGHT(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("right")),
    HOLD(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("hold")),
    DAMAGE(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("damage")),
    DAMAGED(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("damaged")),
    SNEAK(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("sneak")),
    KILLED(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("killed")),
    /**
     * Keys are case-sensitive: BLOCKBREAK reads "blockBreak", ATTACKSPEED "attackSpeed" and
     * ATTACKRANGE "attackRange".
     */
    BLOCKBREAK(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("blockBreak")),
    ARROW(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("arrow")),
    COMMAND(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("command")),
    CONSUME(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("consume")),
    FIRE(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("fire")),
    FIREBALL(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("fireball")),
    KNOCKBACK(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("knockback")),
    LIGHTNING(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("lightning")),
    POTIONEFFECT(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("potioneffect")),
    TELEPORT(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("teleport")),
    THROW(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("throw")),
    BACKSTAB(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("backstab")),
    ATTACKSPEED(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("attackSpeed")),
    ATTACKRANGE(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("attackRange")),
    SOULBOUND(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("soulbound")),
    DODGE(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("dodge")),
    TNT(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("tnt")),
    UNBREAKABLE(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("unbreakable")),
    /**
     * From IMMUNE on, no key is registered by setDefaults, so the text comes only from
     * language.yml itself or from the bundled defaults that reload sets.
     */
    IMMUNE(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("immune")),
    ARROWLAND(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("arrowland")),
    /**
     * The Consume power's text; CONSUME is the consume event's name.
     */
    CONSUMEPOWER(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("consumepower")),
    DURABILITYCOST(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("durabilitycost")),
    HEAL(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("heal")),
    POTIONEFFECTSELF(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("potioneffectself")),
    POTIONEFFECTTARGET(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("potioneffecttarget")),
    /**
     * The camel-case keys "miscellaneousTitle" and "miscellaneousPrefix" must match the file
     * exactly.
     */
    MISCELLANEOUSTITLE(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("miscellaneousTitle")),
    MISCELLANEOUSPREFIX(MoreItems.plugin.getLanguageConfigManager().getLanguageConfig().getString("miscellaneousPrefix")),
    ;

    /**
     * Stores the template as read, with '&' colour codes and %placeholders% still unreplaced; it
     * may be null.
     */
    private String description;

    /**
     * Runs once per constant during class initialisation, so the lookup inside each constant's
     * argument happens only then.
     */
    Messages(String description) {
        this.description = description;
    }

    /**
     * Returns the raw template; LanguageConfigManager.getMessage is the path that translates the
     * colour codes and handles null.
     */
    public String getDescription(){
        return this.description;
    }
}
