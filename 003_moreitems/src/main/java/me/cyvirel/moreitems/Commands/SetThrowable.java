/*
 * Declares an empty class with no fields, methods or behavior.
 */
package me.cyvirel.moreitems.Commands;

public class SetThrowable {
}
