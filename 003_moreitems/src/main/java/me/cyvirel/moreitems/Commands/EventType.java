/*
 * Lists the kinds of item trigger and gives each one a display name taken from the language
 * configuration.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Managers.Messages;

public enum EventType {

    /**
     * Each name is read once, when the enum class is first loaded. The language config manager
     * must therefore be available by then, and later reloads of it do not change these names.
     */
    LEFT(Main.getLanguageConfigManager().getMessage(Messages.LEFT)),
    RIGHT(Main.getLanguageConfigManager().getMessage(Messages.RIGHT)),
    HOLD(Main.getLanguageConfigManager().getMessage(Messages.HOLD)),
    DAMAGE(Main.getLanguageConfigManager().getMessage(Messages.DAMAGE)),
    DAMAGED(Main.getLanguageConfigManager().getMessage(Messages.DAMAGED)),
    SNEAK(Main.getLanguageConfigManager().getMessage(Messages.SNEAK)),
    BLOCKBREAK(Main.getLanguageConfigManager().getMessage(Messages.BLOCKBREAK)),
    KILLED(Main.getLanguageConfigManager().getMessage(Messages.KILLED));

    private String name;

    EventType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
