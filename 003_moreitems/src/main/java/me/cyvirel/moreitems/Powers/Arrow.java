/*
 * Defines a power that shoots an arrow from the holder when the item is used or when the holder
 * sneaks. powerCommand checks the typed velocity and optional cooldown and stores them through
 * PowerManager. On each trigger, the effect methods read the stored config back, run the
 * per-instance cooldown check, and call fireArrow.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Managers.Messages;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class Arrow extends Power {

    /**
     * Each Arrow instance has its own cooldown map, which both effect methods pass to hasCooldown.
     * Interact and shift triggers therefore share the same cooldown records.
     */
    private HashMap<String, Long> cooldownMap = new HashMap<>();

    /**
     * Reads velocity from args[0] and an optional cooldown from args[1], and stops with a message
     * if either is not an integer. For example, "3" stores velocity "3" with no cooldown, while "3
     * 10" calls addPowerWithCooldown with cooldown 10 and velocity "3".
     */
    @Override
    public void powerCommand(final CommandSender player, final String itemIdentifier, final String setName, final EventType eventType, final String[] args) {
        if (args.length == 0) {
            player.sendMessage("Wrong Syntax!");
            return;
        }
        final int velocity;
        try {
            velocity = Integer.parseInt(args[0]);
        }
        catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "That is not a number!");
            return;
        }
        if (args.length == 1) {
            PowerManager.addPower(player, itemIdentifier, setName, eventType, this.getClass().getSimpleName(), velocity + "");
            player.sendMessage(ChatColor.GREEN + "Added arrow to " + itemIdentifier + ChatColor.GREEN + " with a velocity of " + velocity);
            return;
        }
        final int cooldown;
        try {
            cooldown = Integer.parseInt(args[1]);
        }
        catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "That is not a number!");
            return;
        }
        PowerManager.addPowerWithCooldown(player, itemIdentifier, setName, eventType, getClass().getSimpleName(), cooldown, velocity + "");
        player.sendMessage(ChatColor.GREEN + "Added arrow to " + itemIdentifier + ChatColor.GREEN + " with a velocity of " + velocity + " and a cooldown of " + cooldown);
    }

    @Override
    public void powerEffectInteract(final Player player, final PlayerInteractEvent event, final String[] config) {
        // Starts at 0 so that a stored value that cannot be parsed only prints a stack trace. The
        // arrow is still fired, at speed 0.
        int velocity = 0;
        try {
            velocity = getConfigInt(config[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The stored config holds velocity at index 2. An entry at index 3 is present only when a
        // cooldown was given, and a true result from hasCooldown skips the shot.
        final boolean hasCooldown = 3 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[3], cooldownMap, this)) return;
        }
        fireArrow(player, velocity);
    }

    @Override
    public void powerEffectShift(final Player player, final String[] config) {
        int velocity = 0;
        try {
            velocity = Integer.parseInt(config[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        final boolean hasCooldown = 3 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[3], cooldownMap, this)) return;
        }
        fireArrow(player, velocity);
    }

    /**
     * Spawns the arrow one block above the player's location, aimed along the way the player
     * faces, with spread 1. Setting the shooter makes the arrow count as the player's shot.
     */
    public void fireArrow(final Player player, final int velocity) {
        final org.bukkit.entity.Arrow arrow = player.getWorld().spawnArrow(player.getLocation().add(0, 1, 0), player.getLocation().getDirection(), velocity, 1);
        arrow.setShooter(player);
    }

    @Override
    public String description(final EventType eventType, final String[] config) {
        return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.ARROW);
    }

    public Arrow() {
        super("Velocity", "Cooldown");
    }
}
