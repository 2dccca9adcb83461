/*
 * TnT power: the command stores a velocity and an optional cooldown, and the effects spawn primed
 * TNT and push it with that velocity. Shift, damage, damaged and interact all go through
 * launchTNT, which fires one TNT along the player's view using a single cooldown map. The killed
 * effect instead sends one TNT at each nearby living entity. Entries look like
 * "TnT-<event>-<velocity>[-<cooldown>]".
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Commands.EventType;
import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Managers.Messages;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.player.PlayerInteractEvent;

public class TnT extends Power {

    public TnT() {
        super("velocity", "cooldown");
    }

    private HashMap<String, Long> cooldownMap = new HashMap<>();

    @Override
    public void powerCommand(CommandSender sender, String itemIdentifier, EventType eventType, String[] args) {
        if (args.length == 0) {
            sender.sendMessage("Wrong Syntax!");
            return;
        }
        int velocity;
        try {
            velocity = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            sender.sendMessage(ChatColor.RED + "That is not a number!");
            return;
        }
        if (args.length == 1) {
            PowerManager.addPower(sender, itemIdentifier, eventType, this.getClass().getSimpleName(), "" + velocity);
            sender.sendMessage(ChatColor.GREEN + "Added TnT to " + itemIdentifier + ChatColor.GREEN + " with a velocity of " + velocity);
        } else {
            int cooldown;
            try {
                cooldown = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                sender.sendMessage(ChatColor.RED + "That is not a number!");
                return;
            }
            PowerManager.addPowerWithCooldown(sender, itemIdentifier, eventType, this.getClass().getSimpleName(), cooldown, "" + velocity);
            sender.sendMessage(ChatColor.GREEN + "Added TnT to " + itemIdentifier + ChatColor.GREEN + " with a velocity of " + velocity + " and a cooldown of " + cooldown);
        }
    }

    @Override
    public void powerEffectKilled(Player player, String[] array) {
        // Passes a radius of 8 to getNearbyEntities; this path does not consult the cooldown.
        for (final Entity entity : getNearbyEntities(player, 8)) {
            if (entity instanceof LivingEntity) {
                TNTPrimed tnt = player.getWorld().spawn(player.getLocation().add(0, 1.5, 0), TNTPrimed.class);
                // The direction is the unit vector from the player to the target, scaled by the
                // stored velocity; for example, velocity 2 with a target due east gives (2, 0, 0).
                tnt.setVelocity(entity.getLocation().toVector().subtract(player.getLocation().toVector()).normalize().multiply(getConfigInt(array[2])));
            }
        }
    }

    @Override
    public void powerEffectShift(Player player, String[] array) {
        launchTNT(player, array);
    }

    @Override
    public void powerEffectDamage(Player player, LivingEntity target, String[] array) {
        launchTNT(player, array);
    }

    @Override
    public void powerEffectDamaged(Player player, LivingEntity damager, String[] array) {
        launchTNT(player, array);
    }

    @Override
    public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] array) {
        launchTNT(player, array);
    }

    /**
     * The cooldown at index 3 is checked only when present. The key is the whole entry text, so
     * the same cooldown applies whichever trigger calls this method.
     */
    public void launchTNT(Player player, String[] array) {
        boolean inBounds = 3 < array.length;
        if (inBounds)
            if (hasCooldown(player, Arrays.deepToString(array), array[3], cooldownMap, this))
                return;
        // Spawned 1.8 above the feet, near eye height. The look direction is a unit vector, so
        // multiplying it by a stored velocity of 3 gives a speed of 3.
        TNTPrimed tnt = player.getWorld().spawn(player.getLocation().add(0, 1.8, 0), TNTPrimed.class);
        tnt.setVelocity(player.getLocation().getDirection().multiply(getConfigInt(array[2])));
        player.playSound(player.getLocation(), Sound.SHOOT_ARROW, 1.0f, 10.0f);
    }

    @Override
    public String description(EventType eventType, String[] array) {
        return Main.getLanguageConfigManager().getMessage(Messages.TNT);
    }
}
