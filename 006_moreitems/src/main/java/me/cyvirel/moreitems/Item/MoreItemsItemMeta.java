/*
 * Keeps a custom durability value in an item's lore and mirrors it onto the vanilla durability
 * bar. The value is the second-to-last lore line: the localized durability label, the current
 * value, a slash and the maximum. The getters strip the label and color codes, then split on the
 * slash. getItemMeta returns an instance only for registered items with finite durability and
 * first rewrites that line. setDurability updates the line and the bar and empties the stack at
 * zero. update copies a stack into other slots holding the same item at the same durability.
 */
package me.cyvirel.moreitems.Item;

import java.util.List;

import me.cyvirel.moreitems.Managers.Language.LanguageVariable;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MoreItemsItemMeta {

    public static boolean hasMoreItemsItemMeta(MoreItemsItem moreItemsItem){
        if (moreItemsItem.getItem() != null){
            if (moreItemsItem.getItem().hasItemMeta()){
                // Needs at least three lore lines before it reads the second-to-last one.
                if (moreItemsItem.getItem().getItemMeta().hasLore() && 2 < moreItemsItem.getItem().getItemMeta().getLore().size()){
//                    Check for durability lore
                    String durabilityString = moreItemsItem.getLore().get(moreItemsItem.getLore().size() - 2).replaceAll(Utils.colorize(MoreItems.getMoreItems().getLanguageManager().getString(LanguageVariable.DURABILITY)), "");
                    durabilityString = ChatColor.stripColor(durabilityString);
                    String[] array = durabilityString.split("/");
                    try {
                        // Only the current value has to parse; the part after the slash is not
                        // checked here.
                        Integer.parseInt(array[0]);
                        return true;
                    }
                    catch (NumberFormatException ignored){
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns null for a null stack, an unregistered item, or an item without finite durability.
     * Otherwise it writes the current value, or the item's maximum when none can be read, and
     * returns a new instance.
     */
    public static MoreItemsItemMeta getItemMeta(ItemStack itemStack){
//        Handle null item
        if (itemStack == null) return null;
//        Handle improper item
        if (MoreItems.getMoreItems().getItemManager().getFromItem(itemStack) == null) return null;
//        Handle improper item
        if (!MoreItems.getMoreItems().getItemManager().getFromItem(itemStack).hasDurability()) return null;
//        Handle improper item
        if (MoreItems.getMoreItems().getItemManager().getFromItem(itemStack).hasDurability() && MoreItems.getMoreItems().getItemManager().getFromItem(itemStack).hasInfiniteDurability()) return null;
        MoreItemsItemMeta moreItemsItemMeta = new MoreItemsItemMeta();
        // -1 is what getDurability returns when the line is missing or its value does not parse.
        int currentDur = moreItemsItemMeta.getDurability(itemStack);
        if (currentDur == -1){
//            Durability lore not found, create one with max
//            Add the durability lore
            moreItemsItemMeta.setDurability(itemStack, MoreItems.getMoreItems().getItemManager().getFromItem(itemStack).getMaxDurability());
        }
        else{
            // Writing back the same value still refreshes the vanilla bar and the maximum shown,
            // using the item's current definition.
            moreItemsItemMeta.setDurability(itemStack, currentDur);
        }
        return moreItemsItemMeta;
    }

    /**
     * Infinite-durability items are left untouched, and nothing is written when the lore has fewer
     * than three lines.
     */
    public void setDurability(ItemStack itemStack, int durability){
        ItemStack itemInHand = itemStack;
        ItemMeta itemMeta = itemStack.getItemMeta();
//        Check for infinite
        if (MoreItems.getMoreItems().getItemManager().getFromItem(itemStack).hasInfiniteDurability()) return;
//        Check if customizeable
        if (itemMeta != null && itemMeta.hasLore() && 2 < itemMeta.getLore().size()){
            List<String> lore = itemMeta.getLore();
            // With no readable value, a new line is inserted before the last lore line. Lore [a,
            // b, c] becomes [a, b, dur, c], so the new line lands in the second-to-last slot that
            // the getters read.
            if (getDurability(itemInHand) == -1){
//                Durability lore not found, create one with max
//                Add the durability lore
                lore.add(lore.size()-1, Utils.colorize(MoreItems.getMoreItems().getLanguageManager().getString(LanguageVariable.DURABILITY)) + durability + ChatColor.DARK_GRAY + "/" + ChatColor.RED + MoreItems.getMoreItems().getItemManager().getFromItem(itemStack).getMaxDurability());
            }
            else{
                // Otherwise the existing second-to-last line is overwritten; the maximum shown
                // always comes from the item definition, not from the old line.
                lore.set(lore.size()-2, Utils.colorize(MoreItems.getMoreItems().getLanguageManager().getString(LanguageVariable.DURABILITY)) + durability + ChatColor.DARK_GRAY + "/" + ChatColor.RED + MoreItems.getMoreItems().getItemManager().getFromItem(itemStack).getMaxDurability());
            }
//            MC Durability bar
            if (durability < itemInHand.getType().getMaxDurability()){
                // The vanilla value counts used points: for a material with a vanilla maximum of
                // 250, a custom durability of 100 gives 150. Values at or above the vanilla
                // maximum take the else branch. A durability of zero or less also sets the stack's
                // amount to 0.
                itemInHand.setDurability((short) (itemInHand.getType().getMaxDurability() - durability));
            }
            else{
//                Render full bar
                itemInHand.setDurability((short) -1);
            }
//            Set the lore
            itemMeta.setLore(lore);
//            Set the itemmeta
            itemInHand.setItemMeta(itemMeta);
//            Delete if 0
            if (durability <= 0){
//                Delete item
                itemStack.setAmount(0);
            }
        }
    }

    /**
     * Replaces every slot holding the same custom item, with a durability equal to this stack's,
     * with this stack.
     */
    public void update(Player player, ItemStack itemStack){
//        Update the specific hand item durability to all ones in inv
        MoreItemsItem currentItem = MoreItems.getMoreItems().getItemManager().getFromItem(itemStack);
        if (currentItem == null) return;
        // Stacks without a readable value are not spread to other slots.
        int currentItemDurability = getDurability(itemStack);
        if (currentItemDurability == -1) return;
        for (int i = 0; i < player.getInventory().getSize(); i++) {
//            Ensure not empty
            if (player.getInventory().getItem(i) != null){
//                Check if is an item
                MoreItemsItem moreItemsItem = MoreItems.getMoreItems().getItemManager().getFromItem(player.getInventory().getItem(i));
                // Items are matched by name, ignoring case. Only slots whose current value equals
                // this stack's exactly are replaced, so copies worn down to other values are left
                // alone.
                if (moreItemsItem != null && moreItemsItem.getName().equalsIgnoreCase(currentItem.getName())){
//                    Check if has durability
                    int durabilityOfItem = getDurability(player.getInventory().getItem(i));
                    if (durabilityOfItem != -1){
//                        This item has durability
                        if (durabilityOfItem == currentItemDurability){
//                            Set the item in inventory
                            player.getInventory().setItem(i, itemStack);
                        }
                    }
                }
            }
        }
        // Resends the inventory to the client so the replaced slots show their new contents.
        player.updateInventory();
    }

    /**
     * Returns -1 for a null stack, a stack without meta, lore shorter than three lines, or a
     * leading part that is not an integer; an empty remainder also ends in -1.
     */
    public int getDurability(ItemStack itemStack) {
        if (itemStack != null && itemStack.hasItemMeta() && itemStack.getItemMeta().hasLore() &&
                2 < itemStack.getItemMeta().getLore().size()) {
//            Durability lore one from end
            String durabilityString = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore()
                    .size() - 2).replaceAll(Utils.colorize(MoreItems.getMoreItems().getLanguageManager()
                    .getString(LanguageVariable.DURABILITY)), "");
            durabilityString = ChatColor.stripColor(durabilityString);
            String[] array = durabilityString.split("/");
//                        Get the current durability
            try {
                int currentDurability = Integer.parseInt(array[0]);
                return currentDurability;
            }
            catch (NumberFormatException ignored) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Parses the same line as getDurability but reads the part after the slash.
     */
    public int getMaxDurability(ItemStack itemStack) {
        if (itemStack != null && itemStack.hasItemMeta() && itemStack.getItemMeta().hasLore() &&
                2 < itemStack.getItemMeta().getLore().size()) {
//            Durability lore one from end
            String durabilityString = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore()
                    .size() - 2).replaceAll(Utils.colorize(MoreItems.getMoreItems().getLanguageManager()
                    .getString(LanguageVariable.DURABILITY)), "");
            durabilityString = ChatColor.stripColor(durabilityString);
            String[] array = durabilityString.split("/");
//                        Get the max durability
            try {
                int maxDurability = Integer.parseInt(array[1]);
                return maxDurability;
            }
            catch (NumberFormatException | ArrayIndexOutOfBoundsException ignored) {
                return -1;
            }
        }
        return -1;
    }
}
