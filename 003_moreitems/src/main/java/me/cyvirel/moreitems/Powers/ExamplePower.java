/*
 * Demonstrates the shape of a power: a description built from the stored config, a powerCommand
 * that checks and stores an integer and an optional cooldown, and trigger methods that read the
 * config back. Use, hit, sneak and hold all go through displaySomeInt, which checks the
 * per-instance cooldown and then sends the stored number to the player. Block break and being
 * killed do nothing.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Commands.EventType;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class ExamplePower extends Power {

    @Override
    public String description(final EventType eventType, final String[] config) {
        // Shows the integer stored at config index 2 together with the name of the trigger. For
        // example, 4 on a trigger named Shift gives "Displays 4 when Shift".
        final int someInt = getConfigInt(config[2]);
        return "Displays " + someInt + " when " + eventType.getName();
    }

    /**
     * Follows the same pattern as Arrow's command. args[0] must be an integer, a lone argument
     * stores it without cooldown, and a second integer argument is stored as the cooldown.
     */
    @Override
    public void powerCommand(final CommandSender player, final String itemIdentifier, final EventType eventType, final String[] args) {
        if (args.length == 0) {
            player.sendMessage("Wrong Syntax!");
            return;
        }
        final int someInt;
        try {
            someInt = Integer.parseInt(args[0]);
        }
        catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "That is not a number!");
            return;
        }
        if (args.length == 1) {
            PowerManager.addPower(player, itemIdentifier, eventType, this.getClass().getSimpleName(), someInt + "");
            player.sendMessage(ChatColor.GREEN + "Added arrow to " + itemIdentifier + ChatColor.GREEN + " with some int of " + someInt);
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
        PowerManager.addPowerWithCooldown(player, itemIdentifier, eventType, getClass().getSimpleName(), cooldown, someInt + "");
        player.sendMessage(ChatColor.GREEN + "Added arrow to " + itemIdentifier + ChatColor.GREEN + " with a some int of " + someInt + " and a cooldown of " + cooldown);
    }

    private HashMap<String, Long> cooldownMap = new HashMap<>();

    /**
     * A cooldown entry exists only when config has an index 3. If hasCooldown returns true,
     * nothing is sent; otherwise the player sees the value from index 2.
     */
    public void displaySomeInt(final Player player, final String[] config) {
        final boolean hasCooldown = 3 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[3], cooldownMap, this)) return;
        }
        player.sendMessage("Here is some int: " + getConfigInt(config[2]));
    }

    @Override
    public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] config) {
        displaySomeInt(player, config);
    }

    @Override
    public void powerEffectDamage(Player player, LivingEntity target, String[] config) {
        displaySomeInt(player, config);
    }

    @Override
    public void powerEffectShift(Player player, String[] config) {
        displaySomeInt(player, config);
    }

    @Override
    public void powerEffectHold(Player player, String[] config) {
        displaySomeInt(player, config);
    }

    /**
     * This trigger is overridden with an empty body, so breaking a block with the item has no
     * effect.
     */
    @Override
    public void powerEffectBlockBreak(Player player, Block block, String[] config) {

    }

    @Override
    public void powerEffectKilled(Player player, String[] config) {

    }

    public ExamplePower() {
        super("SomeFirstArg", "SomeSecondArg", "SomeThirdArgs");
    }
}
