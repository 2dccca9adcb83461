/*
 * Applies custom-item effects when a player breaks a block, through two handlers on the same
 * event. onBlockDamage looks up the held item, then the four armor pieces, then RPGInventory
 * passive and active items, each by an identifier taken from the item's lore. For each known item
 * the player may use, it forwards Powers entries whose trigger is blockBreak; for held and armor
 * items it also forwards Miscellaneous entries. onBlockBreak walks the plugin's block-drop list
 * and may drop configured items at the broken block. Config entries are dash-separated strings
 * read under MoreItems.<identifier>.
 */
package me.cyvirel.moreitems.Listeners;

import java.util.List;
import java.util.Random;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsMaterial;
import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Powers.Power;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.endlesscode.rpginventory.api.InventoryAPI;

public class BlockEvents implements Listener {

    /**
     * Without ignoreCancelled, Bukkit still delivers this event here after another listener has
     * cancelled it, unlike onBlockBreak below.
     */
    @EventHandler
    public void onBlockDamage(BlockBreakEvent event){

        Player player = event.getPlayer();
        ItemStack item =player.getItemInHand();
        ItemMeta itemMeta = item.getItemMeta();

        // A held stack without meta or lore skips straight to the armor checks.
        held: if (itemMeta == null ) {
        } else if (!itemMeta.hasLore()) {
        } else {

            // The identifier is the last lore line with every § removed, so a line §aSword becomes
            // aSword. RPGInventory items use getIdentifierFromItem instead.
            String itemName = item.getItemMeta().getLore().get(item.getItemMeta().getLore().size()-1).replace("§","");

            ItemManager itemManager = new ItemManager(itemName);
            // Leaving here skips only the held item, so the armor pieces are still checked. The
            // same applies to the permission or level failure below.
            if (!itemManager.exists()) break held;

            if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
                player.sendMessage(ChatColor.RED + "You cannot use that item!");
                break held;
            }

            // Miscellaneous entries, unlike Powers, are not filtered by trigger here; each is
            // split on dashes and handed over with the block and the held item.
            if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {

                for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {

                    String[] listitem = string.split("-");

                    MoreItems.plugin.getMiscellaneousManager().blockBreak(player, event.getBlock(), MoreItemsItem.castToMoreItem(item), listitem);

                }

            }

            if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {

                // A Powers entry reads name-trigger-arguments; for example, Name-blockBreak-5
                // splits into three parts. Part 1 is compared with the trigger, ignoring case, and
                // the whole array goes to the power.
                for(String string : itemManager.getConfig().getStringList("MoreItems."+itemName+".Powers")) {

                    String[] listitem = string.split("-");

                    if (!listitem[1].equalsIgnoreCase("blockBreak"))continue;

                    // Part 0 is matched, ignoring case, against the simple class name of every
                    // registered power, and each match fires.
                    for (Power power : MoreItems.plugin.getPowerManager().powers) {

                        if (listitem[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
                            power.powerEffectBlockBreak(player, event.getBlock(), listitem);
                        }

                    }

                }

            }

        }

        // An empty armor slot may come back as null, which the loop below skips.
        ItemStack boots = player.getInventory().getBoots();
        ItemStack leggings = player.getInventory().getLeggings();
        ItemStack chestplate = player.getInventory().getChestplate();
        ItemStack helmet = player.getInventory().getHelmet();

        // Armor is checked in this order. A piece that is unknown or not permitted is skipped,
        // and the pieces after it are still checked.
        ItemStack[] itemArray = {boots, leggings, chestplate, helmet};

        for (ItemStack it : itemArray) {
            if (it == null || it.getItemMeta() == null ) {
            } else {

                if (it.getItemMeta().hasLore()) {

                    String itemName = it.getItemMeta().getLore().get(it.getItemMeta().getLore().size() - 1).replace("§", "");

                    ItemManager itemManager = new ItemManager(itemName);
                    if (!itemManager.exists()) continue;

                    if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
                        player.sendMessage(ChatColor.RED + "You cannot use that item!");
                        continue;
                    }

                    if (itemManager.getConfig().contains("MoreItems." + itemName + ".Miscellaneous")) {

                        for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Miscellaneous")) {

                            String[] listitem = string.split("-");

                            // castToMoreItem receives the armor piece here, not the held item.
                            MoreItems.plugin.getMiscellaneousManager().blockBreak(player, event.getBlock(), MoreItemsItem.castToMoreItem(it), listitem);

                        }

                    }

                    if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {

                        for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {

                            String[] listitem = string.split("-");

                            if (!listitem[1].equalsIgnoreCase("blockBreak"))continue;

                            for (Power power : MoreItems.plugin.getPowerManager().powers) {

                                if (listitem[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
                                    power.powerEffectBlockBreak(player, event.getBlock(), listitem);
                                }

                            }

                        }

                    }

                }
            }
        }

