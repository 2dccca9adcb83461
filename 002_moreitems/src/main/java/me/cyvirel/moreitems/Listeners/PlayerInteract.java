/*
 * Fires click effects from plugin items whenever a player interacts. Three sources are handled in
 * order: the held item, the four worn armour pieces, then the RPGInventory passive and active
 * slots when that plugin is enabled. For the held item and armour, each Miscellaneous entry goes
 * to the miscellaneous manager. Each Powers entry whose left or right trigger matches the click
 * calls every registered power whose class simple name equals the entry's first part. Slot items
 * run only their Powers entries. Every source first checks that the identifier exists and that the
 * player has the item's permission and level.
 */
package me.cyvirel.moreitems.Listeners;

import java.util.List;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Powers.Power;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.endlesscode.rpginventory.api.InventoryAPI;

public class PlayerInteract implements Listener {
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        // The held stack is read from the player rather than from the event.
        ItemStack itemStack = e.getPlayer().getItemInHand();
        ItemMeta itemMeta = itemStack.getItemMeta();
        // The labelled block lets break leave only the held-item part. An item without meta or
        // lore never enters it.
        held: if (itemMeta != null && itemMeta.hasLore()) {
            String itemName = MoreItemsItem.getIdentifierFromItem(itemStack);

            ItemManager itemManager = new ItemManager(itemName);
            // An unknown identifier, or missing permission or level on the held item, skips only
            // the held item. Armour and slot effects still run.
            if (!itemManager.exists()) {
                break held;
            }
            if ((!itemManager.hasPermission(player)) || (!itemManager.hasLevel(player))) {
                player.sendMessage(ChatColor.RED + "You cannot use that item!");
                break held;
            }

            // Miscellaneous entries are passed on for every interaction, whatever the click,
            // before any power fires.
            if (itemManager.getConfig()
                    .contains("MoreItems." + itemName + ".Miscellaneous")) {
                for (String string : itemManager.getConfig()
                        .getStringList("MoreItems." + itemName + ".Miscellaneous")) {
                    // Each entry is split on dashes and passed whole to the manager, together with
                    // the event and the item cast back to a plugin item.
                    String[] array = string.split("-");

                    MoreItems.plugin.getMiscellaneousManager()
                            .interact(player, MoreItemsItem.castToMoreItem(itemStack), e, array);
                }
            }
            // Powers are read only after all Miscellaneous entries have been passed on.
            if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
                for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
                    // For "X-left", a LEFT_CLICK_AIR passes all three parts of the test below,
                    // while a RIGHT_CLICK_BLOCK fails the second part. A trigger such as "consume"
                    // fails the first part and never fires here. An action that is none of the
                    // four click kinds, such as PHYSICAL, matches neither trigger.
                    String[] array = string.split("-");

                    // Only fire powers whose trigger (left/right) matches the click
                    if (((array[1].equalsIgnoreCase("right")) || (array[1].equalsIgnoreCase("left"))) && ((!array[1]
                            .equalsIgnoreCase("left")) || (e.getAction() == Action.LEFT_CLICK_BLOCK) ||
                            (e.getAction() == Action.LEFT_CLICK_AIR)) && ((!array[1].equalsIgnoreCase("right")) ||
                            (e.getAction() == Action.RIGHT_CLICK_BLOCK) ||
                            (e.getAction() == Action.RIGHT_CLICK_AIR))) {
                        for (Power power : MoreItems.plugin.getPowerManager().powers) {
                            if (array[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
                                // Every registered power with a matching simple name fires, so
                                // powers sharing a name each run once per entry.
                                power.powerEffectInteract(e.getPlayer(), e, array);
                            }
                        }
                    }
                }
            }
        }
        // Armour is read in the order boots, leggings, chestplate, helmet, and each piece's
        // effects run in that order.
        ItemStack boots = player.getInventory().getBoots();
        ItemStack leggings = player.getInventory().getLeggings();
        ItemStack chestplate = player.getInventory().getChestplate();
        ItemStack helmet = player.getInventory().getHelmet();

        ItemStack[] armorContents = {boots, leggings, chestplate, helmet};
        // Empty slots and pieces without meta or lore are skipped before any lookup.
        for (ItemStack armorStack : armorContents) {
            if ((armorStack == null)
                    || (armorStack.getItemMeta() == null)
                    || (!armorStack.getItemMeta().hasLore())) continue;
            String itemName = MoreItemsItem.getIdentifierFromItem(armorStack);
            ItemManager itemManager = new ItemManager(itemName);
            // An armour piece with an unknown identifier is skipped without a message.
            if (!itemManager.exists()) {
                continue;
            }
            // An unusable armour piece is skipped, so later pieces still count.
            if ((!itemManager.hasPermission(player)) || (!itemManager.hasLevel(player))) {
                player.sendMessage(ChatColor.RED + "You cannot use that item!");
                continue;
            }

            // Armour pieces get the same Miscellaneous and Powers handling as the held item, with
            // the armour stack passed to the manager.
            if (itemManager.getConfig()
                    .contains("MoreItems." + itemName + ".Miscellaneous")) {
                for (String string : itemManager.getConfig()
                        .getStringList("MoreItems." + itemName + ".Miscellaneous")) {
                    String[] array = string.split("-");

                    MoreItems.plugin.getMiscellaneousManager()
                            .interact(player, MoreItemsItem.castToMoreItem(armorStack), e, array);
                }
            }
            if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
                for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
                    String[] array = string.split("-");

                    // Same trigger test as for the held item: left entries need a left click and
                    // right entries need a right click.
                    if (((array[1].equalsIgnoreCase("right")) || (array[1].equalsIgnoreCase("left"))) && ((!array[1]
                            .equalsIgnoreCase("left")) || (e.getAction() == Action.LEFT_CLICK_BLOCK) ||
                            (e.getAction() == Action.LEFT_CLICK_AIR)) && ((!array[1].equalsIgnoreCase("right")) ||
                            (e.getAction() == Action.RIGHT_CLICK_BLOCK) ||
                            (e.getAction() == Action.RIGHT_CLICK_AIR))) {
                        for (Power power : MoreItems.plugin.getPowerManager().powers) {
                            if (array[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
                                power.powerEffectInteract(e.getPlayer(), e, array);
                            }
                        }
                    }
                }
            }
        }

        // Slot powers fire once per click, after the held item and the armour.
        RPGInventorySlots(player, e);
    }

    /**
     * Fires click powers of items in the player's RPGInventory passive and active slots. It
     * returns at once when RPGInventory is not enabled. A slot item goes through the same
     * exists, permission and level checks as a held item.
     */
    public void RPGInventorySlots(Player player, PlayerInteractEvent e) {
        if (!MoreItems.plugin.isRpgInventoryEnabled()) {
            return;
        }
        // Both slot lists are fetched up front, and passive slots are processed before active
        // ones.
        List<ItemStack> passiveItems = InventoryAPI.getPassiveItems(player);
        List<ItemStack> activeItems = InventoryAPI.getActiveItems(player);
        for (ItemStack passiveItem : passiveItems) {
            if ((passiveItem == null) || (passiveItem.getItemMeta() == null)
                    || (!passiveItem.getItemMeta().hasLore())) {
                continue;
            }
            String itemName = MoreItemsItem.getIdentifierFromItem(passiveItem);
            ItemManager itemManager = new ItemManager(itemName);
            if (!itemManager.exists()) {
                continue;
            }
            // Each slot item that fails the check sends its own message, so one click can send
            // several.
            if ((!itemManager.hasPermission(player)) || (!itemManager.hasLevel(player))) {
                player.sendMessage(ChatColor.RED + "You cannot use that item!");
                continue;
            }
            // Slot items skip Miscellaneous entries and run only their Powers entries.
            if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
                for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
                    // For "X-right-5" with a RIGHT_CLICK_BLOCK, array is [X, right, 5], and each
                    // power named X gets that whole array.
                    String[] array = string.split("-");

                    // Here the name test and the trigger test sit in one condition checked once
                    // per registered power. The result is the same as in the held-item loops.
                    for (Power power : MoreItems.plugin.getPowerManager().powers) {
                        if ((array[0].equalsIgnoreCase(power.getClass().getSimpleName())) &&
                                (((array[1].equalsIgnoreCase("right")) || (array[1].equalsIgnoreCase("left"))) && (
                                        (!array[1].equalsIgnoreCase("left")) || (e.getAction() == Action.LEFT_CLICK_BLOCK) ||
                                                (e.getAction() == Action.LEFT_CLICK_AIR)) && (
                                        (!array[1].equalsIgnoreCase("right")) || (e.getAction() == Action.RIGHT_CLICK_BLOCK) ||
                                                (e.getAction() == Action.RIGHT_CLICK_AIR)))) {
                            // Slot powers receive the player argument rather than the player taken
                            // from the event.
                            power.powerEffectInteract(player, e, array);
                        }
                    }
                }
            }
        }

        // Active slots repeat the passive-slot steps, with the same checks and the same trigger
        // test.
        for (ItemStack activeItem : activeItems) {
            if ((activeItem == null)
                    || (activeItem.getItemMeta() == null)
                    || (!activeItem.getItemMeta().hasLore())) {
                continue;
            }
            String itemName = MoreItemsItem.getIdentifierFromItem(activeItem);
            // A new ItemManager is built for each item, so each slot reads its own item's
            // configuration.
            ItemManager itemManager = new ItemManager(itemName);
            if (!itemManager.exists()) {
                continue;
            }
            if ((!itemManager.hasPermission(player)) || (!itemManager.hasLevel(player))) {
                player.sendMessage(ChatColor.RED + "You cannot use that item!");
                continue;
            }
            if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {
                for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {
                    String[] array = string.split("-");

                    // A power fires only when its simple name matches ignoring case and the
                    // trigger matches the click.
                    for (Power power : MoreItems.plugin.getPowerManager().powers) {
                        if ((array[0].equalsIgnoreCase(power.getClass().getSimpleName())) &&
                                (((array[1].equalsIgnoreCase("right")) || (array[1].equalsIgnoreCase("left"))) && (
                                        (!array[1].equalsIgnoreCase("left")) || (e.getAction() == Action.LEFT_CLICK_BLOCK) ||
                                                (e.getAction() == Action.LEFT_CLICK_AIR)) && (
                                        (!array[1].equalsIgnoreCase("right")) || (e.getAction() == Action.RIGHT_CLICK_BLOCK) ||
                                                (e.getAction() == Action.RIGHT_CLICK_AIR)))) {
                            power.powerEffectInteract(player, e, array);
                        }
                    }
                }
            }
        }
    }
}
