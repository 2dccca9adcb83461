/*
 * Base type for item attributes: a subclass turns command arguments into a stored attribute on an
 * item and builds a description from stored arguments.
 */
package me.cyvirel.moreitems.Item.Attributes;

import me.cyvirel.moreitems.Item.MoreItemsItem;

import org.bukkit.command.CommandSender;

public abstract class Attribute {
    public abstract void onCommand(CommandSender commandSender, MoreItemsItem moreItemsItem, String[] array);
    public abstract String getDescription(AttributeArray arguments);
}
