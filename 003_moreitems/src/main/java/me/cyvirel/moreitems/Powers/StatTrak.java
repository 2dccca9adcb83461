/*
 * Declares an empty public class that holds no state or behavior.
 */
package me.cyvirel.moreitems.Powers;

public class StatTrak {
}
