/*
 * Runs sneak-triggered powers whenever a player toggles sneak, first for the item in hand and then
 * for each worn armor piece. For an item with lore, the last lore line with its § signs removed is
 * the ItemManager key, and the player's permission and level are checked against it. The item's
 * Powers list in the config is then scanned for entries whose second dash-separated field is
 * "sneak". Every registered Power whose class simple name matches the first field gets
 * powerEffectShift with the whole split entry.
 */
package me.cyvirel.moreitems.Listeners;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Powers.Power;
import me.cyvirel.moreitems.Powers.PowerManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerSneak implements Listener {
    @EventHandler
    public void onPlayerSneak(PlayerToggleSneakEvent e){
        Player player = e.getPlayer();

        ItemStack itemStack = e.getPlayer().getItemInHand();
        ItemMeta itemMeta = itemStack.getItemMeta();

        if(itemMeta != null && itemMeta.hasLore()) {
            // Only the § signs are stripped, so a hidden line "§s§w§o§r§d" gives the key "sword".
            String itemName = itemMeta.getLore().get(itemMeta.getLore().size() -1).replaceAll("§","");
            ItemManager itemManager = new ItemManager(itemName);
            // Failing either check returns from the whole handler, so the armor powers below don't
            // run either.
            if(!(itemManager.hasPermission(player) && itemManager.hasLevel(player))){
                player.sendMessage(ChatColor.RED + "You cannot use that item!");
                return;
            }
            if(itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")){
                for(String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")){
                    // Index 0 names the power class and index 1 the trigger; the full array goes
                    // to the power so it can read its own later fields.
                    String[] array = string.split("-");
                    if(!array[1].equalsIgnoreCase("sneak")) continue;
                    for(Power power : PowerManager.powers){
                        // The match ignores case, and every matching Power in the list is
                        // triggered, not just the first.
                        if(array[0].equalsIgnoreCase(power.getClass().getSimpleName())){
                            power.powerEffectShift(e.getPlayer(), array);
                        }
                    }
                }
            }
        }

        ItemStack boots = player.getInventory().getBoots();
        ItemStack leggings = player.getInventory().getLeggings();
        ItemStack chestplate = player.getInventory().getChestplate();
        ItemStack helmet = player.getInventory().getHelmet();

        // Order is boots to helmet; a piece failing the permission or level check stops the pieces
        // after it.
        ItemStack[] armorContents = {boots, leggings, chestplate, helmet};

        for(ItemStack armorItemStack : armorContents){
            // Empty armor slots may come back null, so null is checked before the meta is read.
            if(armorItemStack != null && armorItemStack.getItemMeta() != null && armorItemStack.getItemMeta().hasLore()){
                String itemName = armorItemStack.getItemMeta().getLore().get(armorItemStack.getItemMeta().getLore().size() -1).replaceAll("§","");
                ItemManager itemManager = new ItemManager(itemName);
                if(!(itemManager.hasPermission(player) && itemManager.hasLevel(player))){
                    player.sendMessage(ChatColor.RED + "You cannot use that item!");
                    return;
                }
                if(itemManager.getConfig().contains("MoreItems." + itemName + ".Powers")){
                    for(String string : itemManager.getConfig().getStringList("MoreItems." + itemName + ".Powers")){
                        String[] array = string.split("-");
                        if(!array[1].equalsIgnoreCase("sneak")) continue;
                        for(Power power : PowerManager.powers){
                            if(array[0].equalsIgnoreCase(power.getClass().getSimpleName())){
                                power.powerEffectShift(player, array);
                            }
                        }
                    }
                }
            }
        }
    }
}
