/*
 * String helpers for item text: hide puts a section sign before each character, translate strips
 * those signs back out, and colorize turns ampersand codes into chat formatting.
 */
package me.cyvirel.moreitems.Managers.Utils;

import java.util.regex.Pattern;

import org.bukkit.ChatColor;

public class Utils {

    /**
     * Converts a String to hidden lore
     * @param string the string to hide in the lore
     * @return hidden string
     */
    public static String hide(String string) {
        String hidden = "";
        // Each character gets its own prefix, so "ab" becomes "§a§b".
        for (char c : string.toCharArray())
            hidden += "§" + c;
        return hidden;
    }

    public static String translate(String string) {
        // Reverses hide, so "§a§b" gives "ab"; a real color code such as "§c" is left as the bare
        // letter "c".
        return string.replace("§","");
    }

    public static String colorize(String message){
        // An ampersand followed by a code letter becomes that chat code, so "&cHi" shows "Hi" in
        // red.
        return ChatColor.translateAlternateColorCodes('&', message)
                .replaceAll(Pattern.quote("&l"), ChatColor.BOLD + "")
                .replaceAll(Pattern.quote("&n"), ChatColor.UNDERLINE + "")
                .replaceAll(Pattern.quote("&m"), ChatColor.STRIKETHROUGH + "")
                .replaceAll(Pattern.quote("&o"), ChatColor.ITALIC + "")
                .replaceAll(Pattern.quote("&k"), ChatColor.MAGIC + "");
    }
}
