/*
 * Defines a power that removes a set number of one material from the holder's inventory when a
 * hit, being hit, use, sneak or block-break trigger fires. powerCommand checks the material name
 * and amount and stores both. Every trigger calls takeItem, which reads them back from config
 * indices 2 and 3. This power has no cooldown handling.
 */
package me.cyvirel.moreitems.Powers;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Managers.Messages;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class Consume extends Power {

    @Override
    public String description(final EventType eventType, final String[] config) {
        // The material name from index 2 and the amount from index 3 are inserted into the
        // language message.
        return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.CONSUMEPOWER).replaceAll("%material%", config[2]).replaceAll("%amount%", config[3]);
    }

    /**
     * Requires a material name followed by an integer amount. The name is upper-cased before
     * lookup, so "diamond 3" stores DIAMOND and 3. A missing argument, an unknown material or a
     * non-number stops with a message and stores nothing.
     */
    @Override
    public void powerCommand(CommandSender player, String itemIdentifier, String setName, EventType eventType, String[] args) {
        if (args.length == 0) {
            player.sendMessage("Wrong Syntax!");
            return;
        }
        Material material = Material.getMaterial(args[0].toUpperCase());
        if (material == null) {
            player.sendMessage(ChatColor.RED + "Such a material does not exist!");
            return;
        }
        if (args.length == 1) {
            player.sendMessage("Wrong Syntax!");
            return;
        }
        int amount;
        try {
            amount = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "That is not a number!");
            return;
        }

        PowerManager.addPower(player, itemIdentifier, setName, eventType, this.getClass().getSimpleName(), material.toString(), amount + "");
        player.sendMessage(ChatColor.GREEN + "Added consume to " + itemIdentifier + ChatColor.GREEN + " (" + material.toString() + ") x" + amount);
    }

    @Override
    public void powerEffectShift(Player player, String[] config) {
        takeItem(player, config);
    }

    @Override
    public void powerEffectDamage(Player player, LivingEntity target, String[] config) {
        takeItem(player, config);
    }

    @Override
    public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] config) {
        takeItem(player, config);
    }

    @Override
    public void powerEffectDamaged(Player player, LivingEntity damager, String[] config) {
        takeItem(player, config);
    }

    @Override
    public void powerEffectBlockBreak(Player player, Block block, String[] config) {
        takeItem(player, config);
    }

    /**
     * Looks up the stored material again and tells the player if it no longer exists. Bukkit's
     * removeItem takes up to the requested amount from matching stacks, so a player holding fewer
     * loses what they have and no error is raised. updateInventory then sends the changed contents
     * to the client.
     */
    public void takeItem(Player player, String[] config) {
        final Material material = Material.getMaterial(config[2].toUpperCase());
        if (material == null) {
            player.sendMessage(ChatColor.RED + "Such a material does not exist!");
            return;
        }
        player.getInventory().removeItem(new ItemStack(material, getConfigInt(config[3])));
        player.updateInventory();
    }

    public Consume() {
        super("Material", "Amount");
    }
}
