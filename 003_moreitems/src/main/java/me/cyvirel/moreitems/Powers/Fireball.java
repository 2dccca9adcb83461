/*
 * Defines a power that launches a small or big fireball along the holder's view when the item is
 * used or the holder sneaks. powerCommand stores a velocity, a type of small or big, and an
 * optional cooldown. Because the type occupies config index 3, the cooldown moves to index 4. Both
 * triggers parse the config, check the cooldown map, and call launchFireball.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Commands.EventType;
import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Managers.Messages;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class Fireball extends Power {
    private HashMap<String, Long> cooldownMap = new HashMap<String, Long>();

    /**
     * Takes three arguments: an integer velocity, then "small" or "big" in any case, then an
     * optional integer cooldown. For example, "2 big 10" stores "2" and "big" with cooldown 10.
     * The type is stored as typed, so launchFireball compares it ignoring case.
     */
    @Override
    public void powerCommand(final CommandSender player, final String itemIdentifier, final EventType eventType, final String[] args) {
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
            player.sendMessage("Wrong Syntax!");
            return;
        }
        String type = args[1];
        if (!type.equalsIgnoreCase("small") && !type.equalsIgnoreCase("big")) {
            player.sendMessage(ChatColor.RED + "You can only fire a small or a big fireball!");
            return;
        }
        if (args.length == 2) {
            PowerManager.addPower(player, itemIdentifier, eventType, this.getClass().getSimpleName(), velocity + "", type);
            player.sendMessage(ChatColor.GREEN + "Added " + type + " fireball to " + itemIdentifier + ChatColor.GREEN + " with a velocity of " + velocity);
            return;
        }
        final int cooldown;
        try {
            cooldown = Integer.parseInt(args[2]);
        }
        catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "That is not a number!");
            return;
        }
        PowerManager.addPowerWithCooldown(player, itemIdentifier, eventType, getClass().getSimpleName(), cooldown, velocity + "", type);
        player.sendMessage(ChatColor.GREEN + "Added " + type + " fireball to " + itemIdentifier + ChatColor.GREEN + " with a velocity of " + velocity + " and a cooldown of " + cooldown);
    }

    @Override
    public void powerEffectInteract(final Player player, final PlayerInteractEvent event, final String[] config) {
        int velocity = 0;
        try {
            velocity = Integer.parseInt(config[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String type = config[3];

        // Index 3 always holds the fireball type, so a cooldown exists only when there is an entry
        // at index 4.
        final boolean hasCooldown = 4 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[4], cooldownMap, this)) return;
        }
        launchFireball(player, velocity, type);
    }

    @Override
    public void powerEffectShift(final Player player, final String[] config) {
        int velocity = 0;
        try {
            velocity = Integer.parseInt(config[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String type = config[3];

        final boolean hasCooldown = 4 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[4], cooldownMap, this)) return;
        }
        launchFireball(player, velocity, type);
    }

    /**
     * Spawns the fireball one block above the player's location. "big" gives a FIREBALL and
     * "small" gives a SMALL_FIREBALL. Any other type returns before anything is spawned. The view
     * direction is a unit vector, so multiplying it by velocity sets the speed directly; velocity
     * 2 gives 2 blocks per tick.
     */
    public void launchFireball(final Player player, final int velocity, final String type) {
        final org.bukkit.entity.Fireball fireball;
        if (type.equalsIgnoreCase("big")) fireball = (org.bukkit.entity.Fireball) player.getWorld().spawnEntity(player.getLocation().add(0, 1, 0),
                EntityType.FIREBALL);
        else if (type.equalsIgnoreCase("small")) fireball = (org.bukkit.entity.Fireball) player.getWorld().spawnEntity(player.getLocation().add(0, 1, 0),
                EntityType.SMALL_FIREBALL);
        else return;
        fireball.setShooter(player);
        fireball.setVelocity(player.getLocation().getDirection().multiply(velocity));
    }

    @Override
    public String description(final EventType eventType, final String[] config) {
        // Only the type at index 3 is inserted into the message; velocity and cooldown are not
        // shown.
        return Main.getLanguageConfigManager().getMessage(Messages.FIREBALL).replaceAll("%type%", config[3]);
    }

    public Fireball() {
        super("Velocity", "Small/Big", "Cooldown");
    }
}
