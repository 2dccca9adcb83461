/*
 * Defines a power that runs a stored command line for the holder of an item, on triggers such as
 * holding, hitting, being hit, using the item, sneaking, breaking a block or being killed.
 * powerCommand stores the command with an optional leading cooldown. Each trigger fills in
 * placeholders such as %player%, %target% and %block% word by word with arguments. Triggers other
 * than hold then check the shared cooldown map. performAsOp grants operator status only while
 * perform runs the command.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.MoreItems;
import me.cyvirel.moreitems.Managers.Messages;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class Command extends Power {

    private HashMap<String, Long> cooldownMap = new HashMap<>();

    /**
     * If args[0] parses as an integer, it is taken as the cooldown and the remaining words form
     * the command. Otherwise every word is the command and no cooldown is stored. For example, "5
     * give %player% diamond" stores "give %player% diamond" with a 5-second cooldown, while "say
     * hi" stores "say hi". A command whose own first word is a number needs a leading "0" to be
     * kept intact.
     */
    @Override
    public void powerCommand(final CommandSender player, final String itemIdentifier, final String setName, final EventType eventType, final String[] args) {
        if (args.length == 0) {
            player.sendMessage("Wrong Syntax!");
            return;
        }
        int cooldown = 0;
        try {
            cooldown = Integer.parseInt(args[0]);
        }
        catch (NumberFormatException exception) {
            final StringBuilder commandBuilder = new StringBuilder(args[0]);
            for (int i = 1; i < args.length; i++) {
                commandBuilder.append(' ').append(args[i]);
            }
            PowerManager.addPower(player, itemIdentifier, setName, eventType, getClass().getSimpleName(), commandBuilder.toString());
            player.sendMessage(ChatColor.GREEN + "/" + commandBuilder.toString() + " has been added to " + itemIdentifier);
            return;
        }
        if (args.length == 1) {
            player.sendMessage("Wrong syntax!");
            return;
        }
        final StringBuilder commandBuilder = new StringBuilder(args[1]);
        for (int i = 2; i < args.length; i++) {
            commandBuilder.append(' ').append(args[i]);
        }
        // A cooldown of 0 is stored the same way as no cooldown, so the config gets no cooldown
        // entry at index 3.
        if (cooldown == 0) {
            PowerManager.addPower(player, itemIdentifier, setName, eventType, getClass().getSimpleName(), commandBuilder.toString());
            player.sendMessage(ChatColor.GREEN + "/" + commandBuilder.toString() + " has been added to " + itemIdentifier);
            return;
        }
        PowerManager.addPowerWithCooldown(player, itemIdentifier, setName, eventType, getClass().getSimpleName(), cooldown, commandBuilder.toString());
        player.sendMessage(ChatColor.GREEN + "/" + commandBuilder.toString() + " has been added with " + cooldown + " seconds in cooldown to " + itemIdentifier);
    }

    /**
     * The hold trigger fills in only %player% and never consults the cooldown map, so the command
     * runs on every call.
     */
    @Override
    public void powerEffectHold(final Player player, final String[] config) {
        final String[] command = arguments(config[2], "%player%", player.getName());
        performAsOp(player, command);
    }

    @Override
    public void powerEffectDamage(final Player player, final LivingEntity target, final String[] config) {
        // The player is the attacker and the hit entity fills %target%. The placeholders are
        // filled before the cooldown check, but the command runs only if hasCooldown returns
        // false.
        final String[] command = arguments(config[2], "%player%", player.getName(), "%target%", target.getName());

        final boolean hasCooldown = 3 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[3], cooldownMap, this)) return;
        }
        performAsOp(player, command);
    }

    @Override
    public void powerEffectDamaged(final Player player, final LivingEntity damager, final String[] config) {
        // Here %target% is the entity that hit the player, so the same stored command can refer to
        // either side of a fight.
        final String[] command = arguments(config[2], "%player%", player.getName(), "%target%", damager.getName());

        final boolean hasCooldown = 3 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[3], cooldownMap, this)) return;
        }
        performAsOp(player, command);
    }

    @Override
    public void powerEffectInteract(final Player player, final PlayerInteractEvent event, final String[] config) {
        final String[] command = arguments(config[2], "%player%", player.getName());

        final boolean hasCooldown = 3 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[3], cooldownMap, this)) return;
        }
        performAsOp(player, command);
    }

    @Override
    public void powerEffectShift(final Player player, final String[] config) {
        final String[] command = arguments(config[2], "%player%", player.getName());

        final boolean hasCooldown = 3 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[3], cooldownMap, this)) return;
        }
        performAsOp(player, command);
    }

    /**
     * Used by the block-break trigger. It fills %block% with the block's Material name, for
     * example STONE, and then applies the same cooldown check as the other triggers.
     */
    public void issueCommand(final Player player, final Material block, final String[] config) {
        final String[] command = arguments(config[2], "%player%", player.getName(), "%block%", block.toString());

        final boolean hasCooldown = 3 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[3], cooldownMap, this)) return;
        }
        performAsOp(player, command);
    }

    @Override
    public void powerEffectBlockBreak(final Player player, final Block block, final String[] config) {
        issueCommand(player, block.getType(), config);
    }

    @Override
    public void powerEffectKilled(final Player player, final String[] config) {
        final String[] command = arguments(config[2], "%player%", player.getName());

        final boolean hasCooldown = 3 < config.length;
        if (hasCooldown) {
            if (hasCooldown(player, Arrays.deepToString(config), config[3], cooldownMap, this)) return;
        }
        performAsOp(player, command);
    }

    /**
     * The stored command's words, each placeholder filled in within its own word, so a filled-in
     * name stays one argument however it is written.
     */
    private static String[] arguments(final String command, final String... placeholders) {
        final String[] words = command.split(" ");
        for (int i = 0; i < words.length; i++) {
            // Placeholders come as token/value pairs, so j moves two at a time. With "give
            // %player% diamond" and a player named Steve, the result is ["give", "Steve",
            // "diamond"].
            for (int j = 0; j < placeholders.length; j += 2) {
                words[i] = words[i].replace(placeholders[j], placeholders[j + 1]);
            }
        }
        return words;
    }

    /**
     * If the player is already an operator, the command runs directly. The finally block below
     * would otherwise take away operator status the player already had. For everyone else, status
     * is granted just before the command and removed in finally, even if the command throws.
     */
    private void performAsOp(final Player player, final String[] command) {
        if (player.isOp()) {
            perform(player, command);
            return;
        }
        player.setOp(true);
        try {
            perform(player, command);
        } finally {
            player.setOp(false);
        }
    }

    /**
     * A plugin's command is run with the argument list itself. The server's own commands can only
     * be run from a line, so theirs is the words joined again.
     */
    private static void perform(final Player player, final String[] command) {
        final PluginCommand pluginCommand = player.getServer().getPluginCommand(command[0]);
        if (pluginCommand == null) {
            player.performCommand(String.join(" ", command));
            return;
        }
        // The first word is the label and the remaining words are the arguments. For example,
        // ["heal", "Steve"] calls the command with label "heal" and arguments ["Steve"].
        pluginCommand.execute(player, command[0], Arrays.copyOfRange(command, 1, command.length));
    }

    @Override
    public String description(final EventType eventType, final String[] config) {
        // The description inserts the stored command text with its placeholders unfilled.
        final String command = config[2];
        return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.COMMAND).replace("%command%", command);
    }

    public Command() {
        super("Cooldown", "Command");
    }
}
