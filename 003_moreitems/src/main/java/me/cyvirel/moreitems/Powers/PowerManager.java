/*
 * Keeps a shared static list of power objects and stores power definitions as strings in an item's
 * config under MoreItems.<item>.Powers. Each entry joins these parts with dashes: the power's
 * class simple name, the event type, the usage values and, from addPowerWithCooldown, a trailing
 * cooldown. Readers split on "-", so the name is at [0], the event at [1] and usage values start
 * at [2]. getPower maps the name back to an instance in the list, and every write ends with
 * ItemManager.updateItemForPlayers.
 */
package me.cyvirel.moreitems.Powers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.cyvirel.moreitems.Commands.EventType;
import me.cyvirel.moreitems.Managers.ItemManage.ItemConfigManager;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PowerManager {

    /**
     * getPower returns the first instance whose simple name matches, so a registered power whose
     * simple name equals a built-in one is never found by name.
     */
    public static ArrayList<Power> powers = new ArrayList<Power>();
    static EventType eventType;

    public PowerManager() {
        powers.add(new PotionEffect());
        powers.add(new Command());
        powers.add(new Teleport());
        powers.add(new Fire());
        powers.add(new Arrow());
        powers.add(new Fireball());
        powers.add(new Lightning());
        powers.add(new Throw());
        powers.add(new Consume());
        powers.add(new Knockback());
        powers.add(new TnT());
    }


    public static void registerPower(Power power) {
        powers.add(power);
        System.out.println("[MoreItems] Registered custom power called: " + power.getClass().getSimpleName());
        return;
    }


    /**
     * Appends one entry without a cooldown; for example, Teleport with usage {"20"} on an event
     * whose toString is X stores "Teleport-X-20". An item with no Powers key gets a new
     * one-element list. Otherwise the existing list is read, extended and written back, so earlier
     * entries are kept and an identical entry is added again rather than merged. An unknown item
     * gets an error message and nothing is saved.
     */
    public static void addPower(CommandSender sender, String itemIdentifier, EventType eventType, String power, String... usage) {
        ItemManager itemManager = new ItemManager(itemIdentifier);
        if (!itemManager.itemExists(itemIdentifier)) {
            sender.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemManager.getConfig().contains("MoreItems." + itemIdentifier + ".Powers")) {
            List<String> powers = new ArrayList<String>();
            powers.add(power + "-" + eventType.toString() + "-" + converUsagesToString(usage));
            itemManager.getConfig().set("MoreItems." + itemIdentifier + ".Powers", powers);
            itemManager.saveConfig();
            powers.clear();
        } else {
            List<String> powers = itemManager.getConfig().getStringList("MoreItems." + itemIdentifier + ".Powers");
            powers.add(power + "-" + eventType.toString() + "-" + converUsagesToString(usage));
            itemManager.getConfig().set("MoreItems." + itemIdentifier + ".Powers", powers);
            itemManager.saveConfig();
        }
        ItemManager.updateItemForPlayers();
        return;
    }

    /**
     * Follows the same flow as addPower, but the cooldown becomes the last dash segment; for
     * example, velocity 10, damage 4 and cooldown 3 store "Throw-X-10-4-3".
     */
    public static void addPowerWithCooldown(CommandSender player, String itemIdentifier, EventType eventType, String power, int cooldown, String... usage) {
        ItemManager itemManager = new ItemManager(itemIdentifier);
        if (!itemManager.itemExists(itemIdentifier)) {
            player.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }
        if (!itemManager.getConfig().contains("MoreItems." + itemIdentifier + ".Powers")) {
            List<String> powers = new ArrayList<String>();
            powers.add(power + "-" + eventType.toString() + "-" + converUsagesToString(usage) + "-" + cooldown);
            itemManager.getConfig().set("MoreItems." + itemIdentifier + ".Powers", powers);
            itemManager.saveConfig();
            powers.clear();
        } else {
            List<String> powers = itemManager.getConfig().getStringList("MoreItems." + itemIdentifier + ".Powers");
            powers.add(power + "-" + eventType.toString() + "-" + converUsagesToString(usage) + "-" + cooldown);
            itemManager.getConfig().set("MoreItems." + itemIdentifier + ".Powers", powers);
            itemManager.saveConfig();
        }
        ItemManager.updateItemForPlayers();
        return;
    }


    /**
     * Builds a flat list that holds the name and event segments of every entry. When an entry's
     * power is the very instance passed in, it also adds the first getArgs().length segments from
     * index 0; identity works because getPower hands out objects from the shared list. Returns
     * null, after telling the player, when the item or its Powers key is missing.
     */
    public static List<String> getPowerFromItem(Player player, String itemIdentifier, Power power) {
        ItemManager itemManager = new ItemManager(itemIdentifier);
        if (!itemManager.itemExists(itemIdentifier)) {
            player.sendMessage("Item does not exist");
            return null;
        }
        if (!itemManager.getConfig().contains("MoreItems." + itemIdentifier + ".Powers")) {
            player.sendMessage("Item has no powers");
            return null;
        }
        List<String> powerFromItem = new ArrayList<>();
        List<String> powersConfig = itemManager.getConfig().getStringList("MoreItems." + itemIdentifier + ".Powers");
        player.sendMessage("getPowerFromItem activated");
        for (String pw : powersConfig) {
            player.sendMessage(pw);
            String[] array = pw.split("-");
            Power configPower = getPower(array[0]);
            powerFromItem.add(array[0]);
            powerFromItem.add(array[1]);
            if (power == configPower) {
                for (int x = 0; x < power.getArgs().length; x++) {
                    player.sendMessage(array[x]);
                    powerFromItem.add(array[x]);
                }
            }
        }
        return powerFromItem;
    }

    /**
     * Returns the top-level keys under MoreItems in the items config, one per defined item.
     */
    public static Set<String> getAllItems() {
        return new ItemConfigManager().getItemsConfig().getConfigurationSection("MoreItems").getKeys(false);
    }

    public void checkIfPlayerHasPower(Player player, EventType eventType) {
        ItemStack itemStack = player.getItemInHand();
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta != null && itemMeta.hasLore()) {
            String itemName = itemMeta.getLore().get(itemMeta.getLore().size() - 1).replaceAll("\ufffd", "");
            ItemManager itemManager = new ItemManager(itemName);
            if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
                player.sendMessage(ChatColor.RED + "You cannot use that item!");
                return;
            }
            if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
                for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
                    String[] array = string.split("-");
                    // Only entries whose event segment matches the given event's name, ignoring
                    // case, go on to the power lookup.
                    if (!array[1].equalsIgnoreCase(eventType.getName())) {
                        continue;
                    }
                    for (Power power : powers) {
                        if (array[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
                        }
                    }
                }
            }
        }
    }


    /**
     * Matches class simple names ignoring case and returns null when no power has that name.
     */
    public static Power getPower(String name) {
        for (Power pwr : powers) {
            if (pwr.getClass().getSimpleName().equalsIgnoreCase(name)) {
                return pwr;
            }
        }

        return null;
    }


    /**
     * Adds a dash after each value and then cuts at the last dash; for example, {"10","4"} becomes
     * "10-4-" and then "10-4".
     */
    private static String converUsagesToString(String[] args) {
        String fin = "";

        for (String arg : args) {
            fin = fin + arg + "-";
        }

        return fin.substring(0, fin.lastIndexOf("-"));
    }
}