        // Runs the RPGInventory powers once per break.
        RPGInventorySlots(player, event.getBlock());
    }

    /**
     * Fires blockBreak powers from RPGInventory passive and active items. Does nothing unless that
     * integration is enabled. A slot item goes through the same exists, permission and level
     * checks as a held item.
     */
    public void RPGInventorySlots(Player player, Block block){

        // When the integration is off, the InventoryAPI calls below are never reached.
        if (!MoreItems.plugin.isRpgInventoryEnabled())return;

        // Passive items are processed before active ones. Only Powers are read for these slots,
        // not Miscellaneous entries.
        List<ItemStack> passiveItems = InventoryAPI.getPassiveItems(player);
        List<ItemStack> activeItems = InventoryAPI.getActiveItems(player);

        for (ItemStack item : passiveItems) {

            if (item == null || item.getItemMeta() == null ) {
            } else {

                if (item.getItemMeta().hasLore()) {

                    String itemName = MoreItemsItem.getIdentifierFromItem(item);

                    ItemManager itemManager = new ItemManager(itemName);

                    if (!itemManager.exists()) continue;

                    if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
                        player.sendMessage(ChatColor.RED + "You cannot use that item!");
                        continue;
                    }

                    if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {

                        for(String string : itemManager.getConfig().getStringList("MoreItems."+itemName+".Powers")) {

                            String[] listitem = string.split("-");

                            // The lowercase spelling matches the same entries as blockBreak,
                            // because the comparison ignores case.
                            if (!listitem[1].equalsIgnoreCase("blockbreak"))continue;

                            for (Power power : MoreItems.plugin.getPowerManager().powers) {

                                if (listitem[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
                                    power.powerEffectBlockBreak(player, block, listitem);
                                }

                            }

                        }

                    }


                }

            }

        }

        // Active items go through the same steps as the passive items above.
        for (ItemStack item : activeItems) {

            if (item == null || item.getItemMeta() == null ) {
            } else {

                if (item.getItemMeta().hasLore()) {

                    String itemName = MoreItemsItem.getIdentifierFromItem(item);

                    ItemManager itemManager = new ItemManager(itemName);

                    if (!itemManager.exists()) continue;

                    if (!itemManager.hasPermission(player) || !itemManager.hasLevel(player)) {
                        player.sendMessage(ChatColor.RED + "You cannot use that item!");
                        continue;
                    }

                    if (itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")) {

                        for (String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")) {

                            String[] listitem = string.split("-");

                            if (!listitem[1].equalsIgnoreCase("blockbreak"))continue;

                            for (Power power : MoreItems.plugin.getPowerManager().powers) {

                                if (listitem[0].equalsIgnoreCase(power.getClass().getSimpleName())) {
                                    power.powerEffectBlockBreak(player, block, listitem);
                                }

                            }

                        }

                    }


                }

            }

        }

    }

    /**
     * ignoreCancelled skips breaks that another listener has already cancelled, so those breaks
     * produce no drops.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event){

        // With no drop list, the handler returns at once.
        if (MoreItems.plugin.getBlockDropList() == null)return;

        // Each key is an item identifier. Every key and every entry rolls independently, so one
        // block can drop several items.
        for (String key : MoreItems.plugin.getBlockDropList()) {

            ItemManager itemManager = new ItemManager(key);

            if (!itemManager.exists()) {
            } else if (!itemManager.getConfig().contains("MoreItems." + key + ".BlockDrops")) {
            } else {

                for (String listString : itemManager.getConfig().getStringList("MoreItems." + key + ".BlockDrops")) {

                    // An entry reads MATERIAL-chance, for example STONE-25: part 0 is parsed as a
                    // material, and part 1 as a percent chance.
                    String[] list = listString.split("-");

                    MoreItemsMaterial moreItemsMaterial = MoreItemsMaterial.toMoreItemsMaterial(list[0]);

                    // Any of these skips only this entry, so later entries and keys are still
                    // checked: a bad or non-block material, or a missing or non-integer chance.
                    if (moreItemsMaterial == null || moreItemsMaterial.getMaterial() == null) continue;

                    if (!moreItemsMaterial.getMaterial().isBlock()) continue;

                    int chance;
                    try {
                        chance = Integer.parseInt(list[1]);
                    } catch (Exception e) {
                        continue;
                    }

                    // Only the block type is compared with the entry's material; its data value is
                    // not checked.
                    if (event.getBlock().getType() == moreItemsMaterial.getMaterial()) {

                        Random rand = new Random();
                        // number is uniform in 1-100, and the item drops when number > 100 -
                        // chance. With chance 25, the values 76 through 100 pass, which is 25 in
                        // 100. Chance 0 never drops, and chance 100 or more always drops.
                        int number = rand.nextInt(100) + 1;

                        if (!(number > 100 - chance))continue;

                        // setupItem prepares the stack before getItemStack, as in FurnaceManager.
                        // Each successful roll drops one stack at the block's location.
                        itemManager.setupItem();
                        event.getBlock().getWorld().dropItem(event.getBlock().getLocation(), itemManager.getItemStack());

                    }
                }
            }
        }
    }
}
