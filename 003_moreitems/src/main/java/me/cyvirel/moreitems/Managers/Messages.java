package me.cyvirel.moreitems.Managers;

import me.cyvirel.moreitems.Main;

/**
 * Each constant reads its text once, when the enum class first loads. Later edits or reloads do
 * not change these strings. The language manager and its defaults must be ready before any
 * constant is used.
 */
public enum Messages {
    COOLDOWN(Main.getLanguageConfigManager().getLanguageConfig().getString("cooldown")),
    LEVEL(Main.getLanguageConfigManager().getLanguageConfig().getString("level")),
    LEFT(Main.getLanguageConfigManager().getLanguageConfig().getString("left")),
    RIGHT(Main.getLanguageConfigManager().getLanguageConfig().getString("right")),
    HOLD(Main.getLanguageConfigManager().getLanguageConfig().getString("hold")),
    DAMAGE(Main.getLanguageConfigManager().getLanguageConfig().getString("damage")),
    DAMAGED(Main.getLanguageConfigManager().getLanguageConfig().getString("damaged")),
    SNEAK(Main.getLanguageConfigManager().getLanguageConfig().getString("sneak")),
    KILLED(Main.getLanguageConfigManager().getLanguageConfig().getString("killed")),
    /**
     * Constant names are upper case, but the keys keep their own case; BLOCKBREAK reads
     * "blockBreak".
     */
    BLOCKBREAK(Main.getLanguageConfigManager().getLanguageConfig().getString("blockBreak")),
    ARROW(Main.getLanguageConfigManager().getLanguageConfig().getString("arrow")),
    COMMAND(Main.getLanguageConfigManager().getLanguageConfig().getString("command")),
    CONSUME(Main.getLanguageConfigManager().getLanguageConfig().getString("consume")),
    FIRE(Main.getLanguageConfigManager().getLanguageConfig().getString("fire")),
    FIREBALL(Main.getLanguageConfigManager().getLanguageConfig().getString("fireball")),
    KNOCKBACK(Main.getLanguageConfigManager().getLanguageConfig().getString("knockback")),
    LIGHTNING(Main.getLanguageConfigManager().getLanguageConfig().getString("lightning")),
    POTIONEFFECT(Main.getLanguageConfigManager().getLanguageConfig().getString("potioneffect")),
    TELEPORT(Main.getLanguageConfigManager().getLanguageConfig().getString("teleport")),
    THROW(Main.getLanguageConfigManager().getLanguageConfig().getString("throw")),
    BACKSTAB(Main.getLanguageConfigManager().getLanguageConfig().getString("backstab")),
    ATTACKSPEED(Main.getLanguageConfigManager().getLanguageConfig().getString("attackSpeed")),
    ATTACKRANGE(Main.getLanguageConfigManager().getLanguageConfig().getString("attackRange")),
    SOULBOUND(Main.getLanguageConfigManager().getLanguageConfig().getString("soulbound")),
    DODGE(Main.getLanguageConfigManager().getLanguageConfig().getString("dodge")),
    TNT(Main.getLanguageConfigManager().getLanguageConfig().getString("tnt")),
    UNBREAKABLE(Main.getLanguageConfigManager().getLanguageConfig().getString("unbreakable")),
    ;

    private String description;

    Messages(String description) {
        this.description = description;
    }

    /**
     * Null when the key was absent at class load.
     */
    public String getDescription(){
        return this.description;
    }
}
