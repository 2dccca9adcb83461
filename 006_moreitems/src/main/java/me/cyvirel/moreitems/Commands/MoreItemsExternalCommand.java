/*
 * Declares an empty public class with no members or behaviour of its own.
 */
package me.cyvirel.moreitems.Commands;

public class MoreItemsExternalCommand {
}
