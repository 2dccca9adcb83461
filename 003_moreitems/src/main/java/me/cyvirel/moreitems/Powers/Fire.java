/*
 * Defines a power that sets entities on fire for a stored number of ticks. Hits ignite the entity
 * that was hit, being hit ignites the attacker, use and sneak ignite the entity the player is
 * looking at, and being killed ignites everything within 8. powerCommand stores the duration and
 * an optional cooldown. Every trigger parses the duration from config index 2 and consults the
 * shared cooldown map before applying fire.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Commands.EventType;
import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.Managers.Targeter;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class Fire extends Power {
    private HashMap<String, Long> cooldownMap = new HashMap<>();

    /**
     * Reads the duration in ticks from args[0] and an optional cooldown from args[1]. For example,
     * "100 5" stores duration "100" with cooldown 5. Since 20 ticks make a second, that duration
     * burns for 5 seconds.
     */
    @Override
    public void powerCommand(final CommandSender player, final String itemIdentifier, final EventType eventType, final String[] args) {
        if (args.length == 0) {
            player.sendMessage("Wrong Syntax!");
            return;
        }
        final int duration;
        try {
            duration = Integer.parseInt(args[0]);
        }
        catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "That is not a number!");
            return;
        }
        if (args.length == 1) {
            PowerManager.addPower(player, itemIdentifier, eventType, this.getClass().getSimpleName(), duration + "");
            player.sendMessage(ChatColor.GREEN + "Added fire to " + itemIdentifier + ChatColor.GREEN + " for " + duration + " ticks");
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
        PowerManager.addPowerWithCooldown(player, itemIdentifier, eventType, getClass().getSimpleName(), cooldown, duration + "");
        player.sendMessage(ChatColor.GREEN + "Added fire to " + itemIdentifier + ChatColor.GREEN + " for " + duration + " ticks with a cooldown of " + cooldown);
    }

    @Override
    public void powerEffectDamage(final Player player, final LivingEntity target, final String[] config) {
        // If the stored duration fails to parse, a stack trace is printed and duration stays 0.
        // setFireTicks(0) then gives the target no burning.
        int duration = 0;
        try {
            duration = Integer.parseInt(config[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        final boolean hasCooldown = 3 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[3], cooldownMap, this)) return;
        }
        // The target is the entity the player hit.
        target.setFireTicks(duration);
    }

    @Override
    public void powerEffectInteract(final Player player, final PlayerInteractEvent event, final String[] config) {
        int duration = 0;
        try {
            duration = Integer.parseInt(config[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        final boolean hasCooldown = 3 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[3], cooldownMap, this)) return;
        }
        // The targeter is asked twice. The first call stops the effect when the player is not
        // looking at an entity, which avoids calling setFireTicks on null.
        if (Targeter.getTargetEntity(player) == null) return;
        Targeter.getTargetEntity(player).setFireTicks(duration);
    }

    @Override
    public void powerEffectDamaged(final Player player, final LivingEntity damager, final String[] config) {
        int duration = 0;
        try {
            duration = Integer.parseInt(config[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        final boolean hasCooldown = 3 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[3], cooldownMap, this)) return;
        }
        // Here the attacker who hit the player is set alight, rather than the player.
        damager.setFireTicks(duration);
    }

    @Override
    public void powerEffectShift(final Player player, final String[] config) {
        int duration = 0;
        try {
            duration = Integer.parseInt(config[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        final boolean hasCooldown = 3 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[3], cooldownMap, this)) return;
        }

        if (Targeter.getTargetEntity(player) == null) return;
        Targeter.getTargetEntity(player).setFireTicks(duration);
    }

    @Override
    public void powerEffectKilled(final Player player, final String[] config) {
        int duration = 0;
        try {
            duration = Integer.parseInt(config[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        final boolean hasCooldown = 3 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[3], cooldownMap, this)) return;
        }
        // When the player is killed, each entity returned by getNearbyEntities with radius 8 is
        // set burning for the same duration.
        for (final Entity entity : getNearbyEntities(player, 8)) {
            entity.setFireTicks(duration);
        }
    }

    @Override
    public String description(final EventType eventType, final String[] config) {
        // Only the duration at index 2 is inserted into the message; any cooldown is left out.
        return Main.getLanguageConfigManager().getMessage(Messages.FIRE).replaceAll("%duration%", config[2]);
    }

    public Fire() {
        super("Duration", "Cooldown");
    }
}
