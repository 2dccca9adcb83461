/*
 * Teleport power: the command stores a range and an optional cooldown on an item, and the interact
 * and shift effects read them back to move the player onto the block they are looking at. Stored
 * entries have the form "Teleport-<event>-<range>[-<cooldown>]", so the effects read the range at
 * index 2 and the cooldown at index 3 when present.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

import me.cyvirel.moreitems.Commands.EventType;
import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Managers.Messages;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class Teleport extends Power {
    public Teleport() {
        super("Range", "Cooldown");
    }

    /**
     * Cooldown state handed to hasCooldown on each use, keyed by the full entry text from
     * Arrays.deepToString; two entries with identical text therefore share one key.
     */
    private HashMap<String, Long> cooldownMap = new HashMap<>();

    @Override
    public void powerCommand(CommandSender player, String itemIdentifier, EventType eventType, String[] args) {
        if (args.length == 0) {
            player.sendMessage("Wrong Syntax!");
            return;
        }
        int blocks;
        try {
            blocks = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "That is not a number!");
            return;
        }
        // Exactly one argument means no cooldown. With two or more, args[1] is the cooldown and
        // any later arguments are ignored.
        if (args.length == 1) {
            PowerManager.addPower(player, itemIdentifier, eventType, this.getClass().getSimpleName(), "" + blocks);
            player.sendMessage(ChatColor.GREEN + "Added teleport to " + itemIdentifier + ChatColor.GREEN + " with a distance of " + blocks + " blocks");
        } else {
            int cooldown;
            try {
                cooldown = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                player.sendMessage(ChatColor.RED + "That is not a number!");
                return;
            }
            PowerManager.addPowerWithCooldown(player, itemIdentifier, eventType, this.getClass().getSimpleName(), cooldown, "" + blocks);
            player.sendMessage(ChatColor.GREEN + "Added teleport to " + itemIdentifier + ChatColor.GREEN + " with a distance of " + blocks + " blocks and a cooldown of " + cooldown);
        }
    }

    @Override
    public void powerEffectHold(Player player, String[] array) {

    }

    @Override
    public void powerEffectDamage(Player player, LivingEntity target, String[] array) {

    }

    @Override
    public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] array) {
        // A non-numeric stored range only prints a stack trace and leaves blocks at 0.
        int blocks = 0;
        try {
            blocks = Integer.parseInt(array[2]);
        } catch (NumberFormatException ev) {
            ev.printStackTrace();
        }
        // The cooldown check runs only when a fourth segment exists, that is, when the entry was
        // added with a cooldown.
        boolean inBounds = 3 < array.length;
        if (inBounds)
            if (hasCooldown(player, Arrays.deepToString(array), array[3], cooldownMap, this))
                return;
        teleport(player, blocks);
    }

    @Override
    public void powerEffectShift(Player player, String[] array) {
        int blocks = 0;
        try {
            blocks = Integer.parseInt(array[2]);
        } catch (NumberFormatException ev) {
            ev.printStackTrace();
        }
        boolean inBounds = 3 < array.length;
        if (inBounds)
            if (hasCooldown(player, Arrays.deepToString(array), array[3], cooldownMap, this))
                return;
        teleport(player, blocks);
    }

    @Override
    public String description(EventType eventType, String[] array) {
        return Main.getLanguageConfigManager().getMessage(Messages.TELEPORT).replaceAll("%distance%", array[2]);
    }

    public void teleport(Player player, int countBlocks) {
        {
            // A null transparent set makes Bukkit treat only air as see-through, so the ray stops
            // at the first solid block within countBlocks.
            Block block = player.getTargetBlock((Set) null, countBlocks);
            // Lands one block above the hit block and copies the player's pitch and yaw, so their
            // view direction stays the same.
            Location targetLoc = block.getLocation().add(0, 1, 0);
            targetLoc.setPitch(player.getLocation().getPitch());
            targetLoc.setYaw(player.getLocation().getYaw());
            // The raised point is measured from the player's position, so a hit at the edge of the
            // range can be refused. For example, a point 10 blocks ahead at foot level is about
            // 10.05 away after the +1, which is over a range of 10.
            if (targetLoc.distance(player.getLocation()) > countBlocks) {
                player.sendMessage(ChatColor.RED + "You cannot teleport that far!");
                return;
            }
            player.teleport(targetLoc);
            player.playSound(player.getLocation(), Sound.ENDERMAN_TELEPORT, 1.0f, 1.0f);
        }
    }
}
