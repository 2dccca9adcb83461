/*
 * Gives a potion effect on item events, built from a stored type, duration in ticks and amplifier,
 * with an optional cooldown. powerCommand parses these settings in order and stops at the first
 * missing or invalid one. It stores the power through PowerManager with or without a cooldown.
 * Each effect method reads the type from data[2], the duration from data[3] and the amplifier from
 * data[4]. When data[5] exists, it is checked against cooldownMap before the effect is applied.
 * Damage gives the effect to the struck target, Killed gives it to nearby living entities, and the
 * other events give it to the player.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffectType;

public class PotionEffect extends Power
{

    /**
     * Shared by every effect method of this instance. Entries are keyed by the whole data array as
     * text, so two items with different settings track separate cooldowns.
     */
    private HashMap<String, Long> cooldownMap = new HashMap<>();

    public PotionEffect()
    {
        super("PotionEffectType", "Duration", "Amplifier", "Cooldown");
    }

    public void powerCommand(CommandSender player, String itemIdentifier, String setName, EventType eventType, String[] args)
    {

        if (args.length == 0){
            displayUsage(player, this);
            return;
        }

        String type = args[0];
        // Checks the effect name before anything else, so a wrong name is reported even when the
        // rest of the arguments are valid.
        PotionEffectType potionEffectType = convertToPotionType(type);
        if (potionEffectType == null) {
            player.sendMessage(ChatColor.RED + "That potion effect does not exist!");
            return;
        }

        // With only the type given, usage is shown and nothing is stored. A duration and amplifier
        // are both required before saving.
        if (args.length == 1) {
            displayUsage(player, this);
            return;
        }
        int duration;
        try {
            duration = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) { player.sendMessage(ChatColor.DARK_RED + "That is not a number!"); return; }

        if (args.length == 2) {
            displayUsage(player, this);
            return;
        }
        int amplifier;
        try {
            amplifier = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) { player.sendMessage(ChatColor.DARK_RED + "That is not a number!"); return; }

        // Exactly three arguments store the power with no cooldown. The stored name is the
        // PotionEffectType's canonical name rather than the text the admin typed.
        if (args.length == 3) {
            PowerManager.addPower(player, itemIdentifier, setName, eventType, getClass().getSimpleName(), potionEffectType.getName(), "" + duration, "" + amplifier);
            // Type and amplifier are joined without a space. For example, type "speed", amplifier
            // 1 and duration 200 give "speed1(200 ticks) has been added to ...".
            player.sendMessage(ChatColor.GREEN + type + amplifier + "(" + duration + " ticks)" + " has been added to " + itemIdentifier);
            return;
        }

        int cooldown;
        try {
            // A fourth argument is the cooldown in seconds. Any arguments after it are not read.
            cooldown = Integer.parseInt(args[3]);
        } catch (NumberFormatException e) { player.sendMessage(ChatColor.DARK_RED + "That is not a number!"); return; }

        PowerManager.addPowerWithCooldown(player, itemIdentifier, setName, eventType, getClass().getSimpleName(), cooldown, potionEffectType.getName(), "" + duration, "" + amplifier);
        player.sendMessage(ChatColor.GREEN + type + amplifier + "(" + duration + " ticks) with a cooldown of " + cooldown + " seconds" + " has been added to " + itemIdentifier);
    }

    public void powerEffectConsume(Player player, String[] data)
    {
        String potionType = data[2];
        // The settings are parsed before the cooldown check, so data needs at least five entries
        // even when the call is skipped for cooldown.
        int duration = getConfigInt(data[3]);
        int amplifier = getConfigInt(data[4]);

        if (data.length > 5 && hasCooldown(player, Arrays.deepToString(data), data[5], cooldownMap, this)) return;

        player.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
    }

    public void powerEffectHold(Player player, String[] data)
    {
        String potionType = data[2];
        int duration = getConfigInt(data[3]);
        int amplifier = getConfigInt(data[4]);

        if (data.length > 5 && hasCooldown(player, Arrays.deepToString(data), data[5], cooldownMap, this)) return;

        player.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
    }

    public void powerEffectDamage(Player player, LivingEntity target, String[] data)
    {
        String potionType = data[2];
        int duration = getConfigInt(data[3]);
        int amplifier = getConfigInt(data[4]);

        if (data.length > 5 && hasCooldown(player, Arrays.deepToString(data), data[5], cooldownMap, this)) return;

        // The effect goes to the entity that was hit, not to the player holding the item.
        target.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
    }

    public void powerEffectDamaged(Player player, LivingEntity attacker, String[] data)
    {
        String potionType = data[2];
        int duration = getConfigInt(data[3]);
        int amplifier = getConfigInt(data[4]);

        if (data.length > 5 && hasCooldown(player, Arrays.deepToString(data), data[5], cooldownMap, this)) return;

        player.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
    }

    public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] data)
    {
        String potionType = data[2];
        int duration = getConfigInt(data[3]);
        int amplifier = getConfigInt(data[4]);

        if (data.length > 5 && hasCooldown(player, Arrays.deepToString(data), data[5], cooldownMap, this)) return;

        player.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
    }

    public void powerEffectShift(Player player, String[] data)
    {
        String potionType = data[2];
        int duration = getConfigInt(data[3]);
        int amplifier = getConfigInt(data[4]);

        if (data.length > 5 && hasCooldown(player, Arrays.deepToString(data), data[5], cooldownMap, this)) return;

        player.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
    }

    public void powerEffectKilled(Player player, String[] data)
    {
        String potionType = data[2];
        int duration = getConfigInt(data[3]);
        int amplifier = getConfigInt(data[4]);

        // Every living entity returned for radius 8 gets the effect, without any cooldown check.
        for(Entity entity : getNearbyEntities(player, 8))
            if (entity instanceof LivingEntity) {
                ((LivingEntity) entity).addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
            }
    }

    public void powerEffectBlockBreak(Player player, Block block, String[] data)
    {
        String potionType = data[2];
        int duration = getConfigInt(data[3]);
        int amplifier = getConfigInt(data[4]);

        if (data.length > 5 && hasCooldown(player, Arrays.deepToString(data), data[5], cooldownMap, this)) return;

        player.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
    }

    public String description(EventType eventType, String[] data)
    {
        String potionType = data[2].toLowerCase();
        // Converts ticks to whole seconds with integer division. For example, 200 ticks shows as
        // 10, and 50 ticks shows as 2 because the remainder is dropped.
        int duration = getConfigInt(data[3]) / 20;
        String amplifier = data[4];

        // Fills the language template's %type%, %amplifier% and %duration% placeholders. The
        // amplifier is inserted as the raw stored text.
        return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.POTIONEFFECT)
                .replaceAll("%type%", potionType)
                .replaceAll("%amplifier%", amplifier)
                .replaceAll("%duration%", "" + duration);
    }
}
