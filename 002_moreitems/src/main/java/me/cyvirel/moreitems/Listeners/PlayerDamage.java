/*
 * Applies plugin item effects when a player takes damage. The held item's Miscellaneous entries go
 * to the miscellaneous manager first. Each worn armour piece is then handled in the order boots,
 * leggings, chestplate, helmet: it gets the same checks, passes on its own entries, loses one
 * point of durability and adds its armour value. The summed armour value then lowers the event's
 * damage by that many percent.
 */
package me.cyvirel.moreitems.Listeners;

import java.util.ArrayList;
import java.util.List;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerDamage implements Listener {
    @EventHandler
    public void onPlayerDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }
        Player player = (Player) event.getEntity();

        ItemStack is = player.getItemInHand();

        ItemMeta itemMeta = is.getItemMeta();
        // The held item is handled first. Leaving it early still runs the armour step.
        held: if (itemMeta != null && itemMeta.hasLore()) {
            // The identifier is taken from the item itself. An item with lore but an unknown
            // identifier stops at the exists check.
            String itemName = MoreItemsItem.getIdentifierFromItem(is);
            ItemManager itemManager = new ItemManager(itemName);
            if (!itemManager.exists()) {
                break held;
            }
            if ((!itemManager.hasPermission(player)) || (!itemManager.hasLevel(player))) {
                player.sendMessage(ChatColor.RED + "You cannot use that item!");
                break held;
            }
            if (itemManager.getConfig()
                    .contains("MoreItems." + itemName + ".Miscellaneous")) {
                for (String string : itemManager.getConfig()
                        .getStringList("MoreItems." + itemName + ".Miscellaneous")) {
                    // Each entry is split on dashes and passed on as an array. What the parts mean
                    // is decided by the miscellaneous manager.
                    String[] array = string.split("-");

                    MoreItems.plugin.getMiscellaneousManager()
                            .playerDamaged(player, MoreItemsItem.castToMoreItem(is), event, array);
                }
            }
        }
        ItemStack boots = player.getInventory().getBoots();
        ItemStack leggings = player.getInventory().getLeggings();
        ItemStack chestplate = player.getInventory().getChestplate();
        ItemStack helmet = player.getInventory().getHelmet();

        ItemStack[] armorContents = {boots, leggings, chestplate, helmet};
        // Only nonzero armour values are collected. An empty list means no piece adds protection,
        // and the damage is left unchanged.
        List<Integer> armorPoints = new ArrayList<>();
        for (ItemStack itemStack : armorContents) {
            if ((itemStack == null)
                    || (itemStack.getItemMeta() == null)
                    || (!itemStack.getItemMeta().hasLore())) continue;
            String itemName = MoreItemsItem.getIdentifierFromItem(itemStack);
            ItemManager itemManager = new ItemManager(itemName);

            if (!itemManager.exists()) {
                continue;
            }
            if ((!itemManager.hasPermission(player)) || (!itemManager.hasLevel(player))) {
                player.sendMessage(ChatColor.RED + "You cannot use that item!");
                continue;
            }
            if (itemManager.getConfig()
                    .contains("MoreItems." + itemName + ".Miscellaneous")) {
                for (String string : itemManager.getConfig()
                        .getStringList("MoreItems." + itemName + ".Miscellaneous")) {
                    String[] array = string.split("-");

                    MoreItems.plugin.getMiscellaneousManager()
                            .playerDamaged(player, MoreItemsItem.castToMoreItem(itemStack), event, array);
                }
            }
            // Each usable piece loses one point of durability per damage event, before its armour
            // value is read.
            MoreItemsItem moreItemsItem = new MoreItemsItem(itemName);
            moreItemsItem.updateItemDurability(player, itemStack, 1);

            if (itemManager.getArmor() != 0) {
                armorPoints.add(itemManager.getArmor());
            }
        }
        if (armorPoints.isEmpty()) {
            return;
        }
        // Values are summed as an int, so pieces worth 10 and 15 give 25.
        int armor = 0;
        for (int arm : armorPoints) {
            armor += arm;
        }
        // Armor points reduce the damage by that many percent
        double damage = event.getDamage() - event.getDamage() * (armor / 100.0F);

        // With 8 damage and an armour total of 25, the new damage is 8 - 8 * 0.25 = 6. A total of
        // 100 gives 0.
        event.setDamage(damage);
        armorPoints.clear();
    }
}
