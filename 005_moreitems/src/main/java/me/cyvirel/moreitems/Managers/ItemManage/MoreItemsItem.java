package me.cyvirel.moreitems.Managers.ItemManage;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The MoreItemsItem class is the representation of a MI item, and all of the needed info typically associated with the item
 */
public class MoreItemsItem {

    private String identifier;
    private ItemManager itemManager;
    private ItemStack itemStack;

    /**
     * Constructor to create a MoreItemsItem instance
     * @param identifier the identifier associated with the item, can be used to retrieve the item
     */
    public MoreItemsItem(String identifier) {
        this.identifier = identifier;
        itemManager = new ItemManager(identifier);
        itemStack = itemManager.getItemStack();
    }

    /**
     * Constructor to create a MoreItemsItem instance as well as an ItemStack for the item based on this item (used for updating an itemstack)
     * @param identifier the identifier associated with the item, can be used to retrieve the item
     * @param itemStack the itemstack to be used to create the item
     */
    public MoreItemsItem(String identifier, ItemStack itemStack) {
        this.identifier = identifier;
        itemManager = new ItemManager(identifier);

        // Only a registered identifier is rebuilt from the given stack; otherwise the stack is
        // ignored and the manager's own item is used.
        if(itemManager.exists()) {
            itemManager.setupFromExistingItem(itemStack); //This is if the item exists and we are updating the current item with new info
        }

        this.itemStack = itemManager.getItemStack();
    }

    /**
     * Attempts to read an itemstack with lore and parse the MI identifier from the lore
     * @return MoreItemsItem instance based on the identifier
     */
    public static MoreItemsItem castToMoreItem(ItemStack itemStack) {
        if(itemStack != null && itemStack.getItemMeta() != null && itemStack.getItemMeta().hasLore()) {
            // The identifier is the last lore line with every "§" stripped, undoing Utils.hide:
            // "§s§w§o§r§d" becomes "sword".
            String itemName = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size()-1).replace("§", "");
            ItemManager itemManager = new ItemManager(itemName);
            if(itemManager.exists()) {
                return new MoreItemsItem(itemName);
            }
        }
        return null;
    }

    /**
     * Attempts to read an itemstack with lore and parse the MI identifier from the lore
     * @return MoreItemsItem instance based on the identifier
     */
    public static MoreItemsItem castToMoreItem(ItemStack itemStack, boolean updateDurability) {
        if(itemStack != null && itemStack.getItemMeta() != null && itemStack.getItemMeta().hasLore()) {
            String itemName = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size()-1).replace("§", "");
            ItemManager itemManager = new ItemManager(itemName);
            if(itemManager.exists()) {
                // updateDurability decides whether the item is set up from the given itemstack
                MoreItemsItem moreItemsItem;
                if(updateDurability) {
                    moreItemsItem = new MoreItemsItem(itemName, itemStack);
                } else {
                    moreItemsItem = new MoreItemsItem(itemName);
                }

                return moreItemsItem;
            }
        }
        return null;
    }

    /**
     * Attempts get item identifier from ItemStack
     * @return MoreItemsItem identifier
     */
    public static String getIdentifierFromItem(ItemStack item){
        String itemname =  "ITEM NOT FOUND";
        if (item != null && item.getItemMeta() != null && item.getItemMeta().hasLore()) {
            itemname = item.getItemMeta().getLore().get(item.getItemMeta().getLore().size()-1).replace("§", "");
        }
        return itemname;
    }

    /**
     * Updates all of the player's items belonging to the original ItemStack
     * @param player the player who's items will be updated (other players items not be inluded)
     * @param itemStack the original ItemStack used for the update
     */
    public void update(Player player, ItemStack itemStack) {
        // Stops early when the given stack is not a registered item, so the slot loop needs no
        // further checks.
        MoreItemsItem moreItemsItem = MoreItemsItem.castToMoreItem(itemStack);
        if(moreItemsItem == null)    return;
        ItemManager itemManager = new ItemManager(moreItemsItem);
        for (int i = 0 ; i < player.getInventory().getSize(); i++)
        {  if(player.getInventory().getItem(i) != null){
            String itemIdentifierAtSlot = getIdentifierFromItem(player.getInventory().getItem(i));
            String itemtoBeUpdated = getIdentifierFromItem(itemStack);

            // Identifiers match case-insensitively, so differently cased identifiers count as the
            // same item.
            if  (itemIdentifierAtSlot.equalsIgnoreCase(itemtoBeUpdated)){

                // The item in slot i is replaced with a copy built by the manager; slots holding
                // other items are left as they are.
                itemManager.giveItemAtInt(player, i);
            }
        }
        }
        // Sends the changed slots to the client.
        player.updateInventory();
    }

    /**
     * Gets current itemstack durability
     * @return item durability
     */
    public int getDurability(ItemStack itemStack){
        if(itemStack != null && itemStack.hasItemMeta()){
            ItemMeta itemMeta = itemStack.getItemMeta();
            List<String> lore = itemMeta.getLore();
            if(lore.size() < 2) return 0;
            // The durability line is the second to last lore line, "§8Durability: §c45§8/§c100".
            // Splitting on "/" gives "§8Durability: §c45§8"; removing the prefix and then "§8"
            // leaves "45".
            String[] dur = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() - 2).split("/");

            int durability;
            try{
                durability = Integer.parseInt(dur[0].replace(ChatColor.DARK_GRAY + "Durability: " + ChatColor.RED, "").replace(ChatColor.DARK_GRAY + "", ""));
            }catch (NumberFormatException e){
                return 0;
            }
            return durability;
        } else{
            return 0;
        }
    }

    /**
     * Sets an items durability
     */
    public void setItemDurability(Player player, ItemStack itemStack, int newDurability) {
        if(itemStack != null && itemStack.hasItemMeta()){
            ItemMeta itemMeta = itemStack.getItemMeta();
            List<String> lore = itemMeta.getLore();
            if(lore.size() < 2) return;
            ItemManager itemManager = new ItemManager(getIdentifierFromItem(itemStack));

            // Values above the configured maximum are capped; there is no lower bound here.
            if(newDurability > itemManager.getDurability()) newDurability = itemManager.getDurability();

            lore.set(itemStack.getItemMeta().getLore().size() - 2, ChatColor.DARK_GRAY + "Durability: " + ChatColor.RED +newDurability + ChatColor.DARK_GRAY + "/" + ChatColor.RED + itemManager.getDurability());
            // Maps the lore value onto the material's damage bar: a diamond sword (max 1561) at
            // 1000 gets damage 561. Values at or above the material's maximum set damage to -1.
            if(newDurability < itemStack.getType().getMaxDurability()){
                itemStack.setDurability((short)(itemStack.getType().getMaxDurability() - newDurability));
            }else{
                itemStack.setDurability((short) -1);
            }
            // getItemMeta hands back a copy, so the lore change only takes effect once the meta is
            // set back on the stack.
            itemMeta.setLore(lore);
            itemStack.setItemMeta(itemMeta);

            // this checks to see if the item is broken
            if(newDurability <= 0) {
                // Armor slots are emptied by material type alone, not by checking that the slot
                // holds this exact item.
                Material[] boots = new Material[]{Material.CHAINMAIL_BOOTS, Material.DIAMOND_BOOTS, Material.GOLD_BOOTS, Material.IRON_BOOTS, Material.LEATHER_BOOTS};
                Material[] legs = new Material[]{Material.CHAINMAIL_LEGGINGS, Material.DIAMOND_LEGGINGS, Material.GOLD_LEGGINGS, Material.IRON_LEGGINGS, Material.LEATHER_LEGGINGS};
                Material[] chests = new Material[]{Material.CHAINMAIL_CHESTPLATE, Material.DIAMOND_CHESTPLATE, Material.GOLD_CHESTPLATE, Material.IRON_CHESTPLATE, Material.LEATHER_CHESTPLATE};
                Material[] helmets = new Material[]{Material.CHAINMAIL_HELMET, Material.DIAMOND_HELMET, Material.GOLD_HELMET, Material.IRON_HELMET, Material.LEATHER_HELMET};

                for (Material boot : boots) {
                    if (itemStack.getType() == boot) {
                        player.getInventory().setBoots(null);
                    }
                }

                for (Material leg : legs) {
                    if (itemStack.getType() == leg) {
                        player.getInventory().setLeggings(null);
                    }
                }

                for (Material chest : chests) {
                    if (itemStack.getType() == chest) {
                        player.getInventory().setChestplate(null);
                    }
                }

                for (Material helmet : helmets) {
                    if (itemStack.getType() == helmet) {
                        player.getInventory().setHelmet(null);
                    }
                }
                // Removes every inventory stack equal to this one, then plays the break sound.
                player.getInventory().remove(itemStack);
                player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1f, 1f);

                player.updateInventory();
            }
        }
    }

    /**
     * Subtracts from the current durability
     */
    public void updateItemDurability(Player player, ItemStack itemStack, int minusDurability) {
        if(itemStack != null && itemStack.hasItemMeta()){
            ItemMeta itemMeta = itemStack.getItemMeta();
            List<String> lore = itemMeta.getLore();
            if(lore.size() < 2) return;
            ItemManager itemManager = new ItemManager(getIdentifierFromItem(itemStack));

            String[] dur = itemStack.getItemMeta().getLore().get(itemStack.getItemMeta().getLore().size() - 2).split("/");

            int durability;
            try{
                durability = Integer.parseInt(dur[0].replace(ChatColor.DARK_GRAY + "Durability: " + ChatColor.RED, "").replace(ChatColor.DARK_GRAY + "", ""));
            }catch (NumberFormatException e){
                return;
            }

            // Neither clamped nor floored: 3 - 5 gives -2, which is written to the lore as
            // "-2/max", and the item breaks.
            int updatedDurability = durability - minusDurability;

            lore.set(itemStack.getItemMeta().getLore().size() - 2, ChatColor.DARK_GRAY + "Durability: " + ChatColor.RED + updatedDurability + ChatColor.DARK_GRAY + "/" + ChatColor.RED + itemManager.getDurability());
            if(updatedDurability < itemStack.getType().getMaxDurability()){
                itemStack.setDurability((short)(itemStack.getType().getMaxDurability() - updatedDurability));
            }else{
                itemStack.setDurability((short) -1);
            }
            itemMeta.setLore(lore);
            itemStack.setItemMeta(itemMeta);

            if(updatedDurability <= 0) {
                Material[] boots = new Material[]{Material.CHAINMAIL_BOOTS, Material.DIAMOND_BOOTS, Material.GOLD_BOOTS, Material.IRON_BOOTS, Material.LEATHER_BOOTS};
                Material[] legs = new Material[]{Material.CHAINMAIL_LEGGINGS, Material.DIAMOND_LEGGINGS, Material.GOLD_LEGGINGS, Material.IRON_LEGGINGS, Material.LEATHER_LEGGINGS};
                Material[] chests = new Material[]{Material.CHAINMAIL_CHESTPLATE, Material.DIAMOND_CHESTPLATE, Material.GOLD_CHESTPLATE, Material.IRON_CHESTPLATE, Material.LEATHER_CHESTPLATE};
                Material[] helmets = new Material[]{Material.CHAINMAIL_HELMET, Material.DIAMOND_HELMET, Material.GOLD_HELMET, Material.IRON_HELMET, Material.LEATHER_HELMET};

                for (Material boot : boots) {
                    if (itemStack.getType() == boot) {
                        player.getInventory().setBoots(null);
                    }
                }

                for (Material leg : legs) {
                    if (itemStack.getType() == leg) {
                        player.getInventory().setLeggings(null);
                    }
                }

                for (Material chest : chests) {
                    if (itemStack.getType() == chest) {
                        player.getInventory().setChestplate(null);
                    }
                }

                for (Material helmet : helmets) {
                    if (itemStack.getType() == helmet) {
                        player.getInventory().setHelmet(null);
                    }
                }
                player.getInventory().remove(itemStack);
                player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1f, 1f);

                player.updateInventory();
            }
        }
    }

    public ItemManager getItemManager() { return itemManager; }

    public ItemStack getItemStack() {
        // Returns null once the identifier is no longer registered, even when a stack is cached.
        if(itemManager.itemExists(identifier)) {
            if(itemStack == null) {
                itemManager.setupItem();
                itemStack = itemManager.getItemStack();
                return itemStack;
            } else {
                return itemStack;
            }
        } else {
            return null;
        }
    }

    public String getIdentifier() { return identifier; }
}
